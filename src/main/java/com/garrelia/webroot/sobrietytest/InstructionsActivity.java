/*
 * Shows the instructions for whichever test the application's shared instance reports as current,
 * then launches that test. The test's identifier chooses the background image in onLoadResources
 * and the target activity in beginTest, so those two mappings must stay in step. The HUD holds an
 * ad banner that slides up from the bottom after a delay and a begin button that slides in from
 * the right. Tapping the banner opens a web page, and tapping the button starts the test.
 */
package com.garrelia.webroot.sobrietytest;

import android.content.Intent;
import android.net.Uri;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;
import org.anddev.andengine.util.modifier.ease.EaseSineOut;

public class InstructionsActivity extends BaseGameActivity {
	private Camera mCamera;
	private static final int CAMERA_WIDTH = 320;
	private static final int CAMERA_HEIGHT = 480;

	private BitmapTextureAtlas mBGTextureAtlas;
	private TextureRegion mBGTextureRegion;
	
	private BitmapTextureAtlas mAdTextureAtlas;
	private TextureRegion mAdTextureRegion;
	
	private BitmapTextureAtlas mBeginButtonTextureAtlas;
	private TextureRegion mBeginButtonTextureRegion;

	
	
	/**
	 * Maps the current test's identifier to its activity. Matching uses ==, so an identifier
	 * matches only when it is the same string instance as the literal here. If no branch matches,
	 * i stays null and the tap does nothing.
	 */
	public void beginTest() {
		SobrietyTestApplication.TestData nextTest = SobrietyTestApplication.sharedInstance.currentTest();
		
		Intent i = null;
		
		if (nextTest.identifier == "Color") {
			i = new Intent(this, ColorTestActivity.class);	
		}
		else if (nextTest.identifier == "Vision") {
			i = new Intent(this, VisionTestActivity.class);	
		}
		else if (nextTest.identifier == "Reaction") {
			i = new Intent(this, ReactionTestActivity.class);	
		}
		else if (nextTest.identifier == "Balance") {
			i = new Intent(this, BalanceTestActivity.class);	
		}
		else if (nextTest.identifier == "Motor") {
			i = new Intent(this, MotorTestActivity.class);	
		}
		if (i != null) {
			// If the target activity is already in the task, the activities above it are finished
			// instead of a new copy being stacked.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
	
	public void adClicked() {
		// Hands the URL to whichever app handles ACTION_VIEW, usually a browser.
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://sponsor.example"));
		startActivity(i);
	}
	
	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Unlike the home screen, sound is not requested, since this screen plays none.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera));
	}
	
	@Override
	public void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		SobrietyTestApplication.TestData nextTest = SobrietyTestApplication.sharedInstance.currentTest();
		
		String bgImageFile = "";
		
		// This identifier-to-image mapping mirrors beginTest's identifier-to-activity mapping.
		if (nextTest.identifier == "Color") {
			bgImageFile = "color_instructions.png";
		}
		else if (nextTest.identifier == "Vision") {
			bgImageFile = "vision_instructions.png";
		}
		else if (nextTest.identifier == "Reaction") {
			bgImageFile = "response_instructions.png";
		}
		else if (nextTest.identifier == "Balance") {
			bgImageFile = "balance_instructions.png";
		}
		else if (nextTest.identifier == "Motor") {
			bgImageFile = "motor_instructions.png";
		}
		
		// Each instruction image must fit the 512x512 atlas at its origin.
		this.mBGTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGTextureAtlas, this, bgImageFile, 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBGTextureAtlas);
		
		this.mBeginButtonTextureAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBeginButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBeginButtonTextureAtlas, this, "begin_button.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBeginButtonTextureAtlas);
		
		this.mAdTextureAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mAdTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAdTextureAtlas, this, "webroot_ad.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mAdTextureAtlas);
	}
	
	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene();

		Sprite bgSprite = new Sprite(0, 0, this.mBGTextureRegion);
		scene.setBackground(new SpriteBackground(bgSprite));
		
		final HUD hud = new HUD();

		Sprite adSprite = new Sprite(0, 0, this.mAdTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			                             float pTouchAreaLocalX, float pTouchAreaLocalY) {	                         
				if (pSceneTouchEvent.isActionDown()) {
					adClicked();
				}
				return true;
			}
		};
	    // Starts just below the screen at y 480. After 0.8 s it slides up over 0.5 s to 480 minus
	    // its height, so it rests flush with the bottom edge.
	    adSprite.setPosition(0, CAMERA_HEIGHT);
	    adSprite.registerEntityModifier(new SequenceEntityModifier(
	    		new DelayModifier(0.8f),
	    		new MoveModifier(0.5f, adSprite.getX(), adSprite.getX(), 
	    				CAMERA_HEIGHT, (CAMERA_HEIGHT-this.mAdTextureRegion.getHeight()), EaseSineOut.getInstance()))
	    		);

		hud.attachChild(adSprite);
		hud.registerTouchArea(adSprite);
		
		// Starts just past the right edge at x 320, at a y that sits directly above the ad's final
		// position: 480 - adHeight - buttonHeight.
		Sprite beginButton = new Sprite(CAMERA_WIDTH, CAMERA_HEIGHT-this.mAdTextureRegion.getHeight()-this.mBeginButtonTextureRegion.getHeight(), this.mBeginButtonTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			                             float pTouchAreaLocalX, float pTouchAreaLocalY) {	                         
				if (pSceneTouchEvent.isActionDown()) {
					beginTest();
				}
				return true;
			}
		};
		
		// Slides horizontally to the centred x, 160 minus half its width, in 0.5 s; y stays fixed.
		beginButton.registerEntityModifier(new MoveModifier(0.5f, beginButton.getX(), (CAMERA_WIDTH/2f)-beginButton.getWidth()/2f, 
				beginButton.getY(), beginButton.getY(), EaseCubicOut.getInstance()));
		hud.attachChild(beginButton);
		hud.registerTouchArea(beginButton);
		this.mCamera.setHUD(hud);

		return scene;
	}
	
	@Override
	public void onLoadComplete() {
		
				
	}
	

}
