/* Stand-in for the game engine's GLES1 branch, written for this app: how a texture is filtered (nothing here, as nothing is drawn). */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
