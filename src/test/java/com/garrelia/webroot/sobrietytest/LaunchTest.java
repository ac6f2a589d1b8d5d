/*
 * Checks that the launcher intent names SplashActivity, that the splash starts HomeActivity only
 * after its delay and finishes, and that Home builds a scene.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class LaunchTest extends GameTestCase {

	@Test
	public void launcherShowsSplashThenOpensHome() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		Activity splash = start(SplashActivity.class);
		// The 2000 ms delay falls between these checks: nothing is started at 1.9 s, and Home is
		// started by 2.1 s.
		play(1.9);
		assertEquals(null, nextStarted(splash));
		play(0.2);
		assertEquals(HomeActivity.class, nextStarted(splash));
		assertTrue(splash.isFinishing());

		// Home is started on its own, since Robolectric only records the intent; after 2 s its
		// scene has children.
		HomeActivity home = start(HomeActivity.class);
		play(2);
		assertTrue(home.getEngine().getScene().getChildCount() > 0);
	}
}
