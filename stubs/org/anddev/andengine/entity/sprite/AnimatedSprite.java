/* Stand-in for the game engine's GLES1 branch, written for this app: a sprite that steps through the tiles of its region. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private final TiledTextureRegion mTiledTextureRegion;

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mFrameIndex;
	private float mFrameMillisElapsed;
	private int mRoundsLeft;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		mTiledTextureRegion = pTiledTextureRegion;
	}

	/** Shows tiles pFirstTileIndex to pLastTileIndex, one duration (ms) each. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final int[] frames = new int[pLastTileIndex - pFirstTileIndex + 1];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		animate(pFrameDurations, frames, pLoopCount, pAnimationListener);
	}

	/**
	 * Shows the given tiles, one duration (ms) each, during updates; plays 1 + pLoopCount times (0
	 * plays once), then stays on the last tile and calls the listener.
	 */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations.clone();
		mFrames = pFrames.clone();
		mFrameIndex = 0;
		mFrameMillisElapsed = 0;
		mRoundsLeft = 1 + pLoopCount;
		mAnimationListener = pAnimationListener;
		mAnimationRunning = true;
		mTiledTextureRegion.setCurrentTileIndex(mFrames[0]);
	}

	public void stopAnimation(final int pTileIndex) {
		mAnimationRunning = false;
		mTiledTextureRegion.setCurrentTileIndex(pTileIndex);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning) {
			mFrameMillisElapsed += pSecondsElapsed * 1000;
			// The listener may stop the animation or start another one.
			while (mAnimationRunning && mFrameMillisElapsed >= mFrameDurations[mFrameIndex]) {
				mFrameMillisElapsed -= mFrameDurations[mFrameIndex];
				if (mFrameIndex + 1 < mFrames.length) {
					mFrameIndex++;
					mTiledTextureRegion.setCurrentTileIndex(mFrames[mFrameIndex]);
				} else if (--mRoundsLeft > 0) {
					mFrameIndex = 0;
					mTiledTextureRegion.setCurrentTileIndex(mFrames[0]);
				} else {
					mAnimationRunning = false;
					if (mAnimationListener != null) {
						mAnimationListener.onAnimationEnd(this);
					}
				}
			}
		}
		super.onUpdate(pSecondsElapsed);
	}
}
