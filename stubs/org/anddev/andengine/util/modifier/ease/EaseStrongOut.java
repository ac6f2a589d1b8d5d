/* Stand-in for the game engine's GLES1 branch, written for this app: ends slow, strongly: the quintic mirrored. */
package org.anddev.andengine.util.modifier.ease;

public class EaseStrongOut implements IEaseFunction {
	private static final EaseStrongOut INSTANCE = new EaseStrongOut();

	private EaseStrongOut() {
	}

	public static EaseStrongOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getValue(final float pT) {
		final float u = 1 - pT;
		return 1 - u * u * u * u * u;
	}
}
