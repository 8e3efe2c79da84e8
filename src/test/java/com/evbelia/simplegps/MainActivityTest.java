/*
 * Robolectric tests drive MainActivity through its lifecycle and check what it shows, stores and
 * starts. Each test calls start, which grants the permissions or not, sets the GPS provider,
 * builds the activity through setup and waits for the first refresh. fix then feeds in a network
 * location, and the tests read the screen, the preferences file named after the package, the
 * started intents and the dialogs. waitFor, also used by AppRun, pumps the main looper while
 * polling, so work the activity posts to the main thread runs between checks. tearDown closes
 * whatever activity the test left open.
 */
package com.evbelia.simplegps;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The application the tests grant permissions on and whose system services they shadow.
	 */
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by start. The finish test clears it after destroying the activity itself, so tearDown
	 * does not destroy that activity a second time.
	 */
	ActivityController<MainActivity> controller;
	MainActivity act;

	/**
	 * granted=false leaves the location permissions ungranted, so the activity has to ask for
	 * them. gpsOn sets whether the GPS provider reports enabled before the activity is created,
	 * which decides the gps_setting value and image.
	 */
	MainActivity start(boolean granted, boolean gpsOn) throws InterruptedException {
		if (granted) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_PHONE_STATE);
		shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		act = controller.get();
		// the first refresh, started on create, has shown the stored position
		waitFor(() -> coordinates().contains("("), 2000);
		return act;
	}

	@After
	public void tearDown() {
		// Null when the test has already destroyed the activity itself.
		if (controller != null) controller.pause().stop().destroy();
	}

	/**
	 * Polls ok every 20 ms, idling the main looper between polls, until ok holds or ms
	 * milliseconds pass. It never fails on timeout, so callers assert afterwards. A supplier of ()
	 * -> false turns it into a plain wait of ms.
	 */
	static void waitFor(BooleanSupplier ok, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	void fix(double latitude, double longitude) throws InterruptedException {
		Location loc = new Location(LocationManager.NETWORK_PROVIDER);
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);
		// Moving the looper clock one second before stamping the fix gives consecutive fixes
		// distinct, increasing elapsed times.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(loc);
		ShadowLooper.idleMainLooper();
		// Only a positive latitude waits for bLocationFirst to clear. The -1 latitude case expects
		// the flag to stay set, so waiting there would only burn the 2 s timeout.
		if (latitude > 0) waitFor(() -> !act.bLocationFirst, 2000);
	}

	String coordinates() {
		return act.vSubMain.etMainMyPosLatitude.getText().toString();
	}

	/**
	 * Mode 0 is private mode. Fixes, the address text and the gps flag are read back from this
	 * file.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences("com.evbelia.simplegps", 0);
	}

	Intent next() {
		return shadowOf(act).getNextStartedActivity();
	}

	/**
	 * Sends a lone ACTION_UP at (0, 0) instead of calling performClick. The finish-dialog
	 * assertions after each tap show that the tapped buttons act on this single event.
	 */
	static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Fails unless each view lies inside the window of root with a width and a height above 0. */
	static void assertOnScreen(View root, int... ids) {
		// Each view is measured against the root's window size, so a view pushed past the right or
		// bottom edge fails, as does one with zero width or height.
		View window = root.getRootView();
		for (int id : ids) {
			View v = root.findViewById(id);
			int[] at = new int[2];
			v.getLocationInWindow(at);
			// The failure message is the id's resource entry name, so it tells which view was off
			// screen.
			assertTrue(v.getResources().getResourceEntryName(id), v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0
					&& at[1] >= 0 && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
		}
	}

	@Test
	public void mainScreenAsksForLocationAndRestartsOnGrant() throws Exception {
		start(false, true);
		assertNotNull(act.findViewById(R.id.imgCompass));
		assertOnScreen(act.vSubMain, R.id.tvMainTopTitle, R.id.ivSubMainTopTitle, R.id.etMainMyPosLatitude,
				R.id.ivSubMainPositionCopied, R.id.etMainMyPositionInfo, R.id.ibMainPositionGpsSetting,
				R.id.btnMainCurrentPos, R.id.btnMainGoogleMap, R.id.btnMainPositionShare);
		assertSame(act.findViewById(R.id.flMain), act.vSubMain.getParent());
		// Without the grant, the screen shows 0.0 coordinates and the searching text, and it
		// requests permissions with code 2000.
		assertTrue(coordinates().contains("0.0"));
		assertEquals(act.getString(R.string.searching_position), act.vSubMain.etMainMyPositionInfo.getText().toString());

		ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
		assertEquals(2000, request.requestCode);
		assertTrue(Arrays.asList(request.requestedPermissions).contains(ACCESS_FINE_LOCATION));
		// Cleared so that next() below only sees what the permission results start.
		shadowOf(act).clearNextStartedActivities();

		// The handler is given code 1000, not the 2000 that was requested. A single -1 (denied)
		// result starts nothing, while three 0 (granted) results restart through SvcStartActivity
		// with CLEAR_TOP and finish this activity.
		act.onRequestPermissionsResult(1000, request.requestedPermissions, new int[] {-1});
		assertNull(next());
		act.onRequestPermissionsResult(1000, request.requestedPermissions, new int[] {0, 0, 0});
		Intent restart = next();
		assertEquals(SvcStartActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(act.isFinishing());
	}

	@Test
	public void locationFixIsSavedAndShownRoundedToEightPlaces() throws Exception {
		start(true, true);
		fix(-1, 127);
		// The -1 latitude fix leaves the stored latitude at its 0 default and bLocationFirst still
		// set.
		assertEquals(0f, prefs().getFloat("dUserContactLatitude", 0f), 0f);
		assertTrue(act.bLocationFirst);

		fix(37.123456789, 127.25);
		// Preferences hold floats, so 37.123456789 is stored as its float value. The screen shows
		// that float to eight places, 37.12345505, not the original input.
		assertEquals(37.123456789f, prefs().getFloat("dUserContactLatitude", 0f), 0f);
		assertEquals(127.25f, prefs().getFloat("dUserContactLongitude", 0f), 0f);
		assertEquals("위도 (37.12345505), 경도 (127.25)", coordinates());
	}

	@Test
	@Config(shadows = FixedGeocoder.class)
	public void addressShowsOnTheFiveSecondRefresh() throws Exception {
		// FixedGeocoder answers every lookup with this one address. The expected text drops the
		// country word from the locality and keeps a double space before the road name.
		Address address = new Address(Locale.KOREA);
		address.setLocality("대한민국 서울특별시");
		address.setThoroughfare("세종대로");
		address.setFeatureName("110");
		FixedGeocoder.answer = Arrays.asList(address);
		start(true, true);
		fix(37.5, 127.25);
		// Waits up to 9 s, long enough to cover the 5-second refresh, for at least one address
		// lookup and for the text to move off the searching message.
		waitFor(() -> act.vSubMain.iGoogleAddrGetCnt > 0
				&& !act.vSubMain.etMainMyPositionInfo.getText().toString().equals(act.getString(R.string.searching_position)), 9000);
		assertEquals("서울특별시  세종대로 110", act.vSubMain.etMainMyPositionInfo.getText().toString());
		assertEquals("서울특별시  세종대로 110", prefs().getString("vCurrentPos", ""));
	}

	@Test
	public void compassTurnsAgainstTheHeading() throws Exception {
		SensorManager sm = app.getSystemService(SensorManager.class);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is added before start, so it already exists when the activity is created.
		shadowOf(sm).addSensor(orientation);
		start(true, true);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {90.4f, 0, 0}).build());
		ImageView compass = act.findViewById(R.id.imgCompass);
		RotateAnimation rotation = (RotateAnimation) compass.getAnimation();
		// A 90.4 heading is shown as 90.0 and rotates the image to -90, so the heading is brought
		// to a whole degree and the compass turns opposite to it.
		assertEquals(-90f, (float) ReflectionHelpers.getField(rotation, "mToDegrees"), 0f);
		assertEquals("Heading :90.0 degrees", ((TextView) act.findViewById(R.id.tvCompassDegree)).getText().toString());
	}

	@Test
	public void gpsOffShowsTheSettingsDialogAndTheOffImage() throws Exception {
		start(true, false);
		// With GPS off, the flag is stored as N and the off image is shown. The settings dialog's
		// positive button starts the location settings screen.
		assertEquals("N", prefs().getString("gps_setting", ""));
		assertEquals(R.drawable.btn_gps_off, shadowOf(act.vSubMain.ibMainPositionGpsSetting.getDrawable()).getCreatedFromResId());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());

		dialog.dismiss();
		// After the first dialog is dismissed, the GPS button builds a new dialog rather than
		// reshowing the old one.
		act.vSubMain.ibMainPositionGpsSetting.performClick();
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void gpsOnShowsTheOnImageAndNoDialog() throws Exception {
		start(true, true);
		assertEquals("Y", prefs().getString("gps_setting", ""));
		assertEquals(R.drawable.btn_gps_on, shadowOf(act.vSubMain.ibMainPositionGpsSetting.getDrawable()).getCreatedFromResId());
		// Robolectric resets the latest dialog between tests, so null here means this activity
		// showed no alert.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void mapButtonsOpenThePosition() throws Exception {
		start(true, true);
		// Both map buttons use this fix, 37.5 and 127.25: one as a loc query in a web link, the
		// other as a geo URI.
		fix(37.5, 127.25);
		act.vSubMain.btnMainCurrentPos.performClick();
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().startsWith("http://maps.google.com/maps?q=loc:37.5,127.25"));
		act.vSubMain.btnMainGoogleMap.performClick();
		assertEquals("geo:37.5,127.25", next().getDataString());
	}

	@Test
	public void shareSendsThePositionAndTheReturnShowsAToast() throws Exception {
		start(true, true);
		fix(37.5, 127.25);
		act.vSubMain.btnMainPositionShare.performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(act).getNextStartedActivityForResult();
		// The share goes through a chooser with request code 3. Returning RESULT_OK for it
		// produces the 'processed ~ ' toast.
		assertEquals(3, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("위도 : 37.5\n"));
		assertTrue(text.contains("http://maps.google.com/maps?q=loc:37.5,127.25"));

		shadowOf(act).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		assertEquals("processed ~ ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyPutsTheCoordinatesOnTheClipboard() throws Exception {
		start(true, true);
		fix(37.5, 127.25);
		// The clipboard gets the same text the coordinates field shows, and a copied toast
		// confirms it.
		act.vSubMain.ivSubMainPositionCopied.performClick();
		ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
		assertEquals("위도 (37.5), 경도 (127.25)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(ShadowToast.showedToast(act.getString(R.string.msg_contents_copied)));
	}

	Dialog finishDialog() {
		// A back key press on the activity opens the finish dialog, which is returned after
		// checking that it is showing.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void finishDialogOkFinishesCancelAndBackClose() throws Exception {
		start(true, true);
		Dialog dialog = finishDialog();
		// Idling first lets the dialog be laid out before assertOnScreen measures its buttons.
		ShadowLooper.idleMainLooper();
		assertOnScreen(dialog.getWindow().getDecorView(), R.id.btnAlertReview, R.id.btnUpdate, R.id.btnAlertOk, R.id.btnAlertCancel);
		tap(dialog.findViewById(R.id.btnAlertCancel));
		assertFalse(dialog.isShowing());
		dialog = finishDialog();
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		// Cancel and back each close the dialog without finishing the activity. Only OK, below,
		// finishes it.
		assertFalse(act.isFinishing());

		dialog = finishDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.llRNote).getVisibility());
		tap(dialog.findViewById(R.id.btnAlertOk));
		assertFalse(dialog.isShowing());
		assertTrue(act.isFinishing());
		// The activity is destroyed here and controller cleared, so the check below sees the
		// effect of destroy and tearDown skips this activity.
		controller.pause().stop().destroy();
		controller = null;
		// the app-wide cleanup ran to its end
		assertEquals(app.getPackageName(), shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
	}

	@Test
	public void finishDialogStoreButtonsShareAndNoteRow() throws Exception {
		start(true, true);
		// Review and update both open this package's store page. The messenger row then shares the
		// Play link through a chooser.
		for (int id : new int[] {R.id.btnAlertReview, R.id.btnUpdate}) {
			tap(finishDialog().findViewById(id));
			assertEquals("market://details?id=com.evbelia.simplegps", next().getDataString());
		}
		finishDialog().findViewById(R.id.tvMessengerAppChuchun).performClick();
		Intent send = shadowOf(act).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.evbelia.simplegps"));

		// The note row opens another package's store page and finishes the activity.
		finishDialog().findViewById(R.id.llRNote).performClick();
		assertEquals("market://details?id=com.miso.note", next().getDataString());
		assertTrue(act.isFinishing());
	}

	@Test
	@Config(qualifiers = "ko")
	public void finishDialogHidesTheNoteRowInKorean() throws Exception {
		start(true, true);
		// Under the ko qualifier the note row is INVISIBLE, where the default locale shows it
		// VISIBLE.
		assertEquals(View.INVISIBLE, finishDialog().findViewById(R.id.llRNote).getVisibility());
	}

	@Test
	public void appExecuteLaunchesAnInstalledPackage() throws Exception {
		start(true, true);
		// Launching its own package resolves to LauncherActivity, started as a new task.
		act.appExecute("com.evbelia.simplegps");
		Intent launch = next();
		assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void otherMainScreenCalls() throws Exception {
		// The line number is set before start, so appShare's subject carries it as 01012345678,
		// with the +82 prefix turned into a leading 0.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+82-10-1234-5678");
		start(true, true);
		act.callPhotoTake();
		ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(1, camera.requestCode);

		act.alertCommonMsg("메시지");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("메시지", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		act.alertCheckNetworkMsg();
		assertEquals("알림", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		act.bmpUploadImg150 = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		act.bImageSelected = true;
		// releaseUploadBitmap clears both the bitmap and the selected flag.
		act.releaseUploadBitmap();
		assertNull(act.bmpUploadImg150);
		assertFalse(act.bImageSelected);

		act.vSubMain.appShare();
		Intent send = shadowOf(act).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("01012345678"));

		act.setSharePreferenceStringValue("advHomeFn1", "home1.png");
		act.setSharePreferenceStringValue("advHomeUrl2", "http://127.0.0.1/2");
		// Indexes are 0-based: getImageName(0) reads advHomeFn1 and getMoveUrl(1) reads
		// advHomeUrl2.
		assertEquals("home1.png", act.vSubMain.getImageName(0));
		assertEquals("http://127.0.0.1/2", act.vSubMain.getMoveUrl(1));
	}

	@Test
	public void realPathComesFromTheMediaStoreOrIsEmpty() throws Exception {
		start(true, true);
		// This fake media provider returns a path row only for id 1, using whatever columns the
		// activity asks for. For id 2 its cursor is empty, and the path comes back as empty text.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
				MatrixCursor cursor = new MatrixCursor(columns);
				if (uri.getLastPathSegment().equals("1")) cursor.addRow(new Object[] {"/sdcard/DCIM/1.jpg"});
				return cursor;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		assertEquals("/sdcard/DCIM/1.jpg", act.getRealPathFromURI(Uri.withAppendedPath(images, "1")));
		assertEquals("", act.getRealPathFromURI(Uri.withAppendedPath(images, "2")));
	}
}
