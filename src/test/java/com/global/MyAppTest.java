/*
 * Robolectric tests of MyApp's network, XML, telephony and screen helpers against a local
 * HttpServer on 127.0.0.1. The server records each form body posted to the loading path. It
 * replies with an XML header in the charset the request named, followed by the fixed RECORDS, and
 * it also serves a 3 by 2 PNG. startServer points the app's contact domain at this server before
 * each test, and stopServer shuts it down.
 */
package com.global;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
	/**
	 * Two data records, one nested inside group, plus an empty tag. Parsing is expected to give
	 * name 서울 and the trimmed name 부산, and to drop the empty tag.
	 */
	static final String RECORDS = "<root><data><name>서울</name><empty/></data><group><data><name> 부산 </name></data></group></root>";
	MyApp app = (MyApp) RuntimeEnvironment.getApplication();
	HttpServer server;
	/**
	 * volatile because the server thread writes it and the test thread reads it.
	 */
	volatile String body;
	ArrayList<Pair<String, String>> params = new ArrayList<>(Arrays.asList(Pair.create("name", "위치"), Pair.create("q", "a&b")));

	@Before
	public void startServer() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// Port 0 lets the system pick a free port, which is read back for the contact domain.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/mobile_svc/android/loading.php", exchange -> {
			// Read as ISO-8859-1 so each byte maps to one character and the raw encoded body can
			// be compared exactly.
			body = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
			// The reply is encoded in the charset taken from the request's Content-Type, so the
			// EUC-KR test gets EUC-KR bytes back.
			String charset = exchange.getRequestHeaders().getFirst("Content-Type").split("charset=")[1];
			reply(exchange, ("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>" + RECORDS).getBytes(charset));
		});
		server.createContext("/image.png", exchange -> reply(exchange, png.toByteArray()));
		server.start();
		app.setSContactDomain("http://127.0.0.1:" + server.getAddress().getPort());
	}

	static void reply(com.sun.net.httpserver.HttpExchange exchange, byte[] bytes) throws java.io.IOException {
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	String url() {
		return app.getSContactDomain() + app.getSContactUrl();
	}

	void assertRecords(ArrayList<HashMap<String, String>> records) {
		assertEquals(2, records.size());
		assertEquals(Map.of("name", "서울"), records.get(0));
		assertEquals(Map.of("name", "부산"), records.get(1));
	}

	@Test
	public void postsTheFormAndReadsTheRecords() throws Exception {
		String xml = app.getXMLDataList(url(), params);
		// Korean text is percent-encoded in the given charset, and the '&' inside a value becomes
		// %26, so the two pairs stay separate.
		assertEquals("name=" + URLEncoder.encode("위치", "UTF-8") + "&q=a%26b", body);
		assertTrue(xml.endsWith(RECORDS));
		assertRecords(app.xml2HashMap(xml));
	}

	@Test
	public void theCharsetReachesTheServerAndReadsTheReply() throws Exception {
		String xml = app.getXMLDataList(url(), params, "EUC-KR");
		assertEquals("name=" + URLEncoder.encode("위치", "EUC-KR") + "&q=a%26b", body);
		assertTrue(xml.endsWith(RECORDS));
		assertRecords(app.xml2HashMap(xml, "EUC-KR"));
	}

	@Test
	public void failuresGiveEmptyTextAndNull() {
		// A truncated document and an unknown charset both give null, and a missing image gives
		// null. Once the server stops, the post gives empty text instead of throwing.
		assertNull(app.xml2HashMap("<root><data>"));
		assertNull(app.xml2HashMap(RECORDS, "no-such-charset"));
		assertNull(app.getImageFromURL(app.getSContactDomain() + "/missing.png"));
		server.stop(0);
		assertEquals("", app.getXMLDataList(url(), params));
	}

	@Test
	public void anImageUrlGivesABitmap() {
		Bitmap bitmap = app.getImageFromURL(app.getSContactDomain() + "/image.png");
		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
	}

	@Test
	public void phoneNumberAndDeviceIdNeedThePermission() {
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setLine1Number("+82-10-1234-5678");
		shadowOf(telephony).setDeviceId("358240051111110");
		shadowOf(telephony).setReadPhoneStatePermission(false);
		// Without the phone-state permission, both values come back empty.
		assertEquals("", app.getPhoneNumber());
		assertEquals("", app.getDeviceId_2());
		shadowOf(telephony).setReadPhoneStatePermission(true);
		// The number loses its non-digits and its leading 82 becomes 0: +82-10-1234-5678 gives
		// 01012345678 and 821082345678 gives 01082345678.
		assertEquals("01012345678", app.getPhoneNumber());
		shadowOf(telephony).setLine1Number("821082345678");
		assertEquals("01082345678", app.getPhoneNumber());
		assertEquals("358240051111110", app.getDeviceId_2());
	}

	@Test
	public void networkFlagFollowsTheNetworkAndScreenSizeIsStored() {
		// The default shadow network counts as connected. Clearing the mobile and wifi info turns
		// the flag false.
		app.setCheckNetConnectStatus();
		assertTrue(app.getBNetworkConnect());
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(type, null);
		}
		app.setCheckNetConnectStatus();
		assertFalse(app.getBNetworkConnect());

		// The stored width and height must match the default display's size.
		app.setScreenSize();
		WindowManager wm = app.getSystemService(WindowManager.class);
		assertEquals(wm.getDefaultDisplay().getWidth(), app.getIScreenWidth());
		assertEquals(wm.getDefaultDisplay().getHeight(), app.getIScreenHeight());
		assertTrue(app.getIScreenWidth() > 0);
	}
}
