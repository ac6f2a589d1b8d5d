/* Stand-in for the game engine's GLES1 branch, written for this app: keeps the view at the camera's aspect ratio (nothing here, as nothing is drawn). */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
