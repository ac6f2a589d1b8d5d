/* Stand-in for the game engine's GLES1 branch, written for this app: runs the frame loop on the main thread and dispatches touches. */
package org.anddev.andengine.engine;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	/** About 1/60 s between frames. */
	private static final long FRAME_MILLIS = 16;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			onFrame();
		}
	};
	private boolean mRunning;
	private long mLastFrameMillis;

	private Scene mScene;
	private Vibrator mVibrator;

	public Engine(final EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** Runs pRunnable in the next frame, before that frame's updates, where the loop changes the entities. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	@SuppressWarnings("deprecation")
	public void enableVibrator(final Context pContext) {
		mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrate(final long pMilliseconds) {
		mVibrator.vibrate(VibrationEffect.createOneShot(pMilliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
	}

	/** Starts the loop: a frame is posted on the main looper about every 1/60 s. */
	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastFrameMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrame, FRAME_MILLIS);
		}
	}

	public void stop() {
		if (mRunning) {
			mRunning = false;
			mHandler.removeCallbacks(mFrame);
		}
	}

	private void onFrame() {
		if (!mRunning) {
			return;
		}
		// Posted before the update, so a stop() from inside the update takes it back.
		mHandler.postDelayed(mFrame, FRAME_MILLIS);
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - mLastFrameMillis) / 1000f;
		mLastFrameMillis = now;
		onUpdate(secondsElapsed);
	}

	/** One frame: the runnables handed to runOnUpdateThread, the engine's update handlers, then the scene, then the camera's HUD. */
	private void onUpdate(final float pSecondsElapsed) {
		final List<Runnable> runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
		mUpdateThreadRunnables.clear();
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		final HUD hud = mCamera.getHUD();
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Maps a touch on pView from view pixels to camera units (camera size over view size; 1:1 for
	 * a view not laid out yet) and hands it to the HUD's touch areas, then the scene's, then the
	 * scene's touch listener. Returns whether one of them took it.
	 */
	public boolean onTouchEvent(final View pView, final MotionEvent pMotionEvent) {
		final float scaleX = pView.getWidth() > 0 ? mCamera.getWidth() / pView.getWidth() : 1;
		final float scaleY = pView.getHeight() > 0 ? mCamera.getHeight() / pView.getHeight() : 1;
		final TouchEvent touchEvent = new TouchEvent(pMotionEvent.getActionMasked(), pMotionEvent.getX() * scaleX, pMotionEvent.getY() * scaleY);
		final HUD hud = mCamera.getHUD();
		if (hud != null && hud.onAreaTouchEvent(touchEvent)) {
			return true;
		}
		return mScene != null && (mScene.onAreaTouchEvent(touchEvent) || mScene.onSceneTouchEvent(touchEvent));
	}
}
