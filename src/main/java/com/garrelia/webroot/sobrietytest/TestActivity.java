/*
 * Runs one timed round of a sobriety test on AndEngine. The engine lifecycle first builds a
 * portrait 320x480 camera, then loads fonts, label textures and sounds, then lays out a HUD with a
 * score, a timer and a hidden debug line. Once loading completes, a per-frame update handler
 * counts the clock down while gameState is GAME_STATE_PLAY, beeps on the last seconds and calls
 * endGame at zero. endGame saves calculateScore's result to the shared application object and
 * animates a colored percentage. The fade-out listener of that percentage then opens either the
 * results screen or the wheel screen, based on the shared index.
 */
package com.garrelia.webroot.sobrietytest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.Date;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.EaseSineOut;

public class TestActivity extends BaseGameActivity {
	// ===========================================================
	// Constants
	// ===========================================================
	public final int GAME_STATE_INIT = 0;
	/**
	 * Only GAME_STATE_PLAY lets the update handler advance the clock, and endGame sets
	 * GAME_STATE_END; these are instance finals, so they are read through an instance.
	 */
	public final int GAME_STATE_PLAY = 1;
	public final int GAME_STATE_PAUSED = 2;
	public final int GAME_STATE_END = 3;
	
	// ===========================================================
	// Fields
	// ===========================================================
	protected int CAMERA_WIDTH = 320;
	/**
	 * The camera, the resolution policy, sprite centering and the debug line's y position all
	 * derive from this logical 320x480 size.
	 */
	protected int CAMERA_HEIGHT = 480;
	protected Camera mCamera;
	
	protected HUD mHUD;
	protected TextureRegion mBGTextureRegion = null;
	protected BitmapTextureAtlas mBGTextureAtlas;

	protected Font mDebugFont;
	protected Font mNeoSansMediumFont;
	protected Font mNeoSansItalicFont;
	protected Font mHelveticaFont;
	protected StrokeFont mResultsFont;
	
	/**
	 * Remaining round time in seconds, reduced each frame by the elapsed time; onLoadComplete
	 * copies it into gameSeconds, so it must be set before that call.
	 */
	protected float gameTime = 30.0f;
	/**
	 * Last whole second the handler saw, so each countdown beep plays once per second change
	 * rather than every frame.
	 */
	protected int gameSeconds = 0;

	protected Sound mChimeSound;
	protected Sound mBuzzerSound;
	protected Sound mLowBeepSound;
	protected Sound mHighBeepSound;
	protected Sound mTickSound;
	protected Sound mDingSound;
	protected Sound mBangSound;
	protected Sound mWhooshSound;
	
	protected int gameState = GAME_STATE_INIT;
	protected Random random = null;

	protected BitmapTextureAtlas mHelveticaFontTextureAtlas;
	protected BitmapTextureAtlas mNeoSansItalicFontTextureAtlas;
	protected BitmapTextureAtlas mNeoSansMediumFontTextureAtlas;

	protected TextureRegion mTimerLabelTextureRegion;
	protected TextureRegion mScoreLabelTextureRegion;
	protected ChangeableText scoreText;
	protected Sprite scoreLabel;
	protected ChangeableText timerText;
	protected Sprite timerLabel;
	protected BitmapTextureAtlas mLabelsBitmapTextureAtlas;

	protected ChangeableText debugText;
	/**
	 * Shown in scoreText every frame during play; the final percentage comes from calculateScore
	 * instead.
	 */
	protected int score = 0;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	protected void centerSpriteInScene(Sprite sprite) {
		// Uses the fixed camera size, so a 100x50 sprite lands at (160-50, 240-25) = (110, 215).
		sprite.setPosition(CAMERA_WIDTH / 2 - sprite.getWidth() / 2, CAMERA_HEIGHT / 2 - sprite.getHeight() / 2);
	}

	@Override
	public Engine onLoadEngine() {
		// Seeded from the current time, so each launch gets a different sequence.
		random = new Random(new Date().getTime());
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Sound must be enabled here, because onLoadResources creates every sound through this
		// engine's sound manager.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		// Reset the game state on every load
		gameState = GAME_STATE_INIT;

		// Every later createFromAsset / createStrokeFromAsset font call resolves its file under
		// this asset folder.
		FontFactory.setAssetBasePath("font/");
		BitmapTextureAtlas resultsFontAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Same typeface and 96px size as mHelveticaFont, but white with a 2px black outline, for
		// the end-of-round percentage.
		mResultsFont = FontFactory.createStrokeFromAsset(resultsFontAtlas, this, "HelveticaNeueLTStd-BdCn.otf", 96, true, Color.WHITE, 2, Color.BLACK);
		// Each atlas goes into the texture manager and each font into the font manager before any
		// text using it can render.
		mEngine.getTextureManager().loadTexture(resultsFontAtlas);
		getFontManager().loadFont(mResultsFont);

		mNeoSansItalicFontTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mNeoSansItalicFont = FontFactory.createFromAsset(mNeoSansItalicFontTextureAtlas, this, "NeoSansStd-Italic.otf", 24, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(mNeoSansItalicFontTextureAtlas);
		getFontManager().loadFont(mNeoSansItalicFont);

		mNeoSansMediumFontTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mNeoSansMediumFont = FontFactory.createFromAsset(mNeoSansMediumFontTextureAtlas, this, "NeoSansStd-Medium.otf", 42, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(mNeoSansMediumFontTextureAtlas);
		getFontManager().loadFont(mNeoSansMediumFont);

		mHelveticaFontTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHelveticaFont = FontFactory.createFromAsset(mHelveticaFontTextureAtlas, this, "HelveticaNeueLTStd-BdCn.otf", 96, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(mHelveticaFontTextureAtlas);
		getFontManager().loadFont(mHelveticaFont);

		BitmapTextureAtlas debugFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Built from the system sans-serif typeface rather than an asset file.
		mDebugFont = new Font(debugFontTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), 12, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(debugFontTexture);
		getFontManager().loadFonts(mDebugFont);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Both label images share one 128x128 atlas, score at y=0 and timer at y=64, so each must
		// fit within 128x64.
		mLabelsBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mScoreLabelTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLabelsBitmapTextureAtlas, this, "score_word.png", 0, 0);
		mTimerLabelTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLabelsBitmapTextureAtlas, this, "timer_word.png", 0, 64);
		mEngine.getTextureManager().loadTexture(mLabelsBitmapTextureAtlas);

		SoundFactory.setAssetBasePath("soundfx/");
		// Sounds load in this order; an IOException stops the remaining loads in the block and is
		// only logged.
		try {
			mChimeSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "chime.ogg");
			mBuzzerSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "buzzer.ogg");
			mLowBeepSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "low_beep.ogg");
			mHighBeepSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "high_beep.ogg");
			mTickSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "tick.ogg");
			mDingSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "ding.ogg");
			mBangSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "bang.ogg");
			mWhooshSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "whoosh.ogg");
		} catch (IOException e) {
			Debug.e(e);
		}
	}

	@Override
	public Scene onLoadScene() {
		final float CAM_X = this.getEngine().getCamera().getWidth();
		final float CAM_Y = this.getEngine().getCamera().getHeight();
		final float centerX = CAM_X / 2;
		final float centerY = CAM_Y / 2 + 20;

		final Scene scene = new Scene();
		// Without a background region, the scene keeps its default background.
		if (mBGTextureRegion != null) {
			scene.setBackground(new SpriteBackground(new Sprite(0, 0, mBGTextureRegion)));
		}

		// Create score text sprite
		mHUD = new HUD();

		scoreLabel = new Sprite(0, 10, mScoreLabelTextureRegion);
		// Scaling about the top-left corner keeps the given position as the visible top-left;
		// getWidth stays unscaled, so getWidth()/2 is the on-screen width.
		scoreLabel.setScaleCenter(0, 0);
		scoreLabel.setScale(0.5f);
		mHUD.attachChild(scoreLabel);
		// Placed just right of the half-size label, with room for 4 characters.
		scoreText = new ChangeableText(10 + scoreLabel.getWidth() / 2 + 5, 10, mNeoSansItalicFont, "0", HorizontalAlign.LEFT, 4);
		scoreText.setColor(0.4f, 0.7f, 0.2f);
		mHUD.attachChild(scoreText);

		timerLabel = new Sprite(10, 10, mTimerLabelTextureRegion);
		timerLabel.setScaleCenter(0, 0);
		timerLabel.setScale(0.5f);
		// Anchors the label from the right edge, leaving 60px for the timer digits; a 128px-wide
		// label gives x = 320-10-64-60 = 186.
		timerLabel.setPosition(CAM_X - 10 - timerLabel.getWidth() / 2 - 60, 10);
		mHUD.attachChild(timerLabel);
		// Starts 10px past the label's scaled right edge.
		timerText = new ChangeableText(timerLabel.getX() + timerLabel.getWidth() / 2 + 10, 10, mNeoSansItalicFont, "0", HorizontalAlign.CENTER, 4);
		timerText.setColor(0.4f, 0.7f, 0.2f);
		mHUD.attachChild(timerText);

		// Create debug text sprite
		debugText = new ChangeableText(0, CAMERA_HEIGHT - 12 - 6, mDebugFont, "-----------------------------------------------------");
		debugText.setColor(0.8f, 0.0f, 0.0f);
		mHUD.attachChild(debugText);
		debugText.setVisible(false);

		// The HUD is drawn over the scene by the camera, so these labels stay put regardless of
		// scene contents.
		mCamera.setHUD(mHUD);

		return scene;
	}

	@Override
	public void onLoadComplete() {
		// Starts equal to the whole-second clock, so the first frame does not count as a second
		// change.
		gameSeconds = (int) gameTime;
		this.getEngine().getScene().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (gameState == GAME_STATE_PLAY) {
					gameTime -= pSecondsElapsed;
					// Rounding up shows 3 while gameTime is 2.4 and only reaches 0 once gameTime
					// is 0 or below.
					int seconds = (int) Math.ceil(gameTime);

					timerText.setText(seconds + "");

					// High beeps sound at 3, 2 and 1, and a single low beep at 0.
					if (gameSeconds != seconds) {
						gameSeconds = seconds;
						if (seconds == 0) {
							mLowBeepSound.play();
						} else if (seconds <= 3) {
							mHighBeepSound.play();
						}
					}

					// Clamps the clock and removes this handler before endGame, so endGame runs
					// exactly once per round.
					if (seconds <= 0) {
						gameTime = 0;
						TestActivity.this.getEngine().getScene().unregisterUpdateHandler(this);
						endGame();
					}

					scoreText.setText(score + "");
				}
			}

			@Override
			public void reset() {
			}
		});
	}

	/**
	 * endGame treats the result as a percentage: it is shown with "%", colored by thresholds and
	 * saved to the application.
	 */
	protected int calculateScore() {
		// This should be implemented in subclass	
		return 100;
	}

	protected void endGame() {
		gameState = GAME_STATE_END;
		final float CAM_X = this.getEngine().getCamera().getWidth();
		final float CAM_Y = this.getEngine().getCamera().getHeight();
		final float CENTER_X = CAM_X / 2;
		// The result is centered 20px below the middle of the screen.
		final float CENTER_Y = CAM_Y / 2 + 20;

		int finalScore = calculateScore();

		// Stored before the animation, so the next screen can read it once the fade-out listener
		// fires.
		SobrietyTestApplication.sharedInstance.setScore(finalScore);

		final Text percentLabel = new Text(0, 0, mResultsFont, finalScore + "%");
		percentLabel.setPosition(CENTER_X - percentLabel.getWidth() / 2, CENTER_Y - percentLabel.getHeight() / 2);
		// 70 and up is green, 55 to 69 is yellow and below 55 is red; for example, 60 is yellow.
		if (finalScore >= 70) {
			percentLabel.setColor(0, 0.7f, 0);
		} else if (finalScore >= 55) {
			percentLabel.setColor(0.85f, 0.85f, 0);
		} else {
			percentLabel.setColor(0.7f, 0, 0);
		}
		// Starts invisible, so the first AlphaModifier fades it in.
		percentLabel.setAlpha(0.0f);

		// Pops to full size in 0.5s, grows to 1.1 over 1s, then shrinks to 0 in 0.5s; this totals
		// 2s, matching the 0.5 + 1 + 0.5 alpha sequence below.
		percentLabel.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.50f, 0.0f, 1.0f, EaseBackOut.getInstance()), new ScaleModifier(1.0f, 1.0f, 1.1f, EaseLinear.getInstance()), new ScaleModifier(0.5f, 1.1f, 0.0f, EaseBackIn.getInstance())));
		
		// Only the final fade-out carries endAnimationFinished, so navigation happens as the label
		// disappears.
		percentLabel.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5f, 0.0f, 1.0f, EaseSineOut.getInstance()), new DelayModifier(1.0f), new AlphaModifier(0.5f, 1.0f, 0.0f, endAnimationFinished, EaseSineOut.getInstance())));

		percentLabel.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					
		// Attached to the scene rather than the HUD, under the score and timer labels.
		this.getEngine().getScene().attachChild(percentLabel);
	}

	// ===========================================================
	// Listeners
	// ===========================================================
	protected IEntityModifier.IEntityModifierListener endAnimationFinished = new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			// Hides the finished label before leaving the activity.
			pItem.setVisible(false);

		  // An index of 2 or more opens the results screen, and any lower index returns to the
		  // wheel; CLEAR_TOP removes activities above an existing instance of the target.
		  if (SobrietyTestApplication.sharedInstance.getIndex() >= 2) {
		    Intent i = new Intent(TestActivity.this, ResultsActivity.class);
		    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
		  } else {
		    Intent i = new Intent(TestActivity.this, WheelActivity.class);
		    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
		  }
		}
	};
}
