/* Stand-in for the game engine's GLES1 branch, written for this app: loads fonts (nothing to upload here). */
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFont(final Font pFont) {
	}

	public void loadFonts(final Font... pFonts) {
	}
}
