/*
 * Sends form POSTs and image GETs over HttpURLConnection. The public encoding field is used both
 * to percent-encode each name/value pair and to decode the reply. sendPost builds the whole body
 * first, writes it, and then reads the entire response into memory. getImageFromURL decodes the
 * response stream straight into a Bitmap. Both methods disconnect in a finally block, and
 * IOExceptions from connecting or reading reach the caller.
 */
package com.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.evbelia.simplegps.FlushedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 서버와 통신하는 http 클래스
 */
public class CmsHttp {
	/** 보내고 받는 자료의 문자셋 */
	public String encoding = "UTF-8";

	/** arrParam 의 이름/값(Pair)을 form 으로 POST 하고 응답을 문자열로 돌려준다. */
	public String sendPost(String sUrl, ArrayList arrParam) throws IOException {
		StringBuilder sbBody = new StringBuilder();
		// An element that is not a Pair, or that holds non-String members, throws
		// ClassCastException. An empty list sends an empty body.
		for (Object oParam : arrParam) {
			Pair<String, String> pair = (Pair<String, String>) oParam;
			// The separator goes before every pair except the first, so the body never starts or
			// ends with '&'.
			if (sbBody.length() > 0) sbBody.append('&');
			sbBody.append(URLEncoder.encode(pair.first, encoding)).append('=')
					.append(URLEncoder.encode(pair.second, encoding));
		}
		byte[] body = sbBody.toString().getBytes(encoding);

		HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The reply is read in 4 KB chunks to end of stream and decoded only once it is
			// complete, so a multibyte character split across two chunks still decodes correctly.
			for (int n; (n = is.read(buf)) != -1;) bos.write(buf, 0, n);
			is.close();
			return bos.toString(encoding);
		} finally {
			conn.disconnect();
		}
	}

	/** 이미지 url 을 받아서 Bitmap 으로 돌려준다. 이미지가 아니면 null */
	public Bitmap getImageFromURL(String sUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
		try {
			InputStream is = new FlushedInputStream(conn.getInputStream());
			// decodeStream returns null when the bytes are not a decodable image.
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} finally {
			conn.disconnect();
		}
	}
}
