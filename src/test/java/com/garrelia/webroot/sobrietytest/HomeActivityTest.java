/*
 * Checks HomeActivity's touch and shake handling. Get Started opens the wheel and sets up a game
 * of three distinct tests, and the settings button opens settings. The feature at scene child 1
 * swings to about ±25 degrees, either on a horizontal drag once the intro and a lockout have
 * passed, or on a change of X between accelerometer readings.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class HomeActivityTest extends GameTestCase {

	@Test
	public void getStartedStartsGameOfThreeDistinctTestsAndOpensWheel() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		play(1.3);
		// Coordinates are in camera units; drag scales them to the render view's pixels.
		touch(home, 160, 445);
		assertEquals(WheelActivity.class, nextStarted(home));
		Set<String> ids = new HashSet<>();
		// The game's first three tests must all differ and come from the five known identifiers.
		for (int i = 0; i < 3; i++) {
			ids.add(app.nextTest().identifier);
		}
		assertEquals(3, ids.size());
		assertTrue(Arrays.asList("Balance", "Vision", "Reaction", "Color", "Motor").containsAll(ids));
	}

	@Test
	public void settingsButtonOpensSettings() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		// No time passes before this tap: the settings button answers straight after setup.
		touch(home, 278, 26);
		assertEquals(SettingsActivity.class, nextStarted(home));
	}

	@Test
	public void horizontalDragSwingsFeatureOnlyAfterIntroAndLockout() {
		HomeActivity home = start(HomeActivity.class);
		IEntity feature = sceneChild(home, 1);
		// At 1.9 s the horizontal drag still has no effect.
		play(1.9);
		drag(home, 100, 200, 200, 200, 1);
		play(0.3);
		assertEquals(0, feature.getRotation(), 0.5);
		// A drag 15 across and 100 down is mostly vertical and does not swing the feature.
		drag(home, 100, 150, 115, 250, 1);
		play(0.25);
		assertEquals(0, feature.getRotation(), 0.5);
		drag(home, 100, 200, 200, 200, 1);
		play(0.25);
		assertEquals(-25, feature.getRotation(), 1);
		// 0.25 s after the swing, a drag the other way has not yet swung it back; after 0.35 s
		// more, the same drag gives +25.
		drag(home, 200, 200, 100, 200, 1);
		play(0.25);
		assertTrue(feature.getRotation() < 0);
		play(0.35);
		drag(home, 200, 200, 100, 200, 1);
		play(0.25);
		assertEquals(25, feature.getRotation(), 1);
	}

	@Test
	public void sidewaysShakeSwingsFeatureByItsXChange() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		IEntity feature = sceneChild(home, 1);
		play(2.2);
		tilt(0, 0, 0);
		// Readings are spaced by 110 ms of real time, not looper time.
		Thread.sleep(110);
		// A change in Y and Z only leaves the feature at 0; X going from 0 to 50 gives +25, and
		// back to 0 gives -25.
		tilt(0, 50, 50);
		play(0.25);
		assertEquals(0, feature.getRotation(), 0.5);
		Thread.sleep(110);
		tilt(50, 50, 50);
		play(0.25);
		assertEquals(25, feature.getRotation(), 1);
		play(0.6);
		Thread.sleep(110);
		tilt(0, 50, 50);
		play(0.25);
		assertEquals(-25, feature.getRotation(), 1);
	}

	@Test
	public void accelerometerIsLetGoWhilePaused() {
		assertAccelerometerHeldOnlyWhileResumed(HomeActivity.class);
	}
}
