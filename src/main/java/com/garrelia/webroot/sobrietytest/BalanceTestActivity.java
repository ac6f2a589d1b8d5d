/*
 * Runs a balance test on the accelerometer, with a bubble that slides sideways with the Y tilt
 * over a level image. An update handler first runs a countdown that shows shrinking numbers and
 * beeps, then takes the current tilt as the home reference and switches to play. In play, each
 * time captureTimer runs out, the change in X and Y tilt since the previous sample, beyond a small
 * threshold, is taken off a score that starts at 100. onSensorChanged only stores the latest
 * readings in fields the handler reads. calculateScore adds a final penalty for Y drift from home,
 * and endGame vibrates before handing off to the parent.
 */
package com.garrelia.webroot.sobrietytest;

import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Date;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseCubicIn;

public class BalanceTestActivity extends TestActivity implements SensorEventListener {
	/**
	 * Copied into the inherited gameTime when the scene is built.
	 */
	private final float MAX_GAME_TIME = 15.0f;
	/**
	 * Seconds between tilt samples during play.
	 */
	private final float MAX_CAPTURE_TIME = 0.2f;
	
	private final float TILT_MULTIPLIER = 1.0f;
	/**
	 * A change up to this much per sample costs nothing; only the excess counts.
	 */
	private final float TILT_PENALTY_THRESHOLD = 0.1f;
	
	/**
	 * Fixed shifts from the screen centre, applied after every re-centring of the bubble and
	 * ghost.
	 */
	private final float BUBBLE_CENTER_OFFSET_X = -8.0f;
	private final float BUBBLE_CENTER_OFFSET_Y = -22.0f;
	
	/**
	 * Multiplier for the final Y drift penalty in calculateScore.
	 */
	private final float HOME_TILT_PENALTY = 7.0f;
	
	/* Game States */
	private final int GAME_STATE_COUNTDOWN = 99;
	
	/* Timers */
	private float countdownTime = 6.0f;
	/**
	 * Counts down from MAX_CAPTURE_TIME during play and is reset after each sample.
	 */
	private float captureTimer;
	
	/* Countdown */
	private int countdownSeconds = 6;
	
	/* Textures */
	private BitmapTextureAtlas mLevelTextureAtlas;
	private TextureRegion mLevelTextureRegion;
	private BitmapTextureAtlas mBubbleTextureAtlas;
	private TextureRegion mBubbleTextureRegion;
	private BitmapTextureAtlas mLinesTextureAtlas;
	private TextureRegion mLinesTextureRegion;
	
	/* Fonts */
	private BitmapTextureAtlas mCountdownFontTexture;
	private StrokeFont mCountdownFont;
	
	/* Sprites */
	private Sprite mBubbleSprite;
	private Sprite mGhostSprite;
	
	/* Text */
	private Text mCountdownText;
	
	/* Other */
	private SensorManager sensorManager;
	/**
	 * Latest accelerometer readings, written in onSensorChanged and read by the update handler
	 * each frame.
	 */
	private float tiltX;
	private float tiltY;
	private float tiltZ;
	/**
	 * Tilt captured when the countdown ends; calculateScore measures drift from it.
	 */
	private float homeTiltX;
	private float homeTiltY;
	private float homeTiltZ;
	/**
	 * Tilt at the previous sample; each sample's penalty is the change since these values.
	 */
	private float lastTiltX;
	private float lastTiltY;
	private float lastTiltZ;
	
	@Override
	public Engine onLoadEngine() {
		random = new Random(new Date().getTime());
		
		CAMERA_WIDTH = 480;
		CAMERA_HEIGHT = 320;
		
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		
		// Landscape 480x320 with ratio scaling; sound is enabled for the countdown beeps.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsSound(true));
	}
	
	@Override
	public void onLoadResources() {
		super.onLoadResources();
		
		/* Level */
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Each image gets its own 512x512 atlas at origin 0,0, so each asset must fit in 512
		// pixels per side.
		mLevelTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLevelTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLevelTextureAtlas, this, "balance_level.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mLevelTextureAtlas);
		
		/* Bubble */
		mBubbleTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBubbleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBubbleTextureAtlas, this, "balance_bubble.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mBubbleTextureAtlas);
		
		/* Board lines */
		mLinesTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLinesTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLinesTextureAtlas, this, "balance_level_lines.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mLinesTextureAtlas);
		
		/* Countdown numbers */
		mCountdownFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 100-pixel bold sans-serif digits, red fill with a 2-pixel black stroke.
		mCountdownFont = new StrokeFont(mCountdownFontTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), 100, true, 0xFFFF0000, 2, 0xFF000000);
		mEngine.getTextureManager().loadTexture(mCountdownFontTexture);
		getFontManager().loadFonts(mCountdownFont);
	}
	
	@Override
	public Scene onLoadScene() {
		Scene scene = super.onLoadScene();
		// Required for the vibrate call in endGame.
		mEngine.enableVibrator(this);
		
		scene.setBackground(new ColorBackground(1.0f, 1.0f, 1.0f));
		
		// Level, ghost, bubble and lines are attached in that order, so the lines draw over both
		// bubbles.
		Sprite levelSprite = new Sprite(0, 0, mLevelTextureRegion);
		centerSpriteInScene(levelSprite);
		scene.attachChild(levelSprite);
		
		debugText.setVisible(false);
		
		mGhostSprite = new Sprite(0, 0, mBubbleTextureRegion);
		centerSpriteInScene(mGhostSprite);
		mGhostSprite.setPosition(mGhostSprite.getX() + BUBBLE_CENTER_OFFSET_X, mGhostSprite.getY() + BUBBLE_CENTER_OFFSET_Y);
		// The ghost is a faint copy; it tracks the tilt only during the countdown, so once play
		// starts it stays where the bubble was.
		mGhostSprite.setAlpha(0.25f);
		mGhostSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(mGhostSprite);
		
		mBubbleSprite = new Sprite(0, 0, mBubbleTextureRegion);
		centerSpriteInScene(mBubbleSprite);
		mBubbleSprite.setPosition(mBubbleSprite.getX() + BUBBLE_CENTER_OFFSET_X, mBubbleSprite.getY() + BUBBLE_CENTER_OFFSET_Y);
		scene.attachChild(mBubbleSprite);
		
		Sprite linesSprite = new Sprite(0, 0, mLinesTextureRegion);
		centerSpriteInScene(linesSprite);
		scene.attachChild(linesSprite);
		
		gameTime = MAX_GAME_TIME;
		captureTimer = MAX_CAPTURE_TIME;
		score = 100;
		
		scoreText.setText(String.valueOf(score));
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The first registration happens here; onResume registers again only once sensorManager
        // exists.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (gameState == GAME_STATE_COUNTDOWN) {
					// ceil turns 5.3 into 6 and 5.0 into 5. Starting at 6.0 against
					// countdownSeconds 6, the numbers 5 down to 1 appear, the low beep sounds on
					// 3, 2 and 1, and reaching 0 starts play.
					int seconds = (int) Math.ceil(countdownTime);
					
					if (seconds < countdownSeconds) {
						countdownSeconds = seconds;
						
						if (countdownSeconds > 0) {
							spawnCountdownText(countdownSeconds);
							if (countdownSeconds <= 3) {
								mLowBeepSound.play();
							}
						} else {
							// Countdown finished: start the test and take the current tilt as reference
							gameState = GAME_STATE_PLAY;
							mHighBeepSound.play();
							// The reference is whatever reading the sensor last delivered before
							// this frame.
							homeTiltX = tiltX;
							homeTiltY = tiltY;
							homeTiltZ = tiltZ;
							lastTiltX = tiltX;
							lastTiltY = tiltY;
							lastTiltZ = tiltZ;
						}
					}
					
					updateGhostPosition();
					updateBubblePosition();
					
					// Decremented after the checks, so the first frame sees 6 and shows nothing.
					countdownTime -= pSecondsElapsed;
				} else if (gameState == GAME_STATE_PLAY) {
					captureTimer -= pSecondsElapsed;
					
					if (captureTimer <= 0) {
						// Example: Y moves from 0.30 to 0.75 with no X change, modY = 0.45 - 0.1 =
						// 0.35, which rounds to 0; a sample costs a point only when the combined
						// excess reaches 0.5.
						float modX = Math.max(0, Math.abs(tiltX - lastTiltX) - TILT_PENALTY_THRESHOLD);
						float modY = Math.max(0, Math.abs(tiltY - lastTiltY) - TILT_PENALTY_THRESHOLD);
						lastTiltX = tiltX;
						lastTiltY = tiltY;
						lastTiltZ = tiltZ;
						
						score -= Math.round((TILT_MULTIPLIER * modX) + (TILT_MULTIPLIER * modY));
						// Clamped at 0; the colour is green from 70, yellow from 55 to 69 and red
						// below 55.
						if (score < 0) score = 0;
						if (score >= 70) {
							scoreText.setColor(0.0f, 0.7f, 0.0f);
						} else if (score >= 55) {
							scoreText.setColor(0.7f, 0.7f, 0.0f);
						} else {
							scoreText.setColor(0.7f, 0.0f, 0.0f);
						}
						
						// Reset to the full interval; any overshoot past zero is dropped.
						captureTimer = MAX_CAPTURE_TIME;
					}
					
					// The bubble follows the tilt every frame in play; the ghost does not.
					updateBubblePosition();
				}
			}
			
			@Override
			public void reset() { }
		});
		
		gameState = GAME_STATE_COUNTDOWN;
		
		return scene;
	}
	
	protected void updateGhostPosition() {
		centerSpriteInScene(mGhostSprite);
		// Only tiltY moves the sprite, and only sideways: tiltY 1.0 shifts it 30 units left of its
		// centred spot. Re-centring first keeps the shifts from adding up across frames.
		mGhostSprite.setPosition(mGhostSprite.getX() + BUBBLE_CENTER_OFFSET_X - tiltY * 30.0f, mGhostSprite.getY() + BUBBLE_CENTER_OFFSET_Y);
	}
	
	protected void updateBubblePosition() {
		centerSpriteInScene(mBubbleSprite);
		mBubbleSprite.setPosition(mBubbleSprite.getX() + BUBBLE_CENTER_OFFSET_X - tiltY * 30.0f, mBubbleSprite.getY() + BUBBLE_CENTER_OFFSET_Y);
	}
	
	protected void spawnCountdownText(int count) {
		// Removes the previous number so only one is on screen.
		clearCountdownText();
		
		mCountdownText = new Text(0, 0, mCountdownFont, count + "");
		mCountdownText.setPosition(CAMERA_WIDTH / 2 - mCountdownText.getWidth() / 2,
								   CAMERA_HEIGHT / 2 - mCountdownText.getHeight() / 2);
								   
		// Held at full size for 0.5 s, then shrunk over 0.5 s, so each number is gone about when
		// the next second arrives.
		mCountdownText.registerEntityModifier(new SequenceEntityModifier(
			new DelayModifier(0.5f),
			new ScaleModifier(0.5f, 1, 0.00001f, EaseCubicIn.getInstance())
		));
		getEngine().getScene().attachChild(mCountdownText);
	}
	
	protected void clearCountdownText() {
		if (mCountdownText != null) {
			mCountdownText.detachSelf();
			mCountdownText = null;
		}
	}
	
	@Override
	protected int calculateScore() {
		float modX = Math.max(0, Math.abs(lastTiltX - homeTiltX) - TILT_PENALTY_THRESHOLD);
		float modY = Math.max(0, Math.abs(lastTiltY - homeTiltY) - TILT_PENALTY_THRESHOLD);
		float modZ = Math.max(0, Math.abs(lastTiltZ - homeTiltZ) - TILT_PENALTY_THRESHOLD);
		
		// The deduction comes from Y drift alone, using the last sampled tilt rather than the live
		// reading: lastTiltY 1.2 against homeTiltY 0.0 is 1.1 excess, times 7 rounds to 8 points.
		int deductedPoints = Math.round((TILT_MULTIPLIER * modY) * HOME_TILT_PENALTY);
		score -= deductedPoints;
		if (score < 0) score = 0;
		
		return score;
	}
	
	@Override
	protected void endGame() {
		// Vibrates for 500 ms before the parent's end handling.
		mEngine.vibrate(500);
		super.endGame();
	}
	
	@Override
	public void onResume() {
		// The first resume registers the accelerometer in onLoadScene; later ones take it back here.
		if (sensorManager != null) {
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// The accelerometer is let go while the screen is paused.
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The switch ignores any sensor type other than the accelerometer.
		synchronized (this) {
			switch (event.sensor.getType()) {
				case Sensor.TYPE_ACCELEROMETER:
					tiltX = event.values[0];
					tiltY = event.values[1];
					tiltZ = event.values[2];
					// The readout is updated on every event even though onLoadScene hides it.
					debugText.setText(String.format("x:%.2f | y:%.2f", tiltX, tiltY));
					break;
			}
		}
	}
}
