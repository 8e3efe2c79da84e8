package com.evbelia.simplegps;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app from its home icon with Robolectric doing the phone's part, and prints what the main
 * screen shows. Not a test: {@code mvn -q test -Dtest=AppRun [-Dlatitude=.. -Dlongitude=.. -Dheading=..]}
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the user grants location at the prompt; the phone has a compass
		shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_PHONE_STATE);
		SensorManager sensors = app.getSystemService(SensorManager.class);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);

		// the launcher starts the app; each activity it starts is started as the phone would
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LauncherActivity.class);
		ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
		ActivityController<SvcStartActivity> start = Robolectric.buildActivity(SvcStartActivity.class,
				shadowOf(launcher.get()).getNextStartedActivity()).setup();
		MainActivityTest.waitFor(() -> shadowOf(start.get()).peekNextStartedActivity() != null, 10000);
		Intent toMain = shadowOf(start.get()).getNextStartedActivity();
		start.pause().stop();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();

		// one network fix and one compass heading
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(Double.parseDouble(System.getProperty("latitude", "37.5665")));
		fix.setLongitude(Double.parseDouble(System.getProperty("longitude", "126.978")));
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		float heading = Float.parseFloat(System.getProperty("heading", "45"));
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {heading, 0, 0}).build());

		// the first 5-second refresh
		MainActivityTest.waitFor(() -> false, 6000);
		MainActivity screen = main.get();
		System.out.println("Coordinates: " + screen.vSubMain.etMainMyPosLatitude.getText());
		System.out.println("Address: " + screen.vSubMain.etMainMyPositionInfo.getText());
		System.out.println(((TextView) screen.findViewById(R.id.tvCompassDegree)).getText());
		main.pause().stop().destroy();
		start.destroy();
		launcher.destroy();
	}
}
