/* Stand-in for the game engine's GLES1 branch, written for this app: loads textures (nothing to upload here). */
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	public void loadTexture(final BitmapTextureAtlas pBitmapTextureAtlas) {
	}
}
