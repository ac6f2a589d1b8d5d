/*
 * Plays ReactionTestActivity frame by frame and checks how touches score. standing steps frames
 * until a target of the wanted type is UP. On every frame it counts each enemy that newly enters
 * RISING into popped, by comparing states with last. hit touches a target's grid cell and asserts
 * the score that results.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garrelia.webroot.sobrietytest.ReactionTestActivity.Target;

import org.junit.Test;

public class ReactionTestActivityTest extends GameTestCase {
	/**
	 * These numbers are compared with Target.type and Target.state, so they must match the
	 * activity's values.
	 */
	private static final int FRIEND = 0, ENEMY = 1, RISING = 1, UP = 2, FALLING = 3;
	private final int[] last = new int[9];
	private int popped;
	private ReactionTestActivity a;

	private Target standing(int type, boolean hitEnemies) {
		// 2800 frames is about 45 s of game time before the test fails.
		for (int f = 0; f < 2800; f++) {
			for (Target t : a.targets) {
				if (t.state == UP && t.type == type) {
					return t;
				}
				// Here hitEnemies is only used when looking for a friend, so each standing enemy
				// found on the way is hit and expected to add 100.
				if (t.state == UP && hitEnemies) {
					hit(t, a.score + 100);
				}
			}
			play(0.016);
			for (int i = 0; i < 9; i++) {
				Target t = a.targets.get(i);
				popped += t.state == RISING && last[i] != RISING && t.type == ENEMY ? 1 : 0;
				last[i] = t.state;
			}
		}
		fail("no standing target of type " + type);
		return null;
	}

	private void hit(Target t, int score) {
		int i = a.targets.indexOf(t);
		// Index i maps to column i % 3 and row i / 3. For example, index 4 is touched at (61 +
		// 102, 116 + 153) = (163, 269).
		touch(a, 61 + i % 3 * 102, 116 + new int[] { 0, 153, 311 }[i / 3]);
		assertEquals(score, a.score);
	}

	@Test
	public void touchesScoreByTargetAndStateThenAverageOverCountedEnemies() {
		app.newGame();
		app.nextTest();
		a = start(ReactionTestActivity.class);
		// At the start nothing stands, so a touch on the middle cell leaves the score at 0.
		hit(a.targets.get(4), 0);
		hit(standing(FRIEND, false), 0);
		Target enemy = null;
		for (int k = 1; k <= 4; k++) {
			hit(enemy = standing(ENEMY, false), 100 * k);
			assertEquals(FALLING, enemy.state);
		}
		// A second touch on the same enemy, now FALLING, takes the score from 400 to 375, which is
		// 25 less.
		hit(enemy, 375);
		Target friend = standing(FRIEND, true);
		hit(friend, a.score - 300);
		assertEquals(FALLING, friend.state);
		do {
			hit(standing(ENEMY, false), a.score + 100);
		} while (a.score < 40 * popped);
		standing(ENEMY, false);
		int counted = popped;
		for (Target t : a.targets) {
			// Enemies still UP are left out of the count; the expected result is the score divided
			// by the remaining count, rounded.
			counted -= t.state == UP && t.type == ENEMY ? 1 : 0;
		}
		assertEquals(Math.round(a.score / (float) counted), a.calculateScore());
	}
}
