/* Stand-in for the game engine's GLES1 branch, written for this app: the root of a scene tree, with its touch areas. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final List<Shape> mTouchAreas = new ArrayList<Shape>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IBackground mBackground;

	public void registerTouchArea(final Shape pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setBackground(final IBackground pBackground) {
		mBackground = pBackground;
	}

	public IBackground getBackground() {
		return mBackground;
	}

	/**
	 * Offers the touch to the touch areas, last registered first, whose box (in this scene's
	 * space: the area's and its parents' positions added, size unscaled) holds the point, until
	 * one returns true.
	 */
	public boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent) {
		final List<Shape> touchAreas = new ArrayList<Shape>(mTouchAreas);
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			final Shape touchArea = touchAreas.get(i);
			float areaX = 0;
			float areaY = 0;
			for (IEntity entity = touchArea; entity != null && entity != this; entity = entity.getParent()) {
				areaX += entity.getX();
				areaY += entity.getY();
			}
			final float localX = pSceneTouchEvent.getX() - areaX;
			final float localY = pSceneTouchEvent.getY() - areaY;
			if (localX >= 0 && localY >= 0 && localX <= touchArea.getWidth() && localY <= touchArea.getHeight()
					&& touchArea.onAreaTouched(pSceneTouchEvent, localX, localY)) {
				return true;
			}
		}
		return false;
	}

	/** Hands the touch to the scene's touch listener; false when there is none. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
