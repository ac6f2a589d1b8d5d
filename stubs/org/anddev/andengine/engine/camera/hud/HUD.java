/* Stand-in for the game engine's GLES1 branch, written for this app: a scene the camera keeps over the game's scene. */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
