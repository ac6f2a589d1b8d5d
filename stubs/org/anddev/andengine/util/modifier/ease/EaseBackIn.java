/* Stand-in for the game engine's GLES1 branch, written for this app: pulls back a little below 0 before going to 1. */
package org.anddev.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
	/** The usual overshoot, about 10%. */
	private static final float OVERSHOOT = 1.70158f;

	private static final EaseBackIn INSTANCE = new EaseBackIn();

	private EaseBackIn() {
	}

	public static EaseBackIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getValue(final float pT) {
		return pT * pT * ((OVERSHOOT + 1) * pT - OVERSHOOT);
	}
}
