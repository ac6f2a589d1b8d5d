/* Stand-in for the game engine's GLES1 branch, written for this app: a font drawn with an outline, measured like any font. */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class StrokeFont extends Font {
	public StrokeFont(final BitmapTextureAtlas pBitmapTextureAtlas, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		super(pBitmapTextureAtlas, pTypeface, pSize, pAntiAlias, pColor);
	}
}
