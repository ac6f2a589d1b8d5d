/* Stand-in for the game engine's GLES1 branch, written for this app: a font that measures text itself (a fixed advance per character). */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	/** Each character advances this share of the font size. */
	private static final float ADVANCE_PER_SIZE = 0.6f;

	private final float mSize;

	/** Nothing is drawn here, so only the size is kept. */
	public Font(final BitmapTextureAtlas pBitmapTextureAtlas, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mSize = pSize;
	}

	public float getLineHeight() {
		return mSize;
	}

	public float getStringWidth(final String pText) {
		return pText.length() * ADVANCE_PER_SIZE * mSize;
	}
}
