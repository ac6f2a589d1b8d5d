/*
 * Runs a timed vision test where two copies of one image circle the screen centre on opposite
 * sides while their distance from it swells and shrinks, and the player taps to freeze that
 * distance. On each engine frame in the play state, the update handler scales speed, peak radius
 * and spin by the share of game time already used. A tap counts only after the images have reached
 * a peak at least once; it records the current radius and ends the game. The score rewards a small
 * radius relative to the current peak, and ending shows a white flash before the parent's end
 * logic runs.
 */
package com.garrelia.webroot.sobrietytest;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;

public class VisionTestActivity extends TestActivity {
	// Image
	private BitmapTextureAtlas mImageTextureAtlas;
	private TextureRegion mImageTextureRegion;
	private Sprite mImage1Sprite;
	private Sprite mImage2Sprite;
	private Rectangle mFlashRect;

	// Constants
	private final int GROWING = 0;
	private final int SHRINKING = 1;

	private final float MIN_RATE = 600f;
	private final float MAX_RATE = 1800f;
	private final float MAX_SPREAD = 30f;
	private final float MIN_SPREAD = 20f;
	private final float MAX_OSC = 4.2f;
	private final float MIN_OSC = 0.59999996f;
	private final float MAX_GAME_TIME = 32f;

	// Variables
	private int maxSelections = 0;
	/**
	 * Stays false until the first peak of the spread and is cleared by the first accepted tap, so
	 * later touches do nothing.
	 */
	private boolean canSelect = false;
	private float spreadRate = MAX_RATE;
	private int spreadDirection = GROWING;
	private float spreadRadius = 0f;
	private float spreadPhase = 0f;
	/**
	 * Negative one marks that no tap was taken, and calculateScore then returns 0.
	 */
	private float selectedRadius = -1f;
	private ArrayList<Float> selections = null;

	@Override
	public void onLoadResources() {
		// Setup Image
		super.onLoadResources();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mImageTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Load Image
		mImageTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mImageTextureAtlas, this,
				"vision_dog1.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mImageTextureAtlas);
	}

	@Override
	public Scene onLoadScene() {
		// Setup Scene
		Scene scene = super.onLoadScene();
		scene.setBackground(new ColorBackground(0f, 0f, 0f));
		selections = new ArrayList<Float>();

		// Game time
		gameTime = MAX_GAME_TIME;

		// Hide score
		scoreText.setVisible(false);
		scoreLabel.setVisible(false);

		// Create Image Sprites
		mImage1Sprite = new Sprite(0, 0, mImageTextureRegion);
		scene.attachChild(mImage1Sprite);
		mImage2Sprite = new Sprite(0, 0, mImageTextureRegion);
		scene.attachChild(mImage2Sprite);

		// Create and attach flash rectangle
		mFlashRect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		mFlashRect.setColor(1f, 1f, 1f);
		mFlashRect.setAlpha(0f);
		// Attached last so the flash is drawn over both images; alpha 0 keeps it hidden until the
		// game ends.
		scene.attachChild(mFlashRect);

		// Setup Touch Listener
		scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
				// Every touch event reaches this, but grabSelection ignores all of them except the
				// first one after a peak.
				grabSelection();
				return true;
			}
		});

		// Move image
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (gameState == GAME_STATE_PLAY) {
					float percentGameProgress = 1f - (gameTime / MAX_GAME_TIME);
					// Progress runs from 0 to 1 as gameTime falls from 32 to 0, so the speed drops
					// from 18 to 6 per second; at half time it is (1800 - 600) / 100 = 12.
					spreadRate = (MAX_RATE - ((MAX_RATE - MIN_RATE) * percentGameProgress)) / 100f;
					if (spreadDirection == GROWING) {
						// The peak falls from 30 at the start to 20 at the end, and the radius may
						// pass it by one frame's step before turning.
						if (spreadRadius < MAX_SPREAD - 10f * percentGameProgress) {
							spreadRadius += spreadRate * pSecondsElapsed;
						} else {
							spreadDirection = SHRINKING;
							canSelect = true;
							maxSelections++;
						}
					} else {
						if (spreadRadius > 0) {
							spreadRadius -= spreadRate * pSecondsElapsed;
						} else {
							spreadDirection = GROWING;
							// Clamps the negative overshoot of the last shrinking step.
							spreadRadius = 0f;
						}
					}

					// Angular speed falls from 4.2 to about 0.6 radians per second as the game
					// runs.
					spreadPhase += (MAX_OSC - (MAX_OSC - MIN_OSC) * percentGameProgress) * pSecondsElapsed;

					float cx = CAMERA_WIDTH / 2;
					float cy = CAMERA_HEIGHT / 2;
					mImage1Sprite.setPosition(cx - mImage1Sprite.getWidth() / 2 + (float)Math.cos(spreadPhase) * spreadRadius,
							cy - mImage1Sprite.getHeight() / 2 + (float)Math.sin(spreadPhase) * spreadRadius);
					// Adding pi puts the second copy opposite the first; the first sprite's size
					// works here because both use one texture region.
					mImage2Sprite.setPosition(
							cx - mImage1Sprite.getWidth() / 2 + (float)Math.cos(spreadPhase + Math.PI) * spreadRadius,
							cy - mImage1Sprite.getHeight() / 2 + (float)Math.sin(spreadPhase + Math.PI) * spreadRadius);
				}
			}
		});

		// Set after the handler is registered, because the handler does nothing while not playing.
		gameState = GAME_STATE_PLAY;
		return scene;
	}

	@Override
	protected void endGame() {
		gameState = GAME_STATE_END;
		// Flash the screen white on completion
		mFlashRect.clearEntityModifiers();
		// The modifier fades from the current alpha, so alpha is forced to 1 first; clearing
		// modifiers beforehand stops an earlier fade from fighting this one.
		mFlashRect.setAlpha(1f);
		mFlashRect.registerEntityModifier(new AlphaModifier(0.2f, mFlashRect.getAlpha(), 0f,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
						// The parent's end logic runs only after the 0.2 second fade finishes.
						VisionTestActivity.super.endGame();
					}

					@Override
					public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
					}
				}, EaseCubicOut.getInstance()));
	}

	@Override
	protected int calculateScore() {
		// Recomputes the peak with the same formula as the handler's limit. For example, at
		// progress 0 the peak is 30, and a tap at radius 12 scores 100 * (30 - 12) / 30 = 60,
		// clamped to the range 0..100.
		int maxSpreadRun = Math.round(MAX_SPREAD - ((MAX_SPREAD - MIN_SPREAD) * (1f - (gameTime / MAX_GAME_TIME))));
		float score = 100f * ((maxSpreadRun - selectedRadius) / maxSpreadRun);
		return selectedRadius != -1f ? Math.max(Math.min(Math.round(score), 100), 0) : 0;
	}

	private void grabSelection() {
		// Grab selection
		if (canSelect) {
			canSelect = false;
			selectedRadius = spreadRadius;
			endGame();
		}
	}

}
