/* Stand-in for the game engine's GLES1 branch, written for this app: the game's view; it starts no GL thread and hands its touches to the engine. */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends GLSurfaceView {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** Keeps the engine for touches; nothing is rendered, so GLSurfaceView.setRenderer is never called. */
	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
	}

	/** Takes every touch once there is an engine, so the whole gesture comes here. */
	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		if (mEngine == null) {
			return super.onTouchEvent(pEvent);
		}
		mEngine.onTouchEvent(this, pEvent);
		return true;
	}
}
