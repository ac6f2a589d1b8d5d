/* Stand-in for the game engine's GLES1 branch, written for this app: makes sounds from sound assets. */
package org.anddev.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

public class SoundFactory {
	private static String sAssetBasePath = "";

	private SoundFactory() {
	}

	/** Prefixed to the names of later assets, e.g. "soundfx/". */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Throws IOException when assets/<base path><pAssetName> isn't there. */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetName) throws IOException {
		pContext.getAssets().open(sAssetBasePath + pAssetName).close();
		return new Sound();
	}
}
