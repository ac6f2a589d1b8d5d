/* Stand-in for the game engine's GLES1 branch, written for this app: ends slow, along a quarter sine. */
package org.anddev.andengine.util.modifier.ease;

public class EaseSineOut implements IEaseFunction {
	private static final EaseSineOut INSTANCE = new EaseSineOut();

	private EaseSineOut() {
	}

	public static EaseSineOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getValue(final float pT) {
		return (float) Math.sin(pT * Math.PI / 2);
	}
}
