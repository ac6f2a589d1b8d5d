/*
 * Sprite subclass that only forwards its position and texture region to Sprite, adding no
 * behavior.
 */
package com.garrelia.webroot.sobrietytest;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TimerView extends Sprite {
  public TimerView(final float pX, final float pY, final TextureRegion pTextureRegion) {
      super(pX, pY, pTextureRegion);
  }
}
