/* Stand-in for the game engine's GLES1 branch, written for this app: how the lines of a text line up. */
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT,
	CENTER,
	RIGHT
}
