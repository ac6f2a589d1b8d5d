/*
 * Runs the home screen as an AndEngine game inside an XML layout: a 320x480 portrait camera with
 * sound, a background, a settings button, a header and a start button. After loading, a feature
 * sprite drops in and swings like a pendulum with a chime. Horizontal drags and sideways
 * accelerometer shakes both lead to swingFeatureLeft or swingFeatureRight. Those two methods share
 * a swingDelay lockout that an update handler counts down each frame. The start button resets the
 * application's game state and opens the wheel screen; the settings button opens settings.
 */
package com.garrelia.webroot.sobrietytest;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseSineIn;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;
import org.anddev.andengine.util.modifier.ease.EaseSineOut;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

public class HomeActivity extends LayoutGameActivity implements SensorEventListener {
	private Camera mCamera;
	private static final int CAMERA_WIDTH = 320;
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * Compared in onSensorChanged with the X change in m/s² divided by the elapsed milliseconds
	 * and times 10000; for example a change of 4.5 over 110 ms gives about 409, which is above 400
	 * and starts a swing.
	 */
	private static final int SHAKE_THRESHOLD = 400;

	private BitmapTextureAtlas mBitmapTextureAtlas;
	private TextureRegion mFeatureTextureRegion;
	
	private BitmapTextureAtlas mUITextureAtlas;
	private TextureRegion mHeaderTextureRegion;
	private TextureRegion mButtonTextureRegion;
	private TextureRegion mSettingsTextureRegion;
	
	private BitmapTextureAtlas mBGTextureAtlas;
	private TextureRegion mBGTextureRegion;

	private SensorManager sensorManager;
	
	private SurfaceScrollDetector mScrollDetector;
	
	private Sprite feature;

	/**
	 * Last accelerometer reading. Only the X axis feeds the shake test; Y and Z are only stored.
	 */
	private float accX;
	private float accY;
	private float accZ;
	private float lastX;
	private float lastY;
	private float lastZ;
	/**
	 * Starting at -1 makes the first sensor event pass the 100 ms gate, so it is compared against
	 * lastX's default of 0.
	 */
	private long lastUpdate = -1;
	/**
	 * Seconds left before another swing may start. The initial 2 s blocks swings while the intro
	 * drop (0.5 s) and most of the intro swing (ends at 2.15 s) play, so clearEntityModifiers
	 * cannot cut the drop short.
	 */
	private float swingDelay = 2f;
	
	private Sound mChimeSound;
	
	
    /**
     * Attached only to the first rotation of each swing sequence, so the chime plays once per
     * swing, when that step starts; it needs mChimeSound to have loaded in onLoadResources.
     */
    protected IEntityModifier.IEntityModifierListener chimeListener = new IEntityModifier.IEntityModifierListener() {
		
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			mChimeSound.play();
		}
		
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			
		}
	};
	
	/* (non-Javadoc)
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onDestroy()
	 */
	@Override
	public void onDestroy() {
	    super.onDestroy();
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
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The true argument requests fullscreen, the ratio policy keeps the 320:480 aspect, and
		// setNeedsSound(true) gives the engine the sound manager that the chime is created from.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera).setNeedsSound(true));
	}
	
	@Override
	public void onLoadResources() {
		// The base path is global factory state, so it must be set before the createFromAsset
		// calls below.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFeatureTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "home_feature.png", 0, 0);
		
		// Header and button share one 512x128 atlas and are stacked vertically; the button starts
		// at y 60, so the header must fit in the rows above it.
		this.mUITextureAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mHeaderTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mUITextureAtlas, this, "webroot_splashheader.png", 0, 0);
		this.mButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mUITextureAtlas, this, "get_started_btn.png", 0, 60);
		
		this.mBGTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		this.mBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBGTextureAtlas, this, "home_bg.png", 0, 0);
		
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);
		this.mEngine.getTextureManager().loadTexture(this.mUITextureAtlas);
		this.mEngine.getTextureManager().loadTexture(this.mBGTextureAtlas);
		
		// Kept only in a local variable; once loaded, the texture manager holds the atlas.
		BitmapTextureAtlas settingsTextureAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSettingsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(settingsTextureAtlas, this, "settings_button_on.png", 0, 0);
		mEngine.getTextureManager().loadTexture(settingsTextureAtlas);
		
		// A sound that fails to load is only logged, which leaves mChimeSound null.
		SoundFactory.setAssetBasePath("soundfx/");
		try {
			this.mChimeSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "chime.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}
	
	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene();
	    
		Sprite bgSprite = new Sprite(0, 0, this.mBGTextureRegion);
		scene.setBackground(new SpriteBackground(bgSprite));
		
        // Assigned only here, so onResume's null check skips registration on the first resume,
        // before the scene exists.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // register listener
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
		
		// A drag of more than 20 px right swings the feature left, and one more than 20 px left
		// swings it right; smaller drags do nothing.
		mScrollDetector = new SurfaceScrollDetector(20f, new ScrollDetector.IScrollDetectorListener() {
			
			@Override
			public void onScroll(ScrollDetector pScrollDetector,
					TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
				
				if (pDistanceX > 20f) {
					swingFeatureLeft();
				}
				else if (pDistanceX < -20f) {
					swingFeatureRight();
				}
			}
		});
		mScrollDetector.setEnabled(true);
		
		// Every scene touch goes to the scroll detector, and returning true marks the event as
		// handled.
		scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
				return true;
			}
		});
		
		// Placed at the top right with a 10 px margin, at x = 320 - width - 10.
		final Sprite settingsButton = new Sprite(CAMERA_WIDTH-this.mSettingsTextureRegion.getWidth()-10, 10f, this.mSettingsTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			                             float pTouchAreaLocalX, float pTouchAreaLocalY) {	                         
				// Acting only on the down action opens settings once per tap rather than on each
				// move or up event.
				if (pSceneTouchEvent.isActionDown()) {
					settingsClicked();
				}
				return true;
			}
		};
		scene.attachChild(settingsButton);
		scene.registerTouchArea(settingsButton);
		return scene;
	}
	
	@Override
	public void onLoadComplete() {
		// Starts one screen height above the camera (y -480), and the MoveModifier below drops it
		// to y 0 in 0.5 s.
		this.feature = new Sprite(0, 0, this.mFeatureTextureRegion);
		this.feature.setPosition(0, -CAMERA_HEIGHT);
		this.getEngine().getScene().attachChild(this.feature);
		
		final Sprite header = new Sprite(0, 0, this.mHeaderTextureRegion);
		// Centred horizontally at (320 - width) / 2. It starts at y -59, above the camera, and
		// slides down to y 20.
		float headerX = (CAMERA_WIDTH-this.mHeaderTextureRegion.getWidth())/2f;
		header.setPosition(headerX, -59);
		this.getEngine().getScene().attachChild(header);
		
		// The start button lives on the HUD, so it stays fixed to the camera and takes touches
		// through the HUD's touch area.
		final HUD hud = new HUD();
		
		final Sprite button = new Sprite(0, 0, this.mButtonTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			                             float pTouchAreaLocalX, float pTouchAreaLocalY) {	                         
				if (pSceneTouchEvent.isActionDown()) {
					startNewGame();
				}
				return true;
			}
		};
		float buttonX = (CAMERA_WIDTH-this.mButtonTextureRegion.getWidth())/2f;
		button.setPosition(buttonX, 417f);
		hud.attachChild(button);
		hud.registerTouchArea(button);
		this.mCamera.setHUD(hud);
		
		feature.registerEntityModifier(new MoveModifier(0.5f, 
				0f, 0f, -CAMERA_HEIGHT, 0f, 
				EaseSineIn.getInstance()));
		
		// Runs at the same time as the drop: after 0.4 s it rotates about local point (160, 0)
		// through 0, 25, -15, 5 and 0 degrees, a damped swing lasting 1.75 s that chimes on the
		// first step.
		feature.registerEntityModifier(new SequenceEntityModifier( 
				new DelayModifier(0.4f),
				new RotationAtModifier(0.25f, 0f, 25f, 160, 0, chimeListener, EaseSineOut.getInstance()),
				new RotationAtModifier(0.5f, 25f, -15f, 160, 0, EaseSineInOut.getInstance()),
				new RotationAtModifier(0.5f, -15f, 5f, 160, 0, EaseSineInOut.getInstance()),
				new RotationAtModifier(0.5f, 5f, 0f, 160, 0, EaseSineInOut.getInstance())
	       ));
		
		header.registerEntityModifier(new MoveModifier(1.8f, 
				headerX, headerX, -59, 20f, 
				EaseStrongOut.getInstance()));
		
		// Grows the button from nothing to full size over 1.2 s.
		button.registerEntityModifier(new ScaleModifier(1.2f, 0f, 1f,
				EaseStrongOut.getInstance()
	      ));
		
		// Setup timing updates
        this.getEngine().getScene().registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(final float pSecondsElapsed) {
            	// Counts the lockout down by frame time and clamps it at 0; at about 60 fps a 0.75
            	// s lockout clears after roughly 45 frames.
            	if (swingDelay > 0) {
            		swingDelay -= pSecondsElapsed;
            	}
            	if (swingDelay < 0) swingDelay = 0f;
            }
            
            @Override
            public void reset() {
            }
        });
	}
	
	/**
	 * Rotates first to -25 degrees, the mirror of swingFeatureRight. The 0.75 s lockout is shorter
	 * than the 1.75 s swing, so a later gesture can interrupt it. Clearing the modifiers cancels
	 * the running swing, and starting from getRotation() avoids a jump.
	 */
	protected void swingFeatureLeft() {
		if (swingDelay > 0f) {
			return;
		}
		swingDelay = 0.75f;
		feature.clearEntityModifiers();
		feature.registerEntityModifier(new SequenceEntityModifier( 
				new RotationAtModifier(0.25f, feature.getRotation(), -25f, 160, 0, chimeListener, EaseSineOut.getInstance()),
				new RotationAtModifier(0.5f, -25f, 15f, 160, 0, EaseSineInOut.getInstance()),
				new RotationAtModifier(0.5f, 15f, -5f, 160, 0, EaseSineInOut.getInstance()),
				new RotationAtModifier(0.5f, -5f, 0f, 160, 0, EaseSineInOut.getInstance())
	       ));
	}
	
	/**
	 * Same as swingFeatureLeft with the signs reversed, first to +25 degrees; called from the
	 * update thread by the shake path and from touch handling by the scroll path.
	 */
	protected void swingFeatureRight() {
		if (swingDelay > 0f) {
			return;
		}
		swingDelay = 0.75f;
		feature.clearEntityModifiers();
		feature.registerEntityModifier(new SequenceEntityModifier( 
				new RotationAtModifier(0.25f, feature.getRotation(), 25f, 160, 0, chimeListener, EaseSineOut.getInstance()),
				new RotationAtModifier(0.5f, 25f, -15f, 160, 0, EaseSineInOut.getInstance()),
				new RotationAtModifier(0.5f, -15f, 5f, 160, 0, EaseSineInOut.getInstance()),
				new RotationAtModifier(0.5f, 5f, 0f, 160, 0, EaseSineInOut.getInstance())
	       ));
	}
	
	

	public void settingsClicked() {
		Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.home;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.homeRenderSurfaceView;
	}

	
	@Override
	protected void onSetContentView() {
		// Replaces the default content view: it inflates the layout, binds the engine to the
		// layout's render surface, and asks for an 8-bit RGBA config with a 16-bit depth buffer.
		// The translucent format and setZOrderOnTop put the GL surface above the window and let
		// the layout show through transparent pixels.
		super.setContentView(this.getLayoutID());

		// Set-up the RenderSurfaceView.
		this.mRenderSurfaceView = (RenderSurfaceView)this.findViewById(this.getRenderSurfaceViewID());
		this.mRenderSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		
		this.mRenderSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		
		this.mRenderSurfaceView.setZOrderOnTop(true);
		
	}
	
	private void startNewGame() {
		// The application's game state is reset before GPS starts, and only then does the wheel
		// screen open.
		SobrietyTestApplication.sharedInstance.newGame();
		SobrietyTestApplication.sharedInstance.startGPS();
		Intent i = new Intent(this, WheelActivity.class);
		startActivity(i);
	}

	// SensorEventListener method implementations
	
	@Override
	public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events within 100 ms of the last accepted one are dropped, so diffTime is always above
		// 100 and the division cannot be by zero.
		long curTime = System.currentTimeMillis();
        // only allow one update every 100ms.
        if ((curTime - lastUpdate) > 100) {
            long diffTime = (curTime - lastUpdate);
            lastUpdate = curTime;

             accX = event.values[SensorManager.DATA_X];
             accY = event.values[SensorManager.DATA_Y];
             accZ = event.values[SensorManager.DATA_Z];

            float speed = Math.abs(accX - lastX) / diffTime * 10000;

            if (speed > SHAKE_THRESHOLD) {
            	// The sign of the X change picks the direction: positive swings right, negative
            	// swings left. The swing runs on the engine's update thread, which owns the feature's
            	// modifiers and swingDelay.
            	final boolean swingRight = accX-lastX > 0;
            	this.mEngine.runOnUpdateThread(new Runnable() {
            		@Override
            		public void run() {
            			if (swingRight) {
            				swingFeatureRight();
            			}
            			else {
            				swingFeatureLeft();
            			}
            		}
            	});
            }

            // Updated only for accepted events, so the next comparison spans at least 100 ms.
            lastX = accX;
            lastY = accY;
            lastZ = accZ;
        }
	}
}
