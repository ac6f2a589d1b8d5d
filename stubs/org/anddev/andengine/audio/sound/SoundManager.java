/* Stand-in for the game engine's GLES1 branch, written for this app: the engine's sounds (nothing plays here). */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
