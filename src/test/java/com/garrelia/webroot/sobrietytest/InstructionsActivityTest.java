/*
 * Checks InstructionsActivity for each kind of test. It sets the current test's identifier,
 * expects the matching instructions image as the scene background, and expects a tap on begin to
 * open that test's activity. A separate case taps the ad, which should start a view intent for the
 * sponsor page.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class InstructionsActivityTest extends GameTestCase {

	@Test
	public void beginOpensTheCurrentTestsActivity() throws Exception {
		String[] ids = { "Color", "Vision", "Reaction", "Balance", "Motor" };
		// Art names follow ids, except that Reaction uses "response".
		String[] art = { "color", "vision", "response", "balance", "motor" };
		Class<?>[] screens = { ColorTestActivity.class, VisionTestActivity.class, ReactionTestActivity.class,
				BalanceTestActivity.class, MotorTestActivity.class };
		app.newGame();
		app.nextTest();
		for (int i = 0; i < ids.length; i++) {
			// The one current test is reused, and only its identifier changes before each start.
			app.currentTest().identifier = ids[i];
			InstructionsActivity instructions = start(InstructionsActivity.class);
			assertEquals(art[i] + "_instructions.png 320x480", instructions.getEngine().getScene().getBackground().toString());
			// 0.6 s passes before begin is tapped at (160, 400).
			play(0.6);
			touch(instructions, 160, 400);
			assertEquals(ids[i], screens[i], nextStarted(instructions));
		}
	}

	@Test
	public void adOpensSponsorPage() {
		app.newGame();
		app.nextTest();
		InstructionsActivity instructions = start(InstructionsActivity.class);
		// 1.4 s passes before the ad is tapped at (160, 455).
		play(1.4);
		touch(instructions, 160, 455);
		Intent ad = shadowOf(instructions).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("http://sponsor.example", ad.getDataString());
	}
}
