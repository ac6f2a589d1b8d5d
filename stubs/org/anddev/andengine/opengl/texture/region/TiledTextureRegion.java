/* Stand-in for the game engine's GLES1 branch, written for this app: an image cut into tiles, one of which is current. */
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileCount;
	private int mCurrentTileIndex;

	/** Its width and height are one tile's. */
	public TiledTextureRegion(final String pAssetName, final int pTileWidth, final int pTileHeight, final int pTileCount) {
		super(pAssetName, pTileWidth, pTileHeight);
		mTileCount = pTileCount;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		if (pTileIndex < 0 || pTileIndex >= mTileCount) {
			throw new IllegalArgumentException("No tile " + pTileIndex + " of " + mTileCount + ".");
		}
		mCurrentTileIndex = pTileIndex;
	}

	/** The copy keeps a current tile of its own. */
	@Override
	public TiledTextureRegion deepCopy() {
		final TiledTextureRegion copy = new TiledTextureRegion(getAssetName(), getWidth(), getHeight(), mTileCount);
		copy.mCurrentTileIndex = mCurrentTileIndex;
		return copy;
	}

	/** For example "response_targets.png 85x85 tile 3". */
	@Override
	public String toString() {
		return super.toString() + " tile " + mCurrentTileIndex;
	}
}
