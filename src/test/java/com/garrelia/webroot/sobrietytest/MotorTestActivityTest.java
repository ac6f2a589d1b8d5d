/*
 * Checks the motor test by feeding simulated tilts to MotorTestActivity and stepping its game
 * clock. centre turns a scene child's corner into its centre. steer tilts the ball (child 4)
 * towards a point in proportion to its distance, then plays one 0.016 s frame. Each test calls
 * newGame and nextTest before starting the activity, and stores it in a, which every helper reads.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class MotorTestActivityTest extends GameTestCase {
	private MotorTestActivity a;

	private float[] centre(int child) {
		IEntity e = sceneChild(a, child);
		// Adds half a side to the corner that getX and getY give: 42 for child 0 and 32 for the
		// others.
		float half = child == 0 ? 42 : 32;
		return new float[] { e.getX() + half, e.getY() + half };
	}

	private float offset(float[] to) {
		float[] ball = centre(4);
		return (float) Math.hypot(ball[0] - to[0], ball[1] - to[1]);
	}

	private float clamp(float v) {
		return Math.max(-5, Math.min(5, v));
	}

	/** Tilts towards the point each frame until the ball is within reach of it, then for the seconds given. */
	private void steer(float[] to, float reach, double seconds) {
		// The 300-frame cap, about 4.8 s, ends the approach even if the ball never gets within
		// reach. The second loop then runs seconds / 0.016 frames; for 3.6 s that is 225 frames.
		for (int f = 0; f < 300 && offset(to) > reach; f++) {
			steer(to);
		}
		for (int f = 0; f < seconds / 0.016; f++) {
			steer(to);
		}
	}

	private void steer(float[] to) {
		float[] ball = centre(4);
		// With a gain of 0.04, a ball 100 px right of the point gives an x tilt of 4, and 200 px
		// gives 8, clamped to 5. The y difference is taken the other way round; 9.8 is the z axis.
		tilt(clamp(0.04f * (ball[0] - to[0])), clamp(0.04f * (to[1] - ball[1])), 9.8f);
		play(0.016);
	}

	@Test
	public void fourSecondsOnTargetScoreAndSpawnASmallerTargetElsewhere() {
		app.newGame();
		app.nextTest();
		a = start(MotorTestActivity.class);
		float[] target = centre(0);
		// After 3.6 s on target no point is scored yet; 0.6 s more takes the hold past four
		// seconds.
		steer(target, 30, 3.6);
		assertEquals(0, a.score);
		steer(target, 30, 0.6);
		assertEquals(1, a.score);
		float[] next = centre(0), ball = centre(4);
		// The new target must lie at least 84, twice the half-side of 42, from the ball on both
		// axes.
		assertTrue(Math.abs(next[0] - ball[0]) >= 84 && Math.abs(next[1] - ball[1]) >= 84);
		assertEquals(0.925f, sceneChild(a, 1).getScaleX(), 1e-4);
	}

	@Test
	public void leavingTheTargetRestartsTheHold() {
		app.newGame();
		app.nextTest();
		a = start(MotorTestActivity.class);
		float[] target = centre(0);
		steer(target, 30, 3);
		// Leaves the target by 100 px along x, towards the side with room, so the hold built up
		// over 3 s is broken.
		steer(new float[] { target[0] < 160 ? target[0] + 100 : target[0] - 100, target[1] }, 20, 0);
		steer(target, 30, 3.6);
		assertEquals(0, a.score);
		steer(target, 30, 0.6);
		assertEquals(1, a.score);
	}

	@Test
	public void accelerometerIsLetGoWhilePaused() {
		assertAccelerometerHeldOnlyWhileResumed(MotorTestActivity.class);
	}
}
