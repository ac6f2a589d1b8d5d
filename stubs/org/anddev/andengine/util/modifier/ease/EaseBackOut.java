/* Stand-in for the game engine's GLES1 branch, written for this app: goes a little past 1 before settling on it. */
package org.anddev.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {
	/** The usual overshoot, about 10%. */
	private static final float OVERSHOOT = 1.70158f;

	private static final EaseBackOut INSTANCE = new EaseBackOut();

	private EaseBackOut() {
	}

	public static EaseBackOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getValue(final float pT) {
		final float u = pT - 1;
		return 1 + u * u * ((OVERSHOOT + 1) * u + OVERSHOOT);
	}
}
