/* Stand-in for the game engine's GLES1 branch, written for this app: starts slow, t cubed. */
package org.anddev.andengine.util.modifier.ease;

public class EaseCubicIn implements IEaseFunction {
	private static final EaseCubicIn INSTANCE = new EaseCubicIn();

	private EaseCubicIn() {
	}

	public static EaseCubicIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getValue(final float pT) {
		return pT * pT * pT;
	}
}
