/*
 * Plays ColorTestActivity through whole rounds and through single questions. awaitChoices waits
 * until the coloured word has left the scene, finds the word's colour in the table, and reads the
 * question at scene child 5 to tell whether the colour or the word is the right answer. answer
 * taps a choice row by its index. The tests check a full score, a lower score for a slow answer,
 * and no points for a wrong answer or a timeout.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;

public class ColorTestActivityTest extends GameTestCase {
	static final List<String> WORDS = Arrays.asList("RED", "YELLOW", "GREEN", "BLUE", "PURPLE");
	/**
	 * The rows follow WORDS; Arrays.equals compares the floats exactly, so each entry must equal
	 * the text's colour components.
	 */
	static final float[][] COLORS = { { 1f, .039f, .078f }, { 1f, 1f, 0f }, { 0f, .7f, 0f }, { .078f, .165f, 1f }, { .513f, .067f, .478f } };

	/** Plays until the choices wait for an answer; gives the right one. */
	static int awaitChoices(GameTestCase t, ColorTestActivity a) {
		Text word = null;
		// Up to 600 frames of 16 ms, about 9.6 s. It keeps the last word seen and stops once that
		// word's parent is null, meaning it has left the scene. If no word is seen, word stays
		// null and the lookup below throws.
		for (int f = 0; f < 600 && (word == null || word.getParent() != null); f++) {
			IEntity last = t.sceneChild(a, a.getEngine().getScene().getChildCount() - 1);
			if (last instanceof Text && WORDS.contains(((Text) last).getText())) {
				word = (Text) last;
			}
			t.play(0.016);
		}
		int color = 0;
		// Linear search; a colour missing from the table runs past its end and throws.
		while (!Arrays.equals(COLORS[color], new float[] { word.getRed(), word.getGreen(), word.getBlue() })) {
			color++;
		}
		// The word's ink never matches its meaning.
		assertNotEquals(WORDS.indexOf(word.getText()), color);
		String question = ((Text) t.sceneChild(a, 5)).getText();
		return question.equals("What COLOR was the word?") ? color : WORDS.indexOf(word.getText());
	}

	static void answer(GameTestCase t, ColorTestActivity a, int option) {
		// Rows sit at y = 145 + 65 × option: option 0 at 145, option 4 at 405.
		t.touch(a, 160, 65 * option + 145);
	}

	/** A whole round, every answer right or every answer wrong, through its end. */
	static ColorTestActivity playRound(GameTestCase t, boolean right) {
		ColorTestActivity a = t.start(ColorTestActivity.class);
		for (int q = 0; q < 7; q++) {
			int option = awaitChoices(t, a);
			// A wrong answer is the next row, wrapping 4 to 0.
			answer(t, a, right ? option : (option + 1) % 5);
		}
		// Four seconds after the last answer let the round finish and store its score.
		t.play(4);
		return a;
	}

	@Test
	public void sevenQuickRightAnswersStoreFullScore() {
		app.newGame();
		app.nextTest();
		playRound(this, true);
		assertEquals(100, app.currentTest().score);
	}

	@Test
	public void slowRightAnswerScoresLessWrongAnswerAndTimeoutNothing() {
		app.newGame();
		app.nextTest();
		ColorTestActivity a = start(ColorTestActivity.class);
		int option = awaitChoices(this, a);
		// Waiting 5.9 s before the right answer gives about 64 instead of 100.
		play(5.9);
		answer(this, a, option);
		assertEquals(64, a.score, 1);
		int slow = a.score;
		// A second tap on the same choices; the check at the end shows the score has not moved
		// since the slow answer.
		answer(this, a, option);
		option = awaitChoices(this, a);
		answer(this, a, (option + 1) % 5);
		awaitChoices(this, a);
		// 6.4 s with no answer times out, and the last scene child then reads "WRONG!".
		play(6.4);
		assertEquals(slow, a.score);
		IEntity feedback = sceneChild(a, a.getEngine().getScene().getChildCount() - 1);
		assertEquals("WRONG!", ((Text) feedback).getText());
	}
}
