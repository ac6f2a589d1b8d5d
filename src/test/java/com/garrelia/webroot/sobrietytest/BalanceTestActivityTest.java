/*
 * Drives BalanceTestActivity with accelerometer readings and elapsed time. It checks the countdown
 * text at scene child 4, the activity's score field, the vibration at the end and the score stored
 * in the current test, and checks that the accelerometer is held only while the screen is resumed.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.anddev.andengine.entity.text.Text;
import org.junit.Test;

public class BalanceTestActivityTest extends GameTestCase {

	@Test
	public void countdownSetsReferenceThenMovementAndYDriftAreDeducted() {
		// newGame then nextTest, so that currentTest has a test to store the score in.
		app.newGame();
		app.nextTest();
		BalanceTestActivity a = start(BalanceTestActivity.class);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		tilt(0, 0, 9.8f);
		play(1.5);
		assertEquals("5", ((Text) sceneChild(a, 4)).getText());
		// A tilt during the countdown does not cost points: the score is still 100 once the
		// countdown has run.
		tilt(1, 2, 9.8f);
		play(4);
		assertEquals("1", ((Text) sceneChild(a, 4)).getText());
		assertEquals(100, a.score);
		play(1);
		assertEquals(100, a.score);
		// A movement after the countdown drops the score field from 100 to 97.
		tilt(3, 3.5f, 9.8f);
		play(0.5);
		assertEquals(97, a.score);
		// The field stays at 97 through this reading, yet the stored score ends at 87, after a 500
		// ms vibration that begins between 15.4 and 15.7 seconds after the move.
		tilt(3.0625f, 3.5625f, 5);
		play(13.9);
		assertEquals(97, a.score);
		assertFalse(shadowOf(vibrator).isVibrating());
		play(0.3);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertEquals(87, app.currentTest().score);
	}

	@Test
	public void accelerometerIsLetGoWhilePaused() {
		assertAccelerometerHeldOnlyWhileResumed(BalanceTestActivity.class);
	}
}
