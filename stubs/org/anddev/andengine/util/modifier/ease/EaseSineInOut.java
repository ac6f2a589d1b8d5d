/* Stand-in for the game engine's GLES1 branch, written for this app: starts and ends slow, along a half sine. */
package org.anddev.andengine.util.modifier.ease;

public class EaseSineInOut implements IEaseFunction {
	private static final EaseSineInOut INSTANCE = new EaseSineInOut();

	private EaseSineInOut() {
	}

	public static EaseSineInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getValue(final float pT) {
		return (1 - (float) Math.cos(pT * Math.PI)) / 2;
	}
}
