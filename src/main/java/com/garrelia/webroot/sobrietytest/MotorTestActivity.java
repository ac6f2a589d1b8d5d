/*
 * Runs a timed tilt-control test in which the accelerometer rolls a ball around the screen and the
 * player must hold it inside a shrinking target long enough to score. Sensor callbacks store the
 * scaled tilt, and an engine update handler turns it into velocity and position every frame. The
 * same handler checks whether the ball's centre is inside the target circle and runs a four-second
 * dwell countdown. Finishing a countdown adds a point, shrinks the target and respawns it away
 * from the ball. The final result is the score as a clamped percentage of six.
 */
package com.garrelia.webroot.sobrietytest;

import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES11;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseCubicIn;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.EaseSineOut;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

/**
 * Builds on the shared test screen, using its camera size, score text, sounds, random source, game
 * time and game state, and is its own accelerometer listener.
 */
public class MotorTestActivity extends TestActivity implements SensorEventListener {

	/* Game logic */
	private final int TARGET_SCORE = 6;
	/**
	 * Multiplies raw accelerometer readings before they are added into velocity.
	 */
	private final float ACCELERATION = 3.0f;
	/**
	 * Applied to velocity once per update, whatever the elapsed time, so the ball slows down when
	 * the phone is held level.
	 */
	private final float FRICTION_COEFF = 0.9f;
	/**
	 * Keeps the ball's centre at least this far from every screen edge.
	 */
	private final int BALL_RADIUS = 32;
	/**
	 * Hit radius in pixels at scale 1; the hit test multiplies it by targetScale.
	 */
	private final int TARGET_RADIUS = 42;
	/**
	 * Taken off targetScale for each point, so after six points the scale is 1 - 6 * 0.075 = 0.55.
	 */
	private final float TARGET_SCALE_DECAY = 0.075f;
	private final int TARGET_MARGIN = 50;
	
	/**
	 * Seconds still needed on target; counts down from 4 while the ball stays inside.
	 */
	private float scoreCounter = 4.0f;
	/**
	 * Last whole-second value of scoreCounter, rounded up, so each second boundary is handled only
	 * once.
	 */
	private int scoreSeconds = 4;
	private float targetScale = 1.0f;
	private Boolean onTarget = false;
	
	/* Sensor stuff */
	private float accelX, accelY;
	/**
	 * In pixels per update rather than per second, because updateSpritePosition adds them straight
	 * to the centre.
	 */
	private float velocityX, velocityY;
	private SensorManager sensorManager;
	
	/* Textures and resources */
	private BitmapTextureAtlas mTargetTextureAtlas;
	private BitmapTextureAtlas mBallTextureAtlas;
	private BitmapTextureAtlas mCountdownFontTexture; 
	/**
	 * Target0 is the plain target; targets 1 to 3 are the overlays shown for countdown values 3, 2
	 * and 1.
	 */
	private TextureRegion mTarget0TextureRegion, mTarget1TextureRegion, mTarget2TextureRegion, mTarget3TextureRegion;
	private TextureRegion mBallOnTextureRegion, mBallOffTextureRegion;
	private StrokeFont mCountdownFont;
	
	/* Sprites and text */
	private Sprite mTarget0Sprite, mTarget1Sprite, mTarget2Sprite, mTarget3Sprite;
	/**
	 * Two stacked ball sprites that cross-fade to show whether the ball is on the target.
	 */
	private Sprite mBallSprite, mBallOnSprite;
	private Text mCountdownText;
	
	@Override
	public void onLoadResources() {
		super.onLoadResources();
		
		// Overrides the base time limit with 45 seconds for this test.
		gameTime = 45.0f;
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mBGTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		mBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBGTextureAtlas, this, "motor_bg.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBGTextureAtlas);
		
		this.mBallTextureAtlas = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBallOffTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallTextureAtlas, this, "motor_dot.png", 0, 0);
		// The ball atlas is 256 wide, so the two ball images sit side by side at x 0 and x 128.
		this.mBallOnTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBallTextureAtlas, this, "motor_dot_on.png", 128, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBallTextureAtlas);
		
		this.mTargetTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The four target images take one 256 by 256 quadrant each of the 512 atlas.
		this.mTarget0TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTargetTextureAtlas, this, "motor_target_0.png", 0, 0);
		this.mTarget1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTargetTextureAtlas, this, "motor_target_1.png", 256, 0);
		this.mTarget2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTargetTextureAtlas, this, "motor_target_2.png", 0, 256);
		this.mTarget3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTargetTextureAtlas, this, "motor_target_3.png", 256, 256);
		this.mEngine.getTextureManager().loadTexture(this.mTargetTextureAtlas);
		
		mCountdownFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Bold sans-serif at size 42, red fill with a black stroke of width 2, used for the
		// countdown digits.
		mCountdownFont = new StrokeFont(mCountdownFontTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), 42, true, Color.RED, 2, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(mCountdownFontTexture);
		this.getFontManager().loadFonts(mCountdownFont);
	}
	
	@Override
	public Scene onLoadScene() {
		Scene scene = super.onLoadScene();
		
		// Setup sensors
	    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	    // Registers here because the manager is created only now; onResume takes care of later
	    // registrations.
	    sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	  	      SensorManager.SENSOR_DELAY_GAME);
		
		// Top-left corner that centres the ball texture on the camera.
		final float CENTER_X = (CAMERA_WIDTH / 2) - (this.mBallOffTextureRegion.getWidth() / 2);
		final float CENTER_Y = (CAMERA_HEIGHT / 2) - (this.mBallOffTextureRegion.getHeight() / 2);
	    
		// All four target sprites start hidden at the origin; spawnNextTarget places, scales and
		// animates them.
		mTarget0Sprite = new Sprite(0, 0, this.mTarget0TextureRegion);
		mTarget0Sprite.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		mTarget0Sprite.setAlpha(0);
		scene.attachChild(mTarget0Sprite);
		
		mTarget1Sprite = new Sprite(0, 0, this.mTarget1TextureRegion);
		mTarget1Sprite.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		mTarget1Sprite.setAlpha(0);
		scene.attachChild(mTarget1Sprite);
		
		mTarget2Sprite = new Sprite(0, 0, this.mTarget2TextureRegion);
		mTarget2Sprite.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		mTarget2Sprite.setAlpha(0);
		scene.attachChild(mTarget2Sprite);
		
		mTarget3Sprite = new Sprite(0, 0, this.mTarget3TextureRegion);
		mTarget3Sprite.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		mTarget3Sprite.setAlpha(0);
		scene.attachChild(mTarget3Sprite);
		
        mBallSprite = new Sprite(CENTER_X, CENTER_Y, this.mBallOffTextureRegion);
        mBallSprite.setAlpha(0.8f);
        scene.attachChild(mBallSprite);
        
        // Starts invisible on the same spot as the plain ball and is faded in only while on
        // target.
        mBallOnSprite = new Sprite(CENTER_X, CENTER_Y, this.mBallOnTextureRegion);
        mBallOnSprite.setAlpha(0);
        mBallOnSprite.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        scene.attachChild(mBallOnSprite);
        
        
        // Running state
        gameState = GAME_STATE_PLAY;
        
        // Drives all movement, hit testing and scoring once per engine frame.
        mEngine.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				// Movement and scoring only happen while playing.
				if(gameState == GAME_STATE_PLAY) {
					updateSpritePosition(pSecondsElapsed);
					
					float halfBallWidth = mBallSprite.getWidth() / 2.0f;
					float halfBallHeight = mBallSprite.getHeight() / 2.0f;
					
					// Compares centres, using target0 as the reference for all four stacked target
					// sprites.
					float dX = ((mBallSprite.getX() + halfBallWidth) - (mTarget0Sprite.getX() + mTarget0Sprite.getWidth() / 2.0f));
					float dY = ((mBallSprite.getY() + halfBallHeight) - (mTarget0Sprite.getY() + mTarget0Sprite.getHeight() / 2.0f));
					// Left squared to avoid a square root; at scale 1 the limit is 42 * 42 = 1764,
					// so a ball 40 px off centre (1600) counts as inside.
					float distance = (dX * dX) + (dY * dY);
					
					float targetDistance = ((TARGET_RADIUS * targetScale) * (TARGET_RADIUS * targetScale));
					
					if(distance <= targetDistance) {
						// On the first frame inside, the timer resets to 4 and nothing is
						// subtracted, and the ball cross-fades to the on image.
						if(!onTarget) {
							scoreCounter = 4;
							scoreSeconds = 4;
							onTarget = true;
							
							mBallSprite.clearEntityModifiers();
							mBallSprite.registerEntityModifier(new AlphaModifier(0.5f, mBallSprite.getAlpha(), 0.0f, EaseStrongOut.getInstance()));
							mBallOnSprite.clearEntityModifiers();
							mBallOnSprite.registerEntityModifier(new AlphaModifier(0.5f, mBallOnSprite.getAlpha(), 0.8f, EaseStrongOut.getInstance()));
						} else {
							scoreCounter -= pSecondsElapsed;
							// Rounding up gives 4 until a full second has passed, then 3, 2, 1 and
							// 0, so the digits show at about 1, 2 and 3 seconds and the point
							// comes at 4.
							int newScoreSeconds = (int) Math.ceil(scoreCounter);
							
							if(newScoreSeconds != scoreSeconds) {
								scoreSeconds = newScoreSeconds;
								
								// Values 3, 2 and 1 show a digit and the matching target overlay;
								// 0 scores.
								if(scoreSeconds > 0 && scoreSeconds < 4) {
									spawnCountdownText(scoreSeconds);
								} else if(scoreSeconds <= 0) {
									incrementScore();
								}
							}
						}
					} else {
						// Leaving the target at any time cancels the countdown and its digit, and
						// fades the ball back to the plain image.
						if(onTarget) {
							scoreCounter = 4;
							scoreSeconds = 4;
							clearCountdownText();
							
							onTarget = false;
							
							mBallSprite.clearEntityModifiers();
							mBallSprite.registerEntityModifier(new AlphaModifier(0.5f, mBallSprite.getAlpha(), 0.8f, EaseStrongOut.getInstance()));
							mBallOnSprite.clearEntityModifiers();
							mBallOnSprite.registerEntityModifier(new AlphaModifier(0.5f, mBallOnSprite.getAlpha(), 0.0f, EaseStrongOut.getInstance()));
						}
					}
				}
			}
		});
        
        spawnNextTarget();
		
		return scene;
	}
	
	protected void incrementScore() {
		// Also called from the update handler once a four-second dwell has finished.
		mDingSound.play();
		
		// Increment score
		score++;
		scoreText.setText("" + score);
		
		// Set scoretext color
		float percentScore = score * 1.0f / TARGET_SCORE;
		if(percentScore >= 0.7f) {
			scoreText.setColor(0.4f, 0.7f, 0.2f);
		} else if(percentScore >= 0.5f) {
			scoreText.setColor(0.7f, 0.7f, 0.0f);
		} else {
			scoreText.setColor(0.7f, 0.0f, 0.0f);
		}

		
		
		// Shrinks the target before spawning, because spawnNextTarget reads targetScale for its
		// scale animation.
		targetScale -= TARGET_SCALE_DECAY;
		spawnNextTarget();
		
		// The new target is away from the ball, so the countdown state and ball image are put back
		// to off target.
		scoreCounter = 4;
		scoreSeconds = 4;
		onTarget = false;
		
		mBallSprite.clearEntityModifiers();
		mBallSprite.registerEntityModifier(new AlphaModifier(0.5f, mBallSprite.getAlpha(), 0.8f, EaseStrongOut.getInstance()));
		mBallOnSprite.clearEntityModifiers();
		mBallOnSprite.registerEntityModifier(new AlphaModifier(0.5f, mBallOnSprite.getAlpha(), 0.0f, EaseStrongOut.getInstance()));
	}
	
	/**
	 * Removes any earlier digit first, so at most one countdown text is attached at a time.
	 */
	protected void spawnCountdownText(int count) {
		clearCountdownText();
		
		// Shows only the overlay that matches the digit, for example overlay 2 for a count of 2.
		if(count == 3) {
			mTarget0Sprite.setAlpha(0);
			mTarget1Sprite.setAlpha(1);
			mTarget2Sprite.setAlpha(0);
			mTarget3Sprite.setAlpha(0);
		} else if(count == 2) {
			mTarget0Sprite.setAlpha(0);
			mTarget1Sprite.setAlpha(0);
			mTarget2Sprite.setAlpha(1);
			mTarget3Sprite.setAlpha(0);
		} else if(count == 1) {
			mTarget0Sprite.setAlpha(0);
			mTarget1Sprite.setAlpha(0);
			mTarget2Sprite.setAlpha(0);
			mTarget3Sprite.setAlpha(1);
		}
		
		mTickSound.play();
		
		mCountdownText = new Text(0, 0, mCountdownFont, count + "");
		// Centres the digit horizontally on the ball, using the font's measured string width.
		float textX = mBallSprite.getX() + (mBallSprite.getWidth() / 2.0f) - (mCountdownFont.getStringWidth(count+"") / 2); 
		mCountdownText.setPosition(textX, (mBallSprite.getY() + (mBallSprite.getHeight() / 2.0f) - (mCountdownText.getHeight()/2.0f)));
		
		// Holds for 0.5 s and then shrinks over 0.5 s, so each digit lasts about the one second
		// until the next.
		mCountdownText.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.5f),
				new ScaleModifier(0.5f, 1.0f, 0.00001f, EaseCubicIn.getInstance())
				));
		
		getEngine().getScene().attachChild(mCountdownText);
	}
	
	protected void clearCountdownText() {
		// Safe to call when no digit is showing, which happens whenever the ball leaves before the
		// first digit.
		if(mCountdownText != null) {
			mCountdownText.detachSelf();
			mCountdownText = null;
		}
	}
	
	protected void spawnNextTarget() {
		float newX;
		float newY;
		
		// 20 is the height reserved for the HUD at the top
		newX = random.nextInt(CAMERA_WIDTH - TARGET_MARGIN*2) + TARGET_MARGIN;
		newY = random.nextInt(CAMERA_HEIGHT - 20 - TARGET_MARGIN*2) + TARGET_MARGIN + 20;
		
		float ballX = mBallSprite.getX() + (mBallSprite.getWidth() / 2.0f);
		float ballY = mBallSprite.getY() + (mBallSprite.getHeight() / 2.0f);

		// Redraws until the centre is at least 84 px (two target radii) away from the ball's
		// centre on both axes at once.
		while(Math.abs(newX - ballX) < (TARGET_RADIUS * 2) ||
				Math.abs(newY - ballY) < (TARGET_RADIUS * 2)) {
			newX = random.nextInt(CAMERA_WIDTH - TARGET_MARGIN*2) + TARGET_MARGIN;
			newY = random.nextInt(CAMERA_HEIGHT - 20 - TARGET_MARGIN*2) + TARGET_MARGIN + 20;
		}
		
		// Offsets by half the texture so the sprite's centre lands on the chosen point; the other
		// three copy that corner.
		mTarget0Sprite.setPosition(newX - (mTarget0TextureRegion.getWidth() / 2), newY - (mTarget0TextureRegion.getHeight() / 2));
		mTarget1Sprite.setPosition(mTarget0Sprite.getX(), mTarget0Sprite.getY());
		mTarget2Sprite.setPosition(mTarget0Sprite.getX(), mTarget0Sprite.getY());
		mTarget3Sprite.setPosition(mTarget0Sprite.getX(), mTarget0Sprite.getY());
		
		mTarget0Sprite.setScale(0.0f);
		mTarget0Sprite.setAlpha(1.0f);
		mTarget1Sprite.setAlpha(0.0f);
		mTarget2Sprite.setAlpha(0.0f);
		mTarget3Sprite.setAlpha(0.0f);
		// Overlays 1 to 3 are set straight to the current scale, while target0 grows into it.
		mTarget1Sprite.setScale(targetScale);
		mTarget2Sprite.setScale(targetScale);
		mTarget3Sprite.setScale(targetScale);
		
		// Timeline from spawn: target0 grows over 0 to 0.3 s, fades out by 0.5 s, stays hidden
		// until 0.9 s and is fully back at 1.1 s.
		mTarget0Sprite.registerEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.3f, 0.0f, targetScale, EaseSineOut.getInstance()),
				new AlphaModifier(0.2f, 1.0f, 0.0f, EaseLinear.getInstance()),
				new DelayModifier(0.4f),
				new AlphaModifier(0.2f, 0.0f, 1.0f, EaseLinear.getInstance())
				));
		
		// Overlays 1, 2 and 3 each fade in then out over 0.4 s, starting at 0.3, 0.5 and 0.7 s, so
		// they flash in order while target0 is hidden.
		mTarget1Sprite.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.3f),
				new AlphaModifier(0.2f, 0.0f, 1.0f, EaseLinear.getInstance()),
				new AlphaModifier(0.2f, 1.0f, 0.0f, EaseLinear.getInstance())
				));
		
		mTarget2Sprite.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.5f),
				new AlphaModifier(0.2f, 0.0f, 1.0f, EaseLinear.getInstance()),
				new AlphaModifier(0.2f, 1.0f, 0.0f, EaseLinear.getInstance())
				));
		
		mTarget3Sprite.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.7f),
				new AlphaModifier(0.2f, 0.0f, 1.0f, EaseLinear.getInstance()),
				new AlphaModifier(0.2f, 1.0f, 0.0f, EaseLinear.getInstance())
				));
	}
	
	/**
	 * Score as a percentage of six, rounded and clamped to 0 to 100; for example 4 points gives
	 * round(66.67) = 67 and 7 points gives 117, clamped to 100.
	 */
	@Override
	protected int calculateScore() {
		// Calculate motor ability
		return Math.max(Math.min(Math.round((score * 1.0f / TARGET_SCORE) * 100.0f), 100), 0);
	}
	
	@Override
	public void onResume() {
		// The first resume registers the accelerometer in onLoadScene; later ones take it back here.
		if (sensorManager != null) {
			// Uses the same game-rate sampling as the first registration.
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
	public void onAccuracyChanged(Sensor sensor, int accuracy) {		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			switch(event.sensor.getType()) {
			// Only x and y are used; z is ignored, and readings are scaled by ACCELERATION before
			// being stored.
			case Sensor.TYPE_ACCELEROMETER:
				accelX = event.values[0] * ACCELERATION;
				accelY = event.values[1] * ACCELERATION;
				break;
			}
		}
	}
	
	private void updateSpritePosition(float pSecondsElapsed) {
		// X tilt is subtracted and Y tilt is added, so the ball rolls toward the lowered side in
		// screen coordinates. For example, a reading of 2 gives accelX 6, and at 0.02 s per frame
		// velocityX falls by 0.12 and then to -0.108 after friction.
		velocityX -= accelX * pSecondsElapsed;
		velocityY += accelY * pSecondsElapsed;
		
		// Skips all work when both velocities are exactly zero.
		if(velocityX != 0 || velocityY != 0) {
			velocityX = velocityX * FRICTION_COEFF;
			velocityY = velocityY * FRICTION_COEFF;
			
			// Works on the ball's centre, so the bounds below are plain radius offsets.
			float sX = mBallSprite.getX() + (mBallSprite.getWidth() / 2.0f);
			float sY = mBallSprite.getY() + (mBallSprite.getHeight() / 2.0f);
			
			// Screen bounds for the ball centre
			int tL = BALL_RADIUS;
			// Centre limits are [32, width - 32] across and [32, height - 32] down.
			int lL = BALL_RADIUS;
			int rL = CAMERA_WIDTH - BALL_RADIUS;
			int bL = CAMERA_HEIGHT - BALL_RADIUS;
			
			// A centre already left of or above the bound snaps to it and loses that velocity;
			// going past the right or bottom bound does the same.
			if(sX >= lL) {
				sX = sX + velocityX;
			} else {
				sX = lL;
				velocityX = 0;
			}
			
			if(sX > rL) {
				sX = rL;
				velocityX = 0;
			}
			
			if(sY >= tL) {
				sY = sY + velocityY;
			} else {
				sY = tL;
				velocityY = 0;
			}
			
			if(sY > bL) {
				sY = bL;
				velocityY = 0;
			}
			
			// Final clamp that catches a step which has just carried the centre past the left or
			// top bound.
			if(sX < lL) {
				sX = lL;
			} else if(sX > rL) {
				sX = rL;
			}
			
			if(sY < tL) {
				sY = tL;
			} else if(sY > bL) {
				sY = bL;
			}
			
			mBallSprite.setPosition(sX - (mBallSprite.getWidth()/2.0f), sY - (mBallSprite.getHeight()/2.0f));
			// Moves both ball sprites together so the cross-fade always lines up.
			mBallOnSprite.setPosition(sX - (mBallOnSprite.getWidth()/2.0f), sY - (mBallOnSprite.getHeight()/2.0f));
			
			// Keeps any countdown digit centred on the ball while it moves.
			if(mCountdownText != null) {
				float textX = mBallSprite.getX() + (mBallSprite.getWidth() / 2.0f) - (mCountdownFont.getStringWidth(mCountdownText.getText()) / 2);
				mCountdownText.setPosition(textX, (mBallSprite.getY() + (mBallSprite.getHeight() / 2.0f) - (mCountdownText.getHeight()/2.0f)));
			}
		}
	}
}
