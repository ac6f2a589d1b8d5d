/* Stand-in for the game engine's GLES1 branch, written for this app: runs modifiers one after another. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mIndex;
	private boolean mFinished;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		mEntityModifiers = pEntityModifiers.clone();
	}

	/** Time left over when one step ends goes on into the next. */
	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float secondsLeft = pSecondsElapsed;
		while (!mFinished) {
			final IEntityModifier entityModifier = mEntityModifiers[mIndex];
			secondsLeft -= entityModifier.onUpdate(secondsLeft, pEntity);
			if (!entityModifier.isFinished()) {
				break;
			}
			if (++mIndex == mEntityModifiers.length) {
				mFinished = true;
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
		for (final IEntityModifier entityModifier : mEntityModifiers) {
			entityModifier.reset();
		}
		mIndex = 0;
		mFinished = false;
	}
}
