/* Stand-in for the game engine's GLES1 branch, written for this app: code run once a frame. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
