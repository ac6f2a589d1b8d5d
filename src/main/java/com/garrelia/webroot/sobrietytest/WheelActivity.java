/*
 * Shows a wheel that picks the next test in a sequence, then opens that test's instruction screen.
 * onLoadEngine reads the next test and its index from the shared application object.
 * onLoadResources loads the textures, a font and a click sound. onLoadScene builds the animated
 * wheel scene and a HUD holding a start button, three progress markers, a headline and an ad. A
 * button tap, a drag on the scene or a shake of the phone each call spinWheel, which only acts
 * once the intro animation has set readyToSpin; it then spins the wheel to the chosen wedge,
 * pulses a highlight and calls launchNextTest.
 */
package com.garrelia.webroot.sobrietytest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;

import java.io.IOException;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;
import org.anddev.andengine.util.modifier.ease.EaseCubicIn;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;
import org.anddev.andengine.util.modifier.ease.EaseSineOut;

/**
 * Serves both as the game activity that hosts the engine inside an XML layout and as the
 * accelerometer listener, so shake detection feeds the same spin path as touch.
 */
public class WheelActivity extends LayoutGameActivity implements SensorEventListener {
	
	/**
	 * Logical scene size: every position below is computed in this 320 by 480 space, and the ratio
	 * policy scales it to the screen.
	 */
	private static final int CAMERA_WIDTH = 320;
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * Compared with the scaled change per millisecond computed in onSensorChanged, not with raw
	 * accelerometer values.
	 */
	private static final int SHAKE_THRESHOLD = 800;
	
	private Camera mCamera;
	private TextureRegion mWheelTextureRegion;
	private TextureRegion mHighlightTextureRegion;
	private TextureRegion mStatusTextureRegion;
	private TextureRegion mStatusActiveTextureRegion;
	private TextureRegion mStatusDoneTextureRegion;
	private TextureRegion mPinTextureRegion;
	private TextureRegion mNutTextureRegion;
	private TextureRegion mButtonTextureRegion;
	private TextureRegion mBGTextureRegion;
	private TextureRegion mAdTextureRegion;
	private TextureRegion mSettingsTextureRegion;
	private BitmapTextureAtlas mWheelTextureAtlas;
	private BitmapTextureAtlas mBGTextureAtlas;
	private BitmapTextureAtlas mAdTextureAtlas;
	/**
	 * Holds the highlight, pin, nut, button and all three status images in one texture.
	 */
	private BitmapTextureAtlas mOverlayTextureAtlas;
	/**
	 * Turns any drag on the scene into a spin request.
	 */
	private SurfaceScrollDetector mScrollDetector;
	
	// Font related variables
	private BitmapTextureAtlas mFontTexture;
    private Font mFont; 

	/**
	 * Null until onLoadScene runs, which is why onResume and onDestroy check it.
	 */
	private SensorManager sensorManager;

	/**
	 * Hidden and fully transparent until the pin settles; it is then faded in and out over the
	 * chosen wedge.
	 */
	private Sprite mHighlightSprite;
	/**
	 * The three progress markers. spinWheel may replace the current one with a new sprite that
	 * uses the active image, so after a spin a field can point at a different sprite.
	 */
	private Sprite mStatus1Sprite;
	private Sprite mStatus2Sprite;
	private Sprite mStatus3Sprite;
	private Sprite mPinSprite;
	private Sprite mWheelSprite;
	
	/**
	 * Read once in onLoadEngine; spinWheel matches its identifier to choose a wedge.
	 */
	private SobrietyTestApplication.TestData nextTest = null;
	/**
	 * Slots below this value show as done. The value 0, 1 or 2 also chooses which slot turns
	 * active when the wheel spins.
	 */
	private int testIndex = -1;
	/**
	 * Gate for spinWheel. It is set only when the third marker finishes dropping in and is cleared
	 * when a spin starts; nothing in this class sets it true again, so one activity instance spins
	 * at most once.
	 */
	private boolean readyToSpin = false;
	
	private Sound mClickSound;
	
	@Override
	public Engine onLoadEngine() {
		// Game setup
		random = new Random();
		
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Both values are read before the scene exists, because onLoadScene uses testIndex to
		// choose marker images.
		nextTest = SobrietyTestApplication.sharedInstance.nextTest();
		testIndex = SobrietyTestApplication.sharedInstance.getIndex();
		// Full screen, portrait, with the 320:480 aspect kept. Sound has to be enabled here for
		// the sound manager that onLoadResources uses.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		// load fonts
		this.mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this, "NeoSansStd-Italic.otf", 24, true, Color.WHITE);

		// The atlas must be loaded into the texture manager, and the font into the font manager,
		// before the Text built in onLoadScene can draw it.
		mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.getFontManager().loadFont(this.mFont);

		// Load texture files
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// The background is drawn without blending, so it uses the default texture options.
		this.mBGTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		this.mBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBGTextureAtlas, this, "spinner_bg.png", 0, 0);
		mEngine.getTextureManager().loadTexture(this.mBGTextureAtlas);
		
		this.mWheelTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mWheelTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mWheelTextureAtlas, this, "spinner_wheel.png", 0, 0);
		mEngine.getTextureManager().loadTexture(this.mWheelTextureAtlas);
		
		this.mOverlayTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The two numbers after each file name give the image's pixel offset inside the shared 512
		// by 512 atlas. If an image changes size, check these offsets so the regions don't
		// overlap.
		this.mHighlightTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOverlayTextureAtlas, this, "spinner_highlight.png", 0, 0);
		this.mPinTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOverlayTextureAtlas, this, "spinner_indicator.png", 320, 0);
		this.mNutTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOverlayTextureAtlas, this, "spinner_nut.png", 370, 0);
		this.mButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOverlayTextureAtlas, this, "spinner_start_button.png", 0, 320);
		this.mStatusTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOverlayTextureAtlas, this, "test_status.png", 0, 407);
		this.mStatusActiveTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOverlayTextureAtlas, this, "test_status_active.png", 16, 407);
		this.mStatusDoneTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOverlayTextureAtlas, this, "test_status_done.png", 32, 407);
		mEngine.getTextureManager().loadTexture(this.mOverlayTextureAtlas);
		
		this.mAdTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mAdTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAdTextureAtlas, this, "webroot_ad.png", 0, 0);
		mEngine.getTextureManager().loadTexture(this.mAdTextureAtlas);
		
		// Kept only as a local; the region is all the settings sprite needs.
		BitmapTextureAtlas settingsTextureAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSettingsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(settingsTextureAtlas, this, "settings_button.png", 0, 0);
		mEngine.getTextureManager().loadTexture(settingsTextureAtlas);
		
		// Load sound
        SoundFactory.setAssetBasePath("soundfx/");
        // If loading fails, the error is logged, mClickSound stays unset and loading carries on.
        try {
            this.mClickSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click.ogg");
        } catch (final IOException e) {
                Debug.e(e);
        }
	}

	@Override
	public Scene onLoadScene() {
		
		final Scene scene = new Scene();

		// Register accelerometer sensor
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Registered here rather than in onResume because sensorManager is first assigned in this
		// method; SENSOR_DELAY_GAME delivers samples often enough for the shake check.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		
		this.mScrollDetector = new SurfaceScrollDetector(new ScrollDetector.IScrollDetectorListener() {
			@Override
			public void onScroll(final ScrollDetector pScrollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY) {
				// A scroll of any distance counts as a spin request; spinWheel ignores calls that
				// arrive before the intro has finished.
				spinWheel();
			}
		});
		this.mScrollDetector.setEnabled(true);

		scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				WheelActivity.this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
				// Returning true marks every scene touch as handled.
				return true;
			}
		});
		
		// set background
		scene.setBackground(new SpriteBackground(new Sprite(0, 0, this.mBGTextureRegion)));
		
        // HUD children stay fixed to the camera and are drawn over the scene, so the button,
        // markers, text and ad appear above the wheel.
        HUD hud = new HUD();
		
		this.mWheelSprite = new Sprite(0, 0, this.mWheelTextureRegion);
		// Starts centered horizontally and fully above the top edge. The modifier then drops it
		// over 1.5 s, with a back-out overshoot, until its center lands at y = 260.
		mWheelSprite.setPosition(CAMERA_WIDTH / 2 - this.mWheelTextureRegion.getWidth() / 2, -this.mWheelTextureRegion.getHeight());
		scene.attachChild(mWheelSprite);
		mWheelSprite.registerEntityModifier(new MoveModifier(1.5f, mWheelSprite.getX(), mWheelSprite.getX(), -this.mWheelTextureRegion.getHeight(), 260 - this.mWheelTextureRegion.getHeight() / 2, EaseBackOut.getInstance()));
		
		this.mHighlightSprite = new Sprite(0, 0, this.mHighlightTextureRegion);
		// Centered on the wheel's resting center, y = 260.
		mHighlightSprite.setPosition(CAMERA_WIDTH / 2 - this.mHighlightTextureRegion.getWidth() / 2, 260 - this.mHighlightTextureRegion.getHeight() / 2);
		mHighlightSprite.setVisible(false);
		mHighlightSprite.setAlpha(0f);
		scene.attachChild(mHighlightSprite);
		
		this.mPinSprite = new Sprite(0, 0, this.mPinTextureRegion);
		// Stays 22 units above the wheel's top edge both at the start and at the end of its
		// matching 1.5 s drop, so the pin and wheel move as one.
		this.mPinSprite.setPosition(CAMERA_WIDTH / 2 - this.mPinTextureRegion.getWidth() / 2, -this.mWheelTextureRegion.getHeight() - 22);
		mPinSprite.registerEntityModifier(new MoveModifier(1.5f, mPinSprite.getX(), mPinSprite.getX(), -this.mWheelTextureRegion.getHeight() - 22, 260 - this.mWheelTextureRegion.getHeight() / 2 - 22, EaseBackOut.getInstance()));
		scene.attachChild(mPinSprite);
		
		Sprite nutSprite = new Sprite(0, 0, this.mNutTextureRegion);
		// Sits 17 units below the pin's top edge, which puts it 5 units above the wheel's top, and
		// follows the same drop.
		nutSprite.setPosition(CAMERA_WIDTH / 2 - this.mNutTextureRegion.getWidth() / 2, -this.mWheelTextureRegion.getHeight() - 22 + 17);
		nutSprite.registerEntityModifier(new MoveModifier(1.5f, nutSprite.getX(), nutSprite.getX(), -this.mWheelTextureRegion.getHeight() - 22 + 17, 260 - this.mWheelTextureRegion.getHeight() / 2 - 22 + 17, EaseBackOut.getInstance()));
		scene.attachChild(nutSprite);
		
		Sprite buttonSprite = new Sprite(0, 0, this.mButtonTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// Only the press starts a spin, so one tap makes one call instead of one per move
				// or release event.
				if (pSceneTouchEvent.isActionDown()) {
					spinWheel();
				}
				
				return true;
			}
		};
		// Starts with its center at minus half the wheel height, the same as the wheel's starting
		// center. It lands centered 2 units above y = 260, then pulses to 110% and back over 0.8
		// s.
		buttonSprite.setPosition(CAMERA_WIDTH / 2 - this.mButtonTextureRegion.getWidth() / 2, -this.mWheelTextureRegion.getHeight() / 2 - this.mButtonTextureRegion.getHeight() / 2);
		buttonSprite.registerEntityModifier(new SequenceEntityModifier(new MoveModifier(1.5f, buttonSprite.getX(), buttonSprite.getX(), -this.mWheelTextureRegion.getHeight() / 2 - this.mButtonTextureRegion.getHeight() / 2, 260 - this.mButtonTextureRegion.getHeight() / 2 - 2, EaseBackOut.getInstance()),
				new ScaleModifier(0.4f, 1f, 1.1f, EaseCubicIn.getInstance()), new ScaleModifier(0.4f, 1.1f, 1f, EaseCubicIn.getInstance())));
		hud.attachChild(buttonSprite);
		// register the sprite as touch area
		hud.registerTouchArea(buttonSprite);

		// TEST STATUS SPRITES		
		// status 1
		TextureRegion trs = this.mStatusTextureRegion;
		// Slot 1 shows as done once testIndex passes 0. trs is reused for each slot, so the
		// branches below set it explicitly every time.
		if (testIndex > 0) {
			trs = this.mStatusDoneTextureRegion;
		}
		// All three slots use the width of the plain image and are spaced one width plus 10 units
		// apart around the screen center.
		float tsWidth = this.mStatusTextureRegion.getWidth();
		mStatus1Sprite = new Sprite(0, 0, trs);
		mStatus1Sprite.setPosition(CAMERA_WIDTH / 2 - tsWidth / 2 - tsWidth - 10, -this.mStatusTextureRegion.getHeight());
		// The markers drop to y = 20 after staggered delays of 0.8, 1.0 and 1.2 s, so they arrive
		// from left to right.
		mStatus1Sprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.8f), new MoveModifier(0.5f, mStatus1Sprite.getX(), mStatus1Sprite.getX(), -this.mStatusTextureRegion.getHeight(), 20, EaseSineOut.getInstance())));
		hud.attachChild(mStatus1Sprite);
		
		// status 2
		if (testIndex > 1) {
			trs = this.mStatusDoneTextureRegion;
		} else {
			trs = this.mStatusTextureRegion;
		}
		
		this.mStatus2Sprite = new Sprite(0, 0, trs);
		mStatus2Sprite.setPosition(CAMERA_WIDTH / 2 - tsWidth / 2, -this.mStatusTextureRegion.getHeight());
		mStatus2Sprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1f), new MoveModifier(0.5f, mStatus2Sprite.getX(), mStatus2Sprite.getX(), -this.mStatusTextureRegion.getHeight(), 20, EaseSineOut.getInstance())));
		hud.attachChild(mStatus2Sprite);
		
		if (testIndex > 2) {
			trs = this.mStatusDoneTextureRegion;
		} else {
			trs = this.mStatusTextureRegion;
		}
		
		this.mStatus3Sprite = new Sprite(0, 0, trs);
		mStatus3Sprite.setPosition(CAMERA_WIDTH / 2 - tsWidth / 2 + tsWidth + 10, -this.mStatusTextureRegion.getHeight());
		// This drop ends 1.7 s after the scene starts. Its finish listener is the only place that
		// sets readyToSpin to true.
		mStatus3Sprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.2f), new MoveModifier(0.5f, mStatus3Sprite.getX(), mStatus3Sprite.getX(), -this.mStatusTextureRegion.getHeight(), 20, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { 
				readyToSpin = true;
			}
		}, EaseSineOut.getInstance())));
		hud.attachChild(mStatus3Sprite);

		// Repositioned after it is built because its width is needed to center it; it drops to y =
		// 50 after 0.6 s.
		Text instructionsText = new Text(CAMERA_WIDTH / 2, 60, this.mFont, "SPIN THE WHEEL", HorizontalAlign.CENTER);
		instructionsText.setPosition(CAMERA_WIDTH / 2 - instructionsText.getWidth() / 2, -instructionsText.getHeight());
		instructionsText.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.6f), new MoveModifier(0.5f, instructionsText.getX(), instructionsText.getX(), -instructionsText.getHeight(), 50, EaseSineOut.getInstance())));
		hud.attachChild(instructionsText);

		Sprite adSprite = new Sprite(0, 0, this.mAdTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown()) {
					adClicked();
				}
				
				return true;
			}
		};
		// Starts just below the bottom edge and rises after 0.8 s until its bottom lines up with
		// the screen's bottom edge.
		adSprite.setPosition(0, CAMERA_HEIGHT);
		adSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.8f), new MoveModifier(0.5f, adSprite.getX(), adSprite.getX(), CAMERA_HEIGHT, CAMERA_HEIGHT - this.mAdTextureRegion.getHeight(), EaseSineOut.getInstance())));
		hud.attachChild(adSprite);
		// register the sprite as touch area
		hud.registerTouchArea(adSprite);

        
		// The HUD is set on the camera only after all its children and touch areas are in place.
		mCamera.setHUD(hud);

		// Pinned 10 units from the top and right edges, as on the home screen.
		final Sprite settingsButton = new Sprite(CAMERA_WIDTH - this.mSettingsTextureRegion.getWidth() - 10, 10f, this.mSettingsTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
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

	public void settingsClicked() {
		// No flags are set, so the settings screen simply opens on top of the wheel.
		Intent i = new Intent(WheelActivity.this, SettingsActivity.class);
		startActivity(i);
	}
	
	@Override
	public void onLoadComplete() {

	}

	@Override
	protected int getLayoutID()
	{
		// The layout must contain a render surface with the id returned below.
		return R.layout.wheel;
	}

	@Override
	protected int getRenderSurfaceViewID()
	{
		return R.id.wheelRenderSurfaceView;
	}

	@Override
	protected void onSetContentView()
	{
		// This override replaces the base setup, so it has to assign mRenderSurfaceView and its
		// renderer itself.
		super.setContentView(this.getLayoutID());

		this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
		// Asks for 8-bit red, green, blue and alpha plus a 16-bit depth buffer. The alpha channel,
		// together with the translucent format below, allows transparent pixels on the surface.
		this.mRenderSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		
		this.mRenderSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// Places the GL surface above the layout's other views.
		this.mRenderSurfaceView.setZOrderOnTop(true);
	}
	
	private Random random = null;
	/**
	 * Runs when the final highlight fade-in finishes, which ends the whole spin sequence.
	 */
	IEntityModifier.IEntityModifierListener spinFinishedListener = new IEntityModifier.IEntityModifierListener() {

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			launchNextTest();
		}
	};
	
	/**
	 * Runs one spin: marks the current progress slot active, picks a wedge for nextTest, rotates
	 * the wheel onto it while the pin ticks in step, then pulses the highlight and opens the next
	 * test. It does nothing while readyToSpin is false.
	 */
	protected void spinWheel() {
		if (readyToSpin) {
			readyToSpin = false;
			// cheat and update the tests complete circle too
			float xPos = 0;
			float yPos = 0;
			// The marker is swapped by detaching the old sprite and attaching a new one with the
			// active image at the same spot. When testIndex is not 0, 1 or 2, no marker changes.
			if (testIndex == 0) {
				xPos = mStatus1Sprite.getX();
		        yPos = mStatus1Sprite.getY();
		        mCamera.getHUD().detachChild(mStatus1Sprite);
		        mStatus1Sprite = new Sprite(0, 0, this.mStatusActiveTextureRegion);
		        mStatus1Sprite.setPosition(xPos, yPos);
		        mCamera.getHUD().attachChild(mStatus1Sprite);
			} else if (testIndex == 1) {
				xPos = mStatus2Sprite.getX();
		        yPos = mStatus2Sprite.getY();
		        mCamera.getHUD().detachChild(mStatus2Sprite);
		        mStatus2Sprite = new Sprite(0, 0, this.mStatusActiveTextureRegion);
		        mStatus2Sprite.setPosition(xPos, yPos);
		        mCamera.getHUD().attachChild(mStatus2Sprite);
			} else if (testIndex == 2) {
				xPos = mStatus3Sprite.getX();
		        yPos = mStatus3Sprite.getY();
		        mCamera.getHUD().detachChild(mStatus3Sprite);
		        mStatus3Sprite = new Sprite(0, 0, this.mStatusActiveTextureRegion);
		        mStatus3Sprite.setPosition(xPos, yPos);
		        mCamera.getHUD().attachChild(mStatus3Sprite);
			}
			// Stays 0 when the identifier matches none of the names below.
			int targetIndex = 0;
			
			// each test appears on two opposite wedges; pick one of them at random
			if (nextTest.identifier == "Color") {
				// Even results, including 0, choose the first wedge. Odd results leave a remainder
				// of 1 or -1 and choose the wedge five places on, which is the opposite one.
				if (random.nextInt() % 2 == 0) {
					targetIndex = 0;
				} else {
					targetIndex = 0 + 5;
				}
			} else if (nextTest.identifier == "Motor") {
				if (random.nextInt() % 2 == 0) {
					targetIndex = 1;
				} else {
					targetIndex = 1 + 5;
				}
			} else if (nextTest.identifier == "Balance") {
				if (random.nextInt() % 2 == 0) {
					targetIndex = 2;
				} else {
					targetIndex = 2 + 5;
				}
			} else if (nextTest.identifier == "Reaction") {
				if (random.nextInt() % 2 == 0) {
					targetIndex = 3;
				} else {
					targetIndex = 3 + 5;
				}
			} else if (nextTest.identifier == "Vision") {
				if (random.nextInt() % 2 == 0) {
					targetIndex = 4;
				} else {
					targetIndex = 4 + 5;
				}
			}
			
			// calculate target rotation, assume there are 10 wedges
			float targetRotation = targetIndex * (360f / 10f);
			
			// The wheel snaps to the target first, so each stage below can be written relative to
			// that angle.
			mWheelSprite.setRotation(targetRotation);
			// The stages last 0.2, 0.4, 0.8, 1.4, 1.8, 0.5 and 1.0 s. The fourth ends at target +
			// 252 and the fifth starts at target - 108, the same angle modulo 360, so the wheel
			// turns on without a jump. It comes to rest at target - 5; for example, a targetIndex
			// of 7 gives a target of 252 degrees and a resting angle of 247.
			mWheelSprite.registerEntityModifier(
					new SequenceEntityModifier(
						// single spin
						new RotationModifier(0.2f, targetRotation, 360 + targetRotation, EaseLinear.getInstance()),
						// single spin
						new RotationModifier(0.4f, targetRotation, 360 + targetRotation, EaseLinear.getInstance()),
						// single spin
						new RotationModifier(0.8f, targetRotation, 360 + targetRotation, EaseLinear.getInstance()),
						// partial spin
						new RotationModifier(1.4f, targetRotation, 252 + targetRotation, EaseLinear.getInstance()),
						// rest of the partial spin
						new RotationModifier(1.8f, targetRotation - 108, + targetRotation, EaseLinear.getInstance()),
						// spin to ~5 degrees W of targetRotation
						new RotationModifier(0.5f, targetRotation, 5 + targetRotation, EaseSineOut.getInstance()),
						// settle ~5 degrees E of targetRotation
						new RotationModifier(1.0f, 5 + targetRotation, targetRotation - 5, EaseSineInOut.getInstance())
				));
			
			// spin pin so that it clicks
			mPinSprite.registerEntityModifier(
					new SequenceEntityModifier(
						new LoopEntityModifier(new SequenceEntityModifier(new RotationModifier(0.01f, -10, -40, clickListener, EaseLinear.getInstance()), new RotationModifier(0.01f, -40, -10, EaseLinear.getInstance())), 10),
						new LoopEntityModifier(new SequenceEntityModifier(new RotationModifier(0.02f, -10, -40, clickListener, EaseLinear.getInstance()), new RotationModifier(0.02f, -40, -10, EaseLinear.getInstance())), 10),
						new LoopEntityModifier(new SequenceEntityModifier(new RotationModifier(0.04f, -10, -40, clickListener, EaseLinear.getInstance()), new RotationModifier(0.04f, -40, -10, EaseLinear.getInstance())), 10),
						new LoopEntityModifier(new SequenceEntityModifier(new RotationModifier(0.08f, -10, -40, clickListener, EaseLinear.getInstance()), new RotationModifier(0.08f, -40, -10, EaseLinear.getInstance()), new DelayModifier(0.04f)), 7),
						new LoopEntityModifier(new SequenceEntityModifier(new RotationModifier(0.16f, 0, -40, clickListener, EaseLinear.getInstance()), new RotationModifier(0.16f, -40, 0, EaseLinear.getInstance()), new DelayModifier(0.28f)), 3),
						new RotationModifier(0.5f, 0, -40, EaseSineOut.getInstance()),
						new RotationModifier(1f, -40, 0, new IEntityModifier.IEntityModifierListener() {

							// Fires when the pin's last swing back to 0 ends. Before that, the
							// pin's loops last 0.2, 0.4, 0.8, 1.4 and 1.8 s (for example 7 × (0.08
							// + 0.08 + 0.04) = 1.4), followed by 0.5 and 1.0 s. These match the
							// wheel's seven stages, so both finish together after 6.1 s, and
							// clickListener sounds on each of the 40 downward swings.
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// Matches the 5-degree offset at which the wheel comes to rest.
								mHighlightSprite.setRotation(-5f);
								mHighlightSprite.setVisible(true);
								// Three fade-ins and two fade-outs of 0.5 s each leave the
								// highlight fully visible after 2.5 s, when spinFinishedListener
								// opens the next test.
								mHighlightSprite.registerEntityModifier(new SequenceEntityModifier(
										new AlphaModifier(0.5f, 0f, 1f, EaseSineInOut.getInstance()),
										new AlphaModifier(0.5f, 1f, 0f, EaseSineInOut.getInstance()),
										new AlphaModifier(0.5f, 0f, 1f, EaseSineInOut.getInstance()),
										new AlphaModifier(0.5f, 1f, 0f, EaseSineInOut.getInstance()),
										new AlphaModifier(0.5f, 0f, 1f, spinFinishedListener, EaseSineInOut.getInstance())
								));
							}
						}, EaseSineInOut.getInstance())
				));
		}
	}
	
	protected void launchNextTest() {
		// With the clear-top flag, any activities above an InstructionsActivity already in the
		// task are closed and that instance is brought forward.
		Intent i = new Intent(WheelActivity.this, InstructionsActivity.class);
		// ensure the last wheel activity isn't running
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
	}
	
	protected void adClicked() {
		// Opens the sponsor address in whatever app handles a view intent.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sponsor.example"));
		startActivity(i);
	}

	/**
	 * Changes in accuracy have no effect on shake detection.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	/**
	 * The last accepted sample, which starts at 0, 0, 0.
	 */
	private float lastX, lastY, lastZ;
	private float accX, accY, accZ;
	/**
	 * The value -1 lets the first sample through the 100 ms gate. Its diffTime is then the whole
	 * clock value, so its speed comes out near zero and cannot trigger a spin.
	 */
	private long lastUpdate = -1;
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
	    // only allow one update every 100ms.
	    if ((curTime - lastUpdate) > 100) {
	        long diffTime = (curTime - lastUpdate);
	        lastUpdate = curTime;

	        accX = event.values[0];
	        accY = event.values[1];
	        accZ = event.values[2];

	        // Compares the sum of all three axes with the previous sum, scaled per millisecond: a
	        // change of 10 over 101 ms gives about 990, above the 800 threshold. Changes on
	        // different axes that cancel out in the sum are not counted.
	        float speed = Math.abs(accX+accY+accZ - lastX - lastY - lastZ) / diffTime * 10000;

	        if (speed > SHAKE_THRESHOLD) {
	        	// Spins on the engine's update thread, which owns the scene, its modifiers and readyToSpin.
	        	this.mEngine.runOnUpdateThread(new Runnable() {
	        		@Override
	        		public void run() {
	        			spinWheel();
	        		}
	        	});
	        }
	        // Updated only for accepted samples, so each comparison spans at least 101 ms.
	        lastX = accX;
	        lastY = accY;
	        lastZ = accZ;
	    }
	}

	@Override
	public void onResume() {
		// The first resume registers the accelerometer in onLoadScene; later ones take it back here.
		if (sensorManager != null) {
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
		// The sensor is re-registered before the base class resumes the engine.
		super.onResume();
	}

	@Override
	public void onPause() {
		// The accelerometer is let go while the screen is paused.
		sensorManager.unregisterListener(this);
		// The listener is removed before the base class pauses the engine.
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Null if the scene never loaded.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		super.onDestroy();
	}
	
	// play a click each time the pin ticks
	protected IEntityModifier.IEntityModifierListener clickListener = new IEntityModifier.IEntityModifierListener() {

        @Override
        public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
                // Plays the click as each pin swing that carries this listener starts.
                WheelActivity.this.mClickSound.play();
        }

        @Override
        public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {      }

	};
}
