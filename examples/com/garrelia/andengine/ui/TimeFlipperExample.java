/*
 * Builds one engine, a texture atlas holding three images, two fonts and a tick sound under
 * Robolectric, then makes an hours flipper and a minutes flipper, moves their times and prints
 * each state. The regions, fonts and sound are all created before any flipper because the
 * constructor takes them as arguments. print reads the flipper's children by position, so its
 * output depends on the face text sitting at child index 3 and the label text at index 4.
 */
package com.garrelia.andengine.ui;

import android.content.Context;
import android.graphics.Color;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Makes an hours and a minutes TimeFlipper, steps them and prints what the face and the label read.
 * Run: mvn test -Dtest=TimeFlipperExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class TimeFlipperExample {

	@Test
	public void stepAndPrint() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The engine is asked for sound so that getSoundManager below has a manager to create the
		// tick sound in.
		Engine engine = new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(320, 480), new Camera(0, 0, 320, 480)).setNeedsSound(true));

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The three regions share this 256x256 atlas at y offsets 0, 80 and 120; the second region
		// is passed for both flaps at construction.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TextureRegion bg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, "spinner_start_button.png", 0, 0);
		TextureRegion flap = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, "balance_bubble.png", 0, 80);
		TextureRegion line = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, "test_status.png", 0, 120);
		// The atlas is loaded only after all three regions have been placed in it.
		engine.getTextureManager().loadTexture(atlas);

		FontFactory.setAssetBasePath("font/");
		BitmapTextureAtlas fontAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Both fonts draw into the same second atlas, which is loaded once after both exist.
		Font timeFont = FontFactory.createFromAsset(fontAtlas, context, "NeoSansStd-Medium.otf", 42, true, Color.WHITE);
		Font meridianFont = FontFactory.createFromAsset(fontAtlas, context, "NeoSansStd-Italic.otf", 12, true, Color.WHITE);
		engine.getTextureManager().loadTexture(fontAtlas);

		SoundFactory.setAssetBasePath("soundfx/");
		Sound tick = SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "tick.ogg");

		// Mode 0 is hours. Traced with the cases in TimeFlipperTest, 22 reads "10" PM; three
		// increments give 23 ("11" PM), 0 ("12" AM) and 1 ("01" AM); the decrement returns to 0,
		// "12" AM.
		TimeFlipper hours = new TimeFlipper(10, 10, 22, 0, bg, flap, flap, line, timeFont, meridianFont, tick);
		print("hours", hours);
		for (int i = 0; i < 3; i++) {
			hours.incrementTime();
			print("hours, incremented", hours);
		}
		hours.decrementTime();
		print("hours, decremented", hours);

		// Mode 1 is minutes: 58 reads "58", two increments give 59 and then wrap to 0 ("00"), the
		// decrement goes back to 59, and each line prints "no label" because minutes hide it.
		TimeFlipper minutes = new TimeFlipper(120, 10, 58, 1, bg, flap, flap, line, timeFont, meridianFont, tick);
		print("minutes", minutes);
		minutes.incrementTime();
		minutes.incrementTime();
		print("minutes, incremented twice", minutes);
		minutes.decrementTime();
		print("minutes, decremented", minutes);
	}

	private static void print(String step, TimeFlipper flipper) {
		// Index 4 is the meridian label; when it is hidden its text is not printed.
		Text label = (Text) flipper.getChild(4);
		System.out.println(step + ": time " + flipper.getTime() + ", face reads " + ((Text) flipper.getChild(3)).getText()
				+ (label.isVisible() ? ", label reads " + label.getText() : ", no label"));
	}
}
