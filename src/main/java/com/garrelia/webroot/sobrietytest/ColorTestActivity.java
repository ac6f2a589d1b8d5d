/*
 * Runs a seven-round color-word quiz: each round shows a color name drawn in a different color,
 * then asks for either its ink color or its word, and the player taps one of five options. A
 * per-frame update handler counts down the shared gameTime only while questionState is ASK or
 * RESPOND. When the countdown reaches zero during ASK, the choices slide in. When it reaches zero
 * during RESPOND, a timeout is scored through checkAnswer(-1). Control cycles nextQuestion,
 * showWord, bringChoicesIn, checkAnswer and back to nextQuestion, and animation-finished listeners
 * advance questionState between steps.
 */
package com.garrelia.webroot.sobrietytest;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;
import org.anddev.andengine.util.modifier.ease.EaseCubicIn;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

public class ColorTestActivity extends TestActivity {
	/**
	 * These type values double as indices into the questions list, so type 0 selects the color
	 * prompt and type 1 the word prompt.
	 */
	private final int QUESTION_TYPE_COLOR = 0;
	private final int QUESTION_TYPE_WORD = 1;
	
	/**
	 * Number of rounds, and also the divisor in the time ramps and in calculateScore.
	 */
	private final int NUM_QUESTIONS = 7;
	
	/**
	 * In ASK the word is showing and the timer runs; in RESPOND taps are accepted and the timer
	 * runs; in TRANSITION animations play, the timer is paused and taps are ignored.
	 */
	private final int QUESTION_STATE_ASK = 0;
	private final int QUESTION_STATE_RESPOND = 1;
	private final int QUESTION_STATE_TRANSITION = 2;
	
	private int questionState;
	
	/**
	 * Becomes 1-based once nextQuestion increments it, so (index-1)/NUM_QUESTIONS ramps from 0 for
	 * the first round to 6/7 for the seventh.
	 */
	private int currentQuestionIndex;
	
	private final float ANIM_DURATION = 0.6f;
	
	/**
	 * Word display time shrinks linearly with the round: round 1 gets 3.0 s, round 7 gets 3.0 -
	 * 2.25*6/7 ≈ 1.07 s, and ANIM_DURATION is added to each.
	 */
	private final float MAX_QUESTION_TIME = 3.0f;
	private final float MIN_QUESTION_TIME = 0.75f;
	
	/**
	 * Answer window shrinks the same way: round 1 gets 7.5 s, round 7 gets 7.5 - 4.5*6/7 ≈ 3.64 s.
	 */
	private final float MAX_ANSWER_TIME = 7.5f;
	private final float MIN_ANSWER_TIME = 3.0f;
	
	/**
	 * Horizontal positions used to park or send widgets off screen; options, question text and
	 * lines wait at RIGHT_X between rounds.
	 */
	private final float LEFT_X = -320.0f;
	private final float RIGHT_X = 320.0f;
	
	/**
	 * Line endpoints are local to mLinesEntity, so they are offset by wherever that entity is
	 * moved.
	 */
	private final float LINE_LEFT_X = 20.0f;
	private final float LINE_RIGHT_X = 280.0f;
	
	/**
	 * Type picks the prompt, while word and color are indices into words and colors; nextQuestion
	 * guarantees the two indices differ.
	 */
	public class Question {
		public int type;
		public int word;
		public int color;
	}
	
	private Question currentQuestion;
	
	/**
	 * Channel values in the 0..1 range, passed straight to setColor.
	 */
	public class ColorInfo {
		public float r;
		public float g;
		public float b;
		
		public ColorInfo(float r, float g, float b) {
			this.r = r;
			this.g = g;
			this.b = b;
		}
	}
	
	/**
	 * Words and colors are aligned by index, so words.get(i) names colors.get(i); both hold five
	 * entries, matching the hard-coded 5 in the loops and in random.nextInt(5).
	 */
	private ArrayList<String> words;
	private ArrayList<ColorInfo> colors;
	private ArrayList<String> questions;
	
	private StrokeFont mWordFont;
	private Font mQuestionFont;
	private StrokeFont mAnswerFont;
	private StrokeFont mFeedbackCorrectFont;
	private StrokeFont mFeedbackWrongFont;
	private Text mWordText;
	private ChangeableText mQuestionText;
	private Entity mLinesEntity;
	/**
	 * Option i shows word i and carries Integer i as user data, so a tapped option's index can be
	 * compared directly with the answer index.
	 */
	private ArrayList<Text> mOptionTexts;
	
	/**
	 * Each font gets its own 256x256 atlas, which must be loaded into the texture manager and the
	 * font manager before any Text uses it.
	 */
	public void onLoadResources() {
		super.onLoadResources();
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		mBGTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		mBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGTextureAtlas, this, "motor_bg.png", 0, 0);
		
		mEngine.getTextureManager().loadTexture(mBGTextureAtlas);
		
		// Load fonts
		BitmapTextureAtlas wordFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mWordFont = FontFactory.createStrokeFromAsset(wordFontTexture, this, "NeoSansStd-Medium.otf", 66, true, Color.WHITE, 2, Color.BLACK);
		mEngine.getTextureManager().loadTexture(wordFontTexture);
		this.getFontManager().loadFonts(this.mWordFont);
		
		BitmapTextureAtlas questionFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mQuestionFont = FontFactory.createFromAsset(questionFontTexture, this, "NeoSansStd-Italic.otf", 20, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(questionFontTexture);
		this.getFontManager().loadFonts(this.mQuestionFont);
		
		BitmapTextureAtlas answerFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mAnswerFont = FontFactory.createStrokeFromAsset(answerFontTexture, this, "NeoSansStd-Medium.otf", 46, true, Color.WHITE, 2, Color.BLACK);
		mEngine.getTextureManager().loadTexture(answerFontTexture);
		this.getFontManager().loadFonts(this.mAnswerFont);
		
		BitmapTextureAtlas feedbackCorrectFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFeedbackCorrectFont = new StrokeFont(feedbackCorrectFontTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
						54, true, Color.GREEN, 2, Color.BLACK);
		mEngine.getTextureManager().loadTexture(feedbackCorrectFontTexture);
		this.getFontManager().loadFonts(this.mFeedbackCorrectFont);
		
		BitmapTextureAtlas feedbackWrongFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFeedbackWrongFont = new StrokeFont(feedbackWrongFontTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
						54, true, Color.RED, 2, Color.BLACK);
		mEngine.getTextureManager().loadTexture(feedbackWrongFontTexture);
		this.getFontManager().loadFonts(this.mFeedbackWrongFont);
	}
	
	// Call the supermethod first, then initialize variables
	public Scene onLoadScene() {
		Scene scene = super.onLoadScene();
		
		// Placeholder only; nextQuestion, called from onLoadComplete, overwrites it before the
		// countdown starts.
		gameTime = MAX_QUESTION_TIME;
				
		// initialize lists
		words = new ArrayList<String>();
		words.add("RED");
		words.add("YELLOW");
		words.add("GREEN");
		words.add("BLUE");
		words.add("PURPLE");
		
		colors = new ArrayList<ColorInfo>();
		colors.add(new ColorInfo(1.0f, 0.039f, 0.078f));
		colors.add(new ColorInfo(1.0f, 1.0f, 0.0f));
		colors.add(new ColorInfo(0.0f, 0.7f, 0.0f));
		colors.add(new ColorInfo(0.078f, 0.165f, 1.0f));
		colors.add(new ColorInfo(0.513f, 0.067f, 0.478f));
		
		questions = new ArrayList<String>();
		questions.add("What COLOR was the word?");
		questions.add("What WORD was displayed?");
		
		// set up all the option texts
		mOptionTexts = new ArrayList<Text>();
		// Options are stacked 65 px apart from y=122 (122, 187, 252, 317, 382); the lines at 169,
		// 237, 301 and 367 fall between neighbouring options.
		for (int i = 0; i < 5; i++) {
			Text optionText = new Text(0, 0, mAnswerFont, words.get(i)) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// only accept an answer while the choices are waiting for one
					if(pSceneTouchEvent.isActionDown() && questionState == QUESTION_STATE_RESPOND) {
						// The tag is the option index set below, and it is compared against the
						// correct word or color index.
						Integer tag = (Integer)this.getUserData();
						checkAnswer(tag);
					}
					// The touch is consumed even when it is ignored because the state is not
					// RESPOND.
					return true;
				}
			};
			optionText.setUserData(new Integer(i));
			scene.registerTouchArea(optionText);
			ColorInfo optionColor = colors.get(i);
			// Options start in their own colors, but bringChoicesIn turns them grey before they
			// become tappable.
			optionText.setColor(optionColor.r, optionColor.g, optionColor.b);
			optionText.setPosition(RIGHT_X, 65*i+122);
			scene.attachChild(optionText);
			mOptionTexts.add(optionText);
		}
		
		// set up the question text
		mQuestionText = new ChangeableText(0, 0, mQuestionFont, questions.get(QUESTION_TYPE_COLOR));  // default
		mQuestionText.setColor(0.4f, 0.4f, 0.4f);
		mQuestionText.setPosition(320, 53);
		scene.attachChild(mQuestionText);
		
		// set up the lines
		mLinesEntity = new Entity(0.0f, 0.0f);
		Line line = new Line(LINE_LEFT_X, 169, LINE_RIGHT_X, 169, 2);
		line.setColor(0.5f, 0.5f, 0.5f);
		mLinesEntity.attachChild(line);
		line = new Line(LINE_LEFT_X, 237, LINE_RIGHT_X, 237, 2);
		line.setColor(0.5f, 0.5f, 0.5f);
		mLinesEntity.attachChild(line);
		line = new Line(LINE_LEFT_X, 301, LINE_RIGHT_X, 301, 2);
		line.setColor(0.5f, 0.5f, 0.5f);
		mLinesEntity.attachChild(line);
		line = new Line(LINE_LEFT_X, 367, LINE_RIGHT_X, 367, 2);
		line.setColor(0.5f, 0.5f, 0.5f);
		mLinesEntity.attachChild(line);
		mLinesEntity.setPosition(RIGHT_X, 0);
		scene.attachChild(mLinesEntity);
		
		return scene;
	}
	
	/**
	 * The first question is prepared before the update handler exists, and gameState is set to
	 * PLAY last, so the countdown only begins once everything is registered.
	 */
	public void onLoadComplete() {
		this.nextQuestion();
		this.score = 0;
		getEngine().getScene().registerUpdateHandler(new IUpdateHandler() {
			public void reset() { }
			
			public void onUpdate(float pSecondsElapsed) {
				if (gameState == GAME_STATE_PLAY) {
					scoreText.setText(score + "");
					if (questionState != QUESTION_STATE_TRANSITION) {
						// The countdown is skipped during TRANSITION, so zoom, slide and feedback
						// animations do not consume the player's time.
						gameTime -= pSecondsElapsed;
						gameTime = Math.max(0, gameTime);  // prevent going negative
						timerText.setText(String.format("%.2f", gameTime));
						// Zero triggers at most once per phase, because both branches switch the
						// state to TRANSITION and that stops further countdown.
						if (gameTime <= 0) {
							if (questionState == QUESTION_STATE_ASK) {
								bringChoicesIn();
							} else {
								checkAnswer(-1);
							}
						}
					}
				}
			}
		});
		gameState = GAME_STATE_PLAY;
	}
	
	private String getWord(int wordIdx) {
		return words.get(wordIdx);
	}
	
	private ColorInfo getColorInfo(int colorIdx) {
		return colors.get(colorIdx);
	}
	
	/**
	 * The word slides off to the left and is detached; the question text and options are centred;
	 * the lines slide in. Only the lines' finish listener starts the answer timer and enables
	 * taps, and every move shares ANIM_DURATION, so input opens when all movement ends.
	 */
	private void bringChoicesIn() {
		questionState = QUESTION_STATE_TRANSITION;
		mWordText.registerEntityModifier(new MoveModifier(ANIM_DURATION, mWordText.getX(), LEFT_X, mWordText.getY(), mWordText.getY(), new IEntityModifier.IEntityModifierListener() {
			public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
				item.detachSelf();
			}
			public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) { }
			}, EaseCubicOut.getInstance())
		);
		mQuestionText.registerEntityModifier(new MoveModifier(ANIM_DURATION, mQuestionText.getX(), CAMERA_WIDTH / 2 - mQuestionText.getWidth() / 2, mQuestionText.getY(), mQuestionText.getY(), EaseStrongOut.getInstance()));
		for (int i = 0; i < 5; i++) {
			Text optionText = mOptionTexts.get(i);
			// Grey removes the color each option showed at setup; checkAnswer restores it only for
			// the correct option.
			optionText.setColor(0.5f, 0.5f, 0.5f);
			optionText.registerEntityModifier(new MoveModifier(ANIM_DURATION, optionText.getX(), CAMERA_WIDTH / 2 - optionText.getWidth() / 2, optionText.getY(), optionText.getY(), EaseCubicOut.getInstance()));
		}
		mLinesEntity.registerEntityModifier(new MoveModifier(ANIM_DURATION, mLinesEntity.getX(), LINE_LEFT_X, mLinesEntity.getY(), mLinesEntity.getY(), new IEntityModifier.IEntityModifierListener() {
			public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
				// Answer time for the current round, for example 7.5 - 4.5*0/7 = 7.5 s in round 1.
				gameTime = MAX_ANSWER_TIME - (MAX_ANSWER_TIME - MIN_ANSWER_TIME) * ((currentQuestionIndex-1) * 1.0f / NUM_QUESTIONS);
				questionState = QUESTION_STATE_RESPOND;
			}
			public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) { }
			}, EaseCubicOut.getInstance())
		);
	}
	
	/**
	 * A new Text is built each round because the word string changes; the old one detached itself
	 * at the end of bringChoicesIn's slide.
	 */
	private void showWord() {
		mWordText = new Text(0, 0, mWordFont, words.get(currentQuestion.word));
		ColorInfo wordColor = colors.get(currentQuestion.color);
		mWordText.setColor(wordColor.r, wordColor.g, wordColor.b);
		mWordText.setPosition(CAMERA_WIDTH / 2 - mWordText.getWidth() / 2, CAMERA_HEIGHT / 2 - mWordText.getHeight() / 2);
		mWordText.setScale(10);
		mWordText.setAlpha(0);
		// The word zooms from 10x down to 1x while fading in, and the countdown only resumes in
		// ASK after this zoom finishes.
		mWordText.registerEntityModifier(new ScaleModifier(ANIM_DURATION, 10, 1, new IEntityModifier.IEntityModifierListener() {
			public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
				questionState = QUESTION_STATE_ASK;
			}
			public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) { }
			}, EaseBackOut.getInstance())
		);
		mWordText.registerEntityModifier(new AlphaModifier(ANIM_DURATION, 0, 1, EaseCubicIn.getInstance()));
		
		getEngine().getScene().attachChild(mWordText);
	}
	
	/**
	 * Switching to TRANSITION first blocks further taps and stops the timer, so a second tap or a
	 * timeout cannot score the same round again.
	 */
	private void checkAnswer(int answerIndex) {
		questionState = QUESTION_STATE_TRANSITION;
		// Same value as the round's starting gameTime in nextQuestion, even though gameTime now
		// holds answer time.
		float maxTime = MAX_QUESTION_TIME - (MAX_QUESTION_TIME - MIN_QUESTION_TIME) * ((currentQuestionIndex-1) * 1.0f / NUM_QUESTIONS) + ANIM_DURATION;
		// Works out to 0.2 + gameTime/maxTime, clamped to 0.5..1. In round 1, maxTime = 3.6: with
		// 5.0 s left it is 1.59, clamped to 1.0 for 100 points; with 1.0 s left it is 0.478,
		// raised to 0.5 for 50 points.
		float multiplier = Math.min(Math.max(0.5f, 1.2f - (1 - gameTime / maxTime)), 1.0f);
		
		// Check if answer is correct
		int correctAnsIdx = (currentQuestion.type == QUESTION_TYPE_COLOR) ? currentQuestion.color : currentQuestion.word;
		// A timeout passes -1, which never matches an index from 0 to 4, so it counts as wrong.
		boolean correct = (answerIndex == correctAnsIdx);
		Text feedbackText;
		if (correct) {
			score += Math.round(100 * multiplier);
			feedbackText = new Text(0, 0, mFeedbackCorrectFont, "CORRECT!");
			mDingSound.play();
		} else {
			feedbackText = new Text(0, 0, mFeedbackWrongFont, "WRONG!");
			mBuzzerSound.play();
		}
		
		// Show feedback
		// modifier for displaying feedback
		feedbackText.setPosition(CAMERA_WIDTH / 2 - feedbackText.getWidth() / 2, 40);
		// The feedback sequence lasts 0.3 + 0.6 + 0.3 + 0.6 = 1.8 s, and its final listener is
		// what moves on to the next round.
		feedbackText.setScale(0.0001f);
		feedbackText.registerEntityModifier(new SequenceEntityModifier(
							new ScaleModifier(ANIM_DURATION/2, 0.0001f, 1, EaseCubicIn.getInstance()),
							new DelayModifier(ANIM_DURATION),
							new ScaleModifier(ANIM_DURATION/2, 1, 0.0001f, EaseCubicIn.getInstance()),
							new DelayModifier(ANIM_DURATION, new IEntityModifier.IEntityModifierListener() {
								public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
									item.detachSelf();
									nextQuestion();
								}
								public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) { }
								}))
						);
		getEngine().getScene().attachChild(feedbackText);
		
		// move options, question text and lines off screen
		for (int i = 0; i < 5; i++) {
			Text optionText = mOptionTexts.get(i);
			// The correct option regains its color, stays put for ANIM_DURATION, then leaves; the
			// other options leave at once in half the time.
			if (i == correctAnsIdx) {
				ColorInfo colorInfo = colors.get(i);
				optionText.setColor(colorInfo.r, colorInfo.g, colorInfo.b);
				optionText.registerEntityModifier(new SequenceEntityModifier(
									new DelayModifier(ANIM_DURATION),
									new MoveModifier(ANIM_DURATION, optionText.getX(), RIGHT_X, optionText.getY(), optionText.getY(), EaseCubicIn.getInstance())
								)
				);
			} else {
				optionText.registerEntityModifier(new MoveModifier(ANIM_DURATION/2, optionText.getX(), RIGHT_X, optionText.getY(), optionText.getY(), EaseCubicIn.getInstance()));
			}
		}
		mQuestionText.registerEntityModifier(new MoveModifier(ANIM_DURATION/2, mQuestionText.getX(), RIGHT_X, mQuestionText.getY(), mQuestionText.getY(), EaseCubicIn.getInstance()));
		mLinesEntity.registerEntityModifier(new MoveModifier(ANIM_DURATION/2, mLinesEntity.getX(), RIGHT_X, mLinesEntity.getY(), mLinesEntity.getY(), EaseCubicIn.getInstance()));
	}
	
	/**
	 * Average points per round, clamped to 0..100; seven full-speed correct answers give 700/7 =
	 * 100.
	 */
	protected int calculateScore() {
		return Math.max(Math.min((int)Math.round(this.score*1.0/NUM_QUESTIONS), 100), 0);
	}
	
	/**
	 * The seventh call sets the index to 7; the next call fails the check and ends the game.
	 */
	private void nextQuestion() {
		questionState = QUESTION_STATE_TRANSITION;
		
		if (currentQuestionIndex < NUM_QUESTIONS) {
			currentQuestionIndex++;
			
			// Options and lines are snapped off screen to RIGHT_X, ready for bringChoicesIn to
			// slide them in.
			for (int i = 0; i < 5; i++) {
				Text optionText = mOptionTexts.get(i);
				optionText.setPosition(RIGHT_X, optionText.getY());
			}
			mLinesEntity.setPosition(RIGHT_X, mLinesEntity.getY());
			
			// randomly pick a new question
			currentQuestion = new Question();
			currentQuestion.type = random.nextInt(2);
			currentQuestion.word = random.nextInt(5);
			currentQuestion.color = random.nextInt(5);
			// The color is re-rolled until it differs from the word, so the ink never matches the
			// text; each re-roll succeeds with probability 4/5.
			while(currentQuestion.color == currentQuestion.word) {
				currentQuestion.color = random.nextInt(5);
			}
			
			mQuestionText.setText(questions.get(currentQuestion.type));
			// Round display time plus ANIM_DURATION, for example 3.0 + 0.6 = 3.6 s in round 1. The
			// timer stays paused during the 0.6 s zoom, so the whole amount counts after it.
			gameTime = MAX_QUESTION_TIME - (MAX_QUESTION_TIME - MIN_QUESTION_TIME) * ((currentQuestionIndex-1) * 1.0f / NUM_QUESTIONS) + ANIM_DURATION;
					
			showWord();
			
		} else {
			endGame();
		}
	}
}
