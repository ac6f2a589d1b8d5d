/*
 * Steps VisionTestActivity's game clock and checks scoring by how close two sprites are.
 * startVision calls nextTest test + 1 times, so test 0 is the first test and test 2 the third. The
 * first test ends by opening WheelActivity, the third by opening ResultsActivity. Children 0 and 1
 * are the two sprites, and child 3 is the percentage text.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;

public class VisionTestActivityTest extends GameTestCase {

	private VisionTestActivity startVision(int test) {
		app.newGame();
		for (int i = 0; i <= test; i++) {
			app.nextTest();
		}
		return start(VisionTestActivity.class);
	}

	@Test
	public void touchAfterFirstSpreadScoresClosenessThenWheelOpens() throws Exception {
		VisionTestActivity a = startVision(0);
		play(0.5);
		touch(a, 160, 240);
		play(0.5);
		assertEquals(a.GAME_STATE_PLAY, a.gameState);
		IEntity one = sceneChild(a, 0), two = sceneChild(a, 1);
		float r = 0;
		boolean spread = false;
		// r is half the distance between the sprites. The loop waits until they have spread past
		// 25 and come back within 12, and fails after 300 frames.
		for (int f = 0; !spread || r > 12; f++) {
			assertTrue(f < 300);
			play(0.016);
			r = (float) Math.hypot(one.getX() - two.getX(), one.getY() - two.getY()) / 2;
			spread |= r > 25;
		}
		// The coordinates of the two sprites always sum to the screen size less the sprite's size,
		// so they mirror each other about the centre of 320 by 480.
		assertEquals(320 - ((Sprite) one).getWidth(), one.getX() + two.getX(), 0.01);
		assertEquals(480 - ((Sprite) one).getHeight(), one.getY() + two.getY(), 0.01);
		// The allowed distance grows with game time: 20 at 0 s, 25 at 16 s and 30 at 32 s. The
		// expected score is 100 × (run − r) / run; for example, run 25 and r 10 give 60.
		float run = Math.round(30 - 10 * (1 - a.gameTime / 32));
		touch(a, 100, 100);
		play(0.25);
		int score = app.currentTest().score;
		assertEquals(100 * (run - r) / run, score, 1);
		Text percent = (Text) sceneChild(a, 3);
		assertEquals(score + "%", percent.getText());
		play(1);
		assertEquals(1, percent.getAlpha(), 0.01);
		play(0.9);
		assertNull(nextStarted(a));
		// The next activity must start between 2.15 s and 2.35 s after the touch.
		play(0.2);
		assertEquals(WheelActivity.class, nextStarted(a));
	}

	@Test
	public void noTouchScoresZeroAtTimerEndAndThirdTestOpensResults() throws Exception {
		VisionTestActivity a = startVision(2);
		// At 31.9 s the game is still running; by 32.4 s it has ended with a score of 0, and the
		// text is tinted red.
		play(31.9);
		assertEquals(a.GAME_STATE_PLAY, a.gameState);
		play(0.5);
		Text percent = (Text) sceneChild(a, 3);
		assertEquals("0%", percent.getText());
		assertEquals(0.7f, percent.getRed(), 0);
		play(2);
		assertEquals(ResultsActivity.class, nextStarted(a));
	}
}
