/* Stand-in for the game engine's GLES1 branch, written for this app: a scroll detector on the view's touches. */
package org.anddev.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {
	private static final float DEFAULT_TRIGGER_DISTANCE = 10;

	public SurfaceScrollDetector(final float pTriggerDistance, final IScrollDetectorListener pScrollDetectorListener) {
		super(pTriggerDistance, pScrollDetectorListener);
	}

	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this(DEFAULT_TRIGGER_DISTANCE, pScrollDetectorListener);
	}
}
