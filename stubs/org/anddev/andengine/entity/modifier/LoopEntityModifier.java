/* Stand-in for the game engine's GLES1 branch, written for this app: runs a modifier a number of times. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier mEntityModifier;
	private final int mLoopCount;
	private int mLoopsDone;
	private boolean mFinished;

	/** Runs pEntityModifier pLoopCount times, resetting it between rounds, so its listeners fire every round. */
	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
		mEntityModifier = pEntityModifier;
		mLoopCount = pLoopCount;
	}

	/** Time left over when one round ends goes on into the next. */
	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float secondsLeft = pSecondsElapsed;
		while (!mFinished) {
			secondsLeft -= mEntityModifier.onUpdate(secondsLeft, pEntity);
			if (!mEntityModifier.isFinished()) {
				break;
			}
			if (++mLoopsDone == mLoopCount) {
				mFinished = true;
			} else {
				mEntityModifier.reset();
			}
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mEntityModifier.reset();
		mLoopsDone = 0;
		mFinished = false;
	}
}
