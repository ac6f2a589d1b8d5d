/* Stand-in for the game engine's GLES1 branch, written for this app: makes fonts from font assets. */
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {
	private static String sAssetBasePath = "";

	private FontFactory() {
	}

	/** Prefixed to the names of later assets, e.g. "font/". */
	public static void setAssetBasePath(final String pAssetBasePath) {
		// Any path is kept here, unlike the engine, which throws unless the path is empty or ends
		// in "/"; so "font" and "a.ttf" make "fonta.ttf".
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetName, final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(pBitmapTextureAtlas, loadTypeface(pContext, pAssetName), pSize, pAntiAlias, pColor);
	}

	public static StrokeFont createStrokeFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetName, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		return new StrokeFont(pBitmapTextureAtlas, loadTypeface(pContext, pAssetName), pSize, pAntiAlias, pColor, pStrokeWidth, pStrokeColor);
	}

	private static Typeface loadTypeface(final Context pContext, final String pAssetName) {
		return Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetName);
	}
}
