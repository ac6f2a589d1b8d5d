/* Stand-in for the game engine's GLES1 branch, written for this app: something that changes an item over time. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed and returns the seconds used; less means it finished. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	/** Back to the start, as if never updated. */
	void reset();
}
