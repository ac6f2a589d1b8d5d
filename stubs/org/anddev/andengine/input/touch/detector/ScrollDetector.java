/* Stand-in for the game engine's GLES1 branch, written for this app: turns drags into scroll distances. */
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}

	private final float mTriggerDistance;
	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mEnabled = true;
	private boolean mTracking;
	private boolean mTriggered;
	private float mLastX;
	private float mLastY;

	protected ScrollDetector(final float pTriggerDistance, final IScrollDetectorListener pScrollDetectorListener) {
		mTriggerDistance = pTriggerDistance;
		mScrollDetectorListener = pScrollDetectorListener;
	}

	public void setEnabled(final boolean pEnabled) {
		mEnabled = pEnabled;
	}

	/**
	 * Once a drag has gone further than the trigger distance from where it went down, each move
	 * calls onScroll with the distance since the last call (the first call: since the down).
	 */
	public void onTouchEvent(final TouchEvent pTouchEvent) {
		if (!mEnabled) {
			return;
		}
		if (pTouchEvent.isActionDown()) {
			mTracking = true;
			mTriggered = false;
			mLastX = pTouchEvent.getX();
			mLastY = pTouchEvent.getY();
		} else if (pTouchEvent.isActionMove() && mTracking) {
			final float distanceX = pTouchEvent.getX() - mLastX;
			final float distanceY = pTouchEvent.getY() - mLastY;
			if (!mTriggered && Math.hypot(distanceX, distanceY) > mTriggerDistance) {
				mTriggered = true;
			}
			if (mTriggered) {
				mLastX = pTouchEvent.getX();
				mLastY = pTouchEvent.getY();
				mScrollDetectorListener.onScroll(this, pTouchEvent, distanceX, distanceY);
			}
		} else if (pTouchEvent.isActionUp()) {
			mTracking = false;
		}
	}
}
