/* Stand-in for the game engine's GLES1 branch, written for this app: ends slow, the cubic mirrored. */
package org.anddev.andengine.util.modifier.ease;

public class EaseCubicOut implements IEaseFunction {
	private static final EaseCubicOut INSTANCE = new EaseCubicOut();

	private EaseCubicOut() {
	}

	public static EaseCubicOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getValue(final float pT) {
		final float u = 1 - pT;
		return 1 - u * u * u;
	}
}
