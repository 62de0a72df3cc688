/*
 * Checks which start screen the launcher opens and that it finishes itself: MainActivity on the
 * default configuration and MainActivity_Tab under the sw600dp qualifier. assertOpens then creates
 * the started screen from the same intent and prints its class name.
 */
package com.telmetra.taegutec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telmetra.taegutectab.MainActivity_Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher's job, and the README's start: it opens the phone or the tablet start screen and
 * prints which one.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	private static void assertOpens(Class<?> screen, String device) {
		LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		// Building the screen from the launcher's own intent checks that it also starts without an
		// error.
		Activity start = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
		System.out.println("Started as a " + device + ": " + start.getLocalClassName());
	}

	@Test
	public void phoneOpensMainActivity() {
		assertOpens(MainActivity.class, "phone");
	}

	/**
	 * sw600dp gives the test device a smallest width of 600dp, the case this test treats as a
	 * tablet.
	 */
	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletOpensMainActivityTab() {
		assertOpens(MainActivity_Tab.class, "tablet");
	}
}
