package com.evbelia.simplegps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherForwardsToStartScreen() {
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("notiYn", "Y");
		ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(SvcStartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Y", next.getStringExtra("notiYn"));
		assertTrue(c.get().isFinishing());
		c.destroy();
	}
}
