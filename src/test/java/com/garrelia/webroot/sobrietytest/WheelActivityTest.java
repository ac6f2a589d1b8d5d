/*
 * Drives WheelActivity with taps, drags and shakes and checks the spin it gives. spinning steps
 * 0.15 s and reports whether the disc, child 0, has turned away from rotation 0. Each test first
 * calls newGame, so the wheel starts at index 0. The tests expect the spin to stop on one of two
 * wedges, 180° apart, that belong to the current test's identifier, and InstructionsActivity to
 * open once after the spin.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class WheelActivityTest extends GameTestCase {

	private WheelActivity startWheel() {
		app.newGame();
		return start(WheelActivity.class);
	}

	private boolean spinning(WheelActivity wheel) {
		play(0.15);
		return sceneChild(wheel, 0).getRotation() != 0;
	}

	@Test
	public void spinButtonSpinsOnceOntoTheTestsWedgeThenInstructionsOpen() throws Exception {
		WheelActivity wheel = startWheel();
		assertEquals(0, app.getIndex());
		IEntity disc = sceneChild(wheel, 0), highlight = sceneChild(wheel, 1);
		play(1.55);
		// At 1.55 s neither a tap on the button at (160, 258) nor a drag is expected to start a
		// spin; the other tests wait until 1.8 s.
		touch(wheel, 160, 258);
		drag(wheel, 50, 300, 150, 300, 2);
		assertFalse(spinning(wheel));
		touch(wheel, 160, 258);
		IEntity hud = wheel.getEngine().getCamera().getHUD(), dot = hud.getChild(5);
		assertEquals(6, hud.getChildCount());
		// Starting the spin adds a sixth HUD child, the active status dot, at x 126.
		assertEquals("test_status_active.png 16x16", ((Sprite) dot).getTextureRegion().toString());
		assertEquals(126, dot.getX(), 0.01);
		play(1);
		// A tap and a drag made during the spin must not start a second spin; only one
		// InstructionsActivity start is expected.
		touch(wheel, 160, 258);
		drag(wheel, 50, 300, 150, 300, 2);
		play(5.6);
		assertTrue(highlight.isVisible() && highlight.getAlpha() > 0.9f);
		play(0.5);
		assertTrue(highlight.getAlpha() < 0.1f);
		assertNull(nextStarted(wheel));
		play(2.7);
		assertEquals(InstructionsActivity.class, nextStarted(wheel));
		assertNull(nextStarted(wheel));
		int wedge = Arrays.asList("Color", "Motor", "Balance", "Reaction", "Vision").indexOf(app.currentTest().identifier);
		// The spin is expected to stop 5° short of the wedge angle or of its opposite. For
		// Balance, wedge 2, that is 67 or 247.
		float r = disc.getRotation() + 5 - 36 * wedge;
		assertTrue("" + r, Math.abs(r) < 0.01 || Math.abs(r - 180) < 0.01);
	}

	@Test
	public void spinTargetsEitherWedgeOfEachTest() {
		String[] ids = { "Color", "Motor", "Balance", "Reaction", "Vision" };
		for (int w = 0; w < ids.length; w++) {
			Set<Float> seen = new HashSet<>();
			// Straight after the tap, the rotation reads the target angle, 36 × w or that plus
			// 180. Up to 30 fresh starts are made until both angles have been seen; for Reaction,
			// w = 3, they are 108 and 288.
			for (int n = 0; n < 30 && seen.size() < 2; n++) {
				WheelActivity wheel = startWheel();
				app.currentTest().identifier = ids[w];
				play(1.8);
				touch(wheel, 160, 258);
				seen.add(sceneChild(wheel, 0).getRotation());
			}
			assertEquals(ids[w], new HashSet<>(Arrays.asList(36f * w, 36f * w + 180)), seen);
		}
	}

	@Test
	public void dragOnSceneSpinsTheWheel() {
		WheelActivity wheel = startWheel();
		play(1.8);
		drag(wheel, 50, 300, 150, 300, 2);
		assertTrue(spinning(wheel));
	}

	@Test
	public void shakeOfSummedAxesPastThresholdSpinsTheWheel() throws Exception {
		WheelActivity wheel = startWheel();
		play(1.8);
		tilt(0, 0, 0);
		// The 110 ms sleeps put each reading in a new sample period. The summed axes move from 0
		// to 2, which is too small, and then to 98, which spins the wheel.
		Thread.sleep(110);
		tilt(30, -28, 0);
		assertFalse(spinning(wheel));
		Thread.sleep(110);
		tilt(30, 28, 40);
		assertTrue(spinning(wheel));
	}

	@Test
	public void settingsButtonOpensSettingsAndAdOpensSponsorPage() throws Exception {
		WheelActivity wheel = startWheel();
		play(1.4);
		// The touch at (278, 26) is expected to open settings, and the one at (160, 455) a VIEW
		// intent to the sponsor page.
		touch(wheel, 278, 26);
		assertEquals(SettingsActivity.class, nextStarted(wheel));
		touch(wheel, 160, 455);
		Intent ad = shadowOf(wheel).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("http://sponsor.example", ad.getDataString());
	}

	@Test
	public void accelerometerIsLetGoWhilePaused() {
		assertAccelerometerHeldOnlyWhileResumed(WheelActivity.class);
	}
}
