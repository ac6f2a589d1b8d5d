/* Stand-in for the game engine's GLES1 branch, written for this app: a loaded sound, which makes no sound here. */
package org.anddev.andengine.audio.sound;

public class Sound {
	Sound() {
	}

	public void play() {
	}
}
