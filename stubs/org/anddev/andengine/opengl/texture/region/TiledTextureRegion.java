/* Stand-in for the game engine's GLES1 branch, written for this app: an image cut into tiles, one of which is current. */
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
	private int mCurrentTileIndex;

	/** Its width and height are one tile's. */
	public TiledTextureRegion(final String pAssetName, final int pTileWidth, final int pTileHeight) {
		super(pAssetName, pTileWidth, pTileHeight);
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	/** The copy keeps a current tile of its own. */
	@Override
	public TiledTextureRegion deepCopy() {
		final TiledTextureRegion copy = new TiledTextureRegion(getAssetName(), getWidth(), getHeight());
		copy.mCurrentTileIndex = mCurrentTileIndex;
		return copy;
	}

	/** For example "response_targets.png 80x80 tile 3". */
	@Override
	public String toString() {
		return super.toString() + " tile " + mCurrentTileIndex;
	}
}
