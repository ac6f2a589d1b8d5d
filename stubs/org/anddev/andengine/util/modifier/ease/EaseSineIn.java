/* Stand-in for the game engine's GLES1 branch, written for this app: starts slow, along a quarter sine. */
package org.anddev.andengine.util.modifier.ease;

public class EaseSineIn implements IEaseFunction {
	private static final EaseSineIn INSTANCE = new EaseSineIn();

	private EaseSineIn() {
	}

	public static EaseSineIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getValue(final float pT) {
		return 1 - (float) Math.cos(pT * Math.PI / 2);
	}
}
