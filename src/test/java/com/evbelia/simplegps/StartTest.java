/*
 * Robolectric tests of the launch path. LauncherActivity forwards to SvcStartActivity, which shows
 * a progress cover, runs background work, checks the version and the network, sends a home-screen
 * shortcut and opens MainActivity. startScreen holds the start screen's AsyncTask work in tasks,
 * so a test can check the screen before that work and again after runTasks. Every controller a
 * test creates is kept in controllers and torn down after the test.
 */
package com.evbelia.simplegps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.global.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	MyApp app = (MyApp) RuntimeEnvironment.getApplication();
	/**
	 * Filled by the executor override in startScreen. Each entry is one queued background task.
	 */
	List<Runnable> tasks = new ArrayList<>();
	List<ActivityController<?>> controllers = new ArrayList<>();

	@After
	public void tearDown() {
		for (ActivityController<?> c : controllers) c.pause().stop().destroy();
	}

	/** Starts the start screen with its background tasks held in {@link #tasks} until {@link #runTasks()}. */
	SvcStartActivity startScreen(boolean created) {
		// From here on, any AsyncTask the screen executes is only queued, never run, until
		// runTasks.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ActivityController<SvcStartActivity> c = Robolectric.buildActivity(SvcStartActivity.class,
				new Intent().putExtra("notiYn", "N"));
		// created=true stops after onCreate, for tests that call the screen's methods directly.
		// false runs the full setup.
		controllers.add(created ? c.create() : c.setup());
		return c.get();
	}

	void runTasks() {
		// Runs tasks in order and idles the main looper after each, so a task queued from a
		// completion step is still picked up in the same loop.
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
			ShadowLooper.idleMainLooper();
		}
	}

	List<Intent> shortcuts() {
		// Only launcher shortcut-install broadcasts are counted, so other broadcasts the app sends
		// do not change the size checks.
		return shadowOf((Application) app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).collect(Collectors.toList());
	}

	@Test
	public void launcherForwardsToStartScreen() throws Exception {
		ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class,
				new Intent(Intent.ACTION_MAIN).putExtra("notiYn", "Y")).setup();
		controllers.add(c);
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(SvcStartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Y", next.getStringExtra("notiYn"));
		assertTrue(c.get().isFinishing());
		// the start screen leaves the back stack once the main screen covers it
		assertTrue((app.getPackageManager().getActivityInfo(next.getComponent(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
	}

	@Test
	public void startScreenChecksVersionSendsShortcutOnceAndOpensMain() {
		// Starting from stored version 0 makes the version check visible: it reads 142 once the
		// tasks have run.
		app.setSAppVersion("0");
		SvcStartActivity act = startScreen(false);
		assertNotNull(act.findViewById(R.id.ivSurface));
		Dialog cover = ShadowDialog.getLatestDialog();
		assertTrue(cover instanceof ProgressDialog && cover.isShowing());
		assertTrue(((ViewGroup) cover.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
		// Nothing is started while the background work is still queued.
		assertNull(shadowOf(act).getNextStartedActivity());

		runTasks();
		assertFalse(cover.isShowing());
		assertSame(cover, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("142", app.getSAppVersion());
		Intent main = shadowOf(act).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("N", main.getStringExtra("notiYn"));
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		assertEquals(1, shortcuts().size());
		Intent shortcut = shortcuts().get(0);
		assertEquals(act.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());

		SvcStartActivity second = startScreen(false);
		runTasks();
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		// A second start screen still opens main but sends no second shortcut, so the shortcut
		// goes out only once for the app.
		assertEquals(1, shortcuts().size());
		second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(second.isFinishing());
	}

	@Test
	public void startScreenWarnsWhenOffline() {
		// With both mobile and wifi info cleared, the start screen sees no network and shows its
		// error alert with the app's title and network message.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(type, null);
		}
		startScreen(false);
		runTasks();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(app.getSMsgAlertTitle(), ((TextView) alert.findViewById(R.id.tvAlertMsgTitle)).getText().toString());
		assertEquals(app.getSMsgAlertNetError(), ((TextView) alert.findViewById(R.id.tvAlertMsgMessage)).getText().toString());
	}

	@Test
	public void startScreenOpensStoreAndLocationSettings() {
		SvcStartActivity act = startScreen(true);
		// updateGo opens this package's store page and finishes. goNetConfigurationPage opens
		// location settings, shows a toast and finishes.
		act.updateGo();
		Intent store = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.evbelia.simplegps", store.getDataString());
		assertTrue(act.isFinishing());

		act = startScreen(true);
		act.goNetConfigurationPage();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
		assertEquals("무선 네트워크 사용, GPS사용을 클릭(체크)해주세요 .", ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
	}
}
