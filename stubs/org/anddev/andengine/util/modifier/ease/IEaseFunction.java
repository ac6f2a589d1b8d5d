/* Stand-in for the game engine's GLES1 branch, written for this app: an ease curve. */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** Maps pT, the share of the duration gone (0 to 1), to the share of the change made (0 at 0, 1 at 1). */
	float getValue(float pT);
}
