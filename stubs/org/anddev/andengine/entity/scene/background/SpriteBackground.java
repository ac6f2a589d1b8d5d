/* Stand-in for the game engine's GLES1 branch, written for this app: a background showing a sprite. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

public class SpriteBackground implements IBackground {
	private final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) {
		mSprite = pSprite;
	}

	/** The sprite's image, for example "home_bg.png 320x480". */
	@Override
	public String toString() {
		return mSprite.getTextureRegion().toString();
	}
}
