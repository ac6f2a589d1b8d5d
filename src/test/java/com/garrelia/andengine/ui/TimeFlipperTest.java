/*
 * Checks TimeFlipper through its children: the face text at index 3, the meridian label at 4, and
 * the two flaps at 1 and 2. One case checks the hours face, a 12-hour reading with AM/PM that
 * wraps between 23 and 0. Another checks two-digit minutes that wrap between 59 and 0, that the
 * label is hidden, and that a change of mode resets the time. A third steps onUpdate to follow one
 * flip.
 */
package com.garrelia.andengine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeFlipperTest {
	/**
	 * Mode values as the constructor and setTimeMode take them.
	 */
	private static final int HOURS = 0;
	private static final int MINUTES = 1;

	/**
	 * There is no engine here, so the shared atlas is never loaded and the sound is created with
	 * null for its manager.
	 */
	private TimeFlipper flipper(int time, int mode) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		TextureRegion bg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, "spinner_start_button.png", 0, 0);
		TextureRegion flap = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, "balance_bubble.png", 0, 80);
		TextureRegion line = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, "test_status.png", 0, 120);
		FontFactory.setAssetBasePath("font/");
		SoundFactory.setAssetBasePath("soundfx/");
		// The flipper sits at (0, 0), and the same region serves as both flaps.
		return new TimeFlipper(0, 0, time, mode, bg, flap, flap, line,
				FontFactory.createFromAsset(atlas, context, "NeoSansStd-Medium.otf", 42, true, Color.WHITE),
				FontFactory.createFromAsset(atlas, context, "NeoSansStd-Italic.otf", 12, true, Color.WHITE),
				SoundFactory.createSoundFromAsset(null, context, "tick.ogg"));
	}

	private static String face(TimeFlipper flipper) {
		return ((Text) flipper.getChild(3)).getText();
	}

	private static IEntity label(TimeFlipper flipper) {
		return flipper.getChild(4);
	}

	@Test
	public void hoursShowTwelveHourFaceWithMeridianAndWrap() throws Exception {
		TimeFlipper flipper = flipper(0, HOURS);
		// Hour 0 reads as 12 AM, not 00.
		assertEquals("12", face(flipper));
		assertEquals("AM", ((Text) label(flipper)).getText());
		assertTrue(label(flipper).isVisible());
		flipper.setTime(13);
		// 13 reads 13 - 12 = 1, padded to "01", with PM.
		assertEquals("01", face(flipper));
		assertEquals("PM", ((Text) label(flipper)).getText());
		flipper.setTime(11);
		assertEquals("11", face(flipper));
		assertEquals("AM", ((Text) label(flipper)).getText());
		flipper.setTime(23);
		// Stepping up from 23 wraps to 0, not 24.
		flipper.incrementTime();
		assertEquals(0, flipper.getTime());
		assertEquals("12", face(flipper));
		// Stepping down from 0 wraps back to 23, which reads "11" PM.
		flipper.decrementTime();
		assertEquals(23, flipper.getTime());
		assertEquals("11", face(flipper));
		assertEquals("PM", ((Text) label(flipper)).getText());
	}

	@Test
	public void minutesShowTwoDigitsWrapAndModeChangeResets() throws Exception {
		TimeFlipper flipper = flipper(7, MINUTES);
		assertEquals("07", face(flipper));
		// Minutes mode hides the label, while the face still pads to two digits: 7 reads "07".
		assertFalse(label(flipper).isVisible());
		flipper.setTime(59);
		flipper.incrementTime();
		assertEquals("00", face(flipper));
		flipper.decrementTime();
		assertEquals("59", face(flipper));
		// The change of mode sets the time to 0 whatever it held, here 59, so the hours face reads
		// "12" and the label shows again.
		flipper.setTimeMode(HOURS);
		assertEquals(0, flipper.getTime());
		assertEquals("12", face(flipper));
		assertTrue(label(flipper).isVisible());
	}

	@Test
	public void flipFoldsBothFlapsToTheCentreLineAndBack() throws Exception {
		TimeFlipper flipper = flipper(5, MINUTES);
		flipper.incrementTime();
		// After 0.1 s of the flip, both flaps have folded to scaleY 0 at the centre line. After
		// 0.2 s they are back at 1 and the face shows the new value 5 + 1, "06".
		flipper.onUpdate(0.1f);
		assertEquals(0, flipper.getChild(1).getScaleY(), 0.01f);
		assertEquals(0, flipper.getChild(2).getScaleY(), 0.01f);
		flipper.onUpdate(0.1f);
		assertEquals(1, flipper.getChild(1).getScaleY(), 0.01f);
		assertEquals(1, flipper.getChild(2).getScaleY(), 0.01f);
		assertEquals("06", face(flipper));
	}
}
