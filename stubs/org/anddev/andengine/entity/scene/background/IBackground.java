/* Stand-in for the game engine's GLES1 branch, written for this app: what a scene shows behind its children. */
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}
