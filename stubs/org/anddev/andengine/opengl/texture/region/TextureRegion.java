/* Stand-in for the game engine's GLES1 branch, written for this app: an image's place on a texture; here its asset name and size. */
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {
	private final String mAssetName;
	private final int mWidth;
	private final int mHeight;

	public TextureRegion(final String pAssetName, final int pWidth, final int pHeight) {
		mAssetName = pAssetName;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	protected String getAssetName() {
		return mAssetName;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public TextureRegion deepCopy() {
		return new TextureRegion(mAssetName, mWidth, mHeight);
	}

	/** For example "home_bg.png 320x480". */
	@Override
	public String toString() {
		return mAssetName + " " + mWidth + "x" + mHeight;
	}
}
