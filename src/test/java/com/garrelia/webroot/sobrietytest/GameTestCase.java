package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Starts the app's screens under Robolectric and plays them as a device would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected SobrietyTestApplication app;
	protected SensorManager sensorManager;
	private Sensor accelerometer;

	@Before
	public void setUpDevice() {
		app = (SobrietyTestApplication) RuntimeEnvironment.getApplication();
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
	}

	protected <T extends Activity> T start(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	/** Lets the given seconds pass, frame by frame, on the main looper. */
	protected void play(double seconds) {
		for (long ms = 0; ms < seconds * 1000; ms += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	protected Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	/** A touch down and up at a point in camera units. */
	protected void touch(BaseGameActivity activity, float x, float y) {
		drag(activity, x, y, x, y, 0);
	}

	/** A touch that goes down at (x1, y1) and moves to (x2, y2) in the given number of steps. */
	protected void drag(BaseGameActivity activity, float x1, float y1, float x2, float y2, int steps) {
		RenderSurfaceView view = renderView(activity.getWindow().getDecorView());
		float sx = view.getWidth() / activity.getEngine().getCamera().getWidth();
		float sy = view.getHeight() / activity.getEngine().getCamera().getHeight();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * sx, y1 * sy, 0));
		for (int i = 1; i <= steps; i++) {
			float x = x1 + (x2 - x1) * i / steps;
			float y = y1 + (y2 - y1) * i / steps;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x * sx, y * sy, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2 * sx, y2 * sy, 0));
	}

	private RenderSurfaceView renderView(View view) {
		if (view instanceof RenderSurfaceView) {
			return (RenderSurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RenderSurfaceView found = renderView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** An accelerometer reading, delivered as the device's sensor service delivers it. */
	protected void tilt(float x, float y, float z) {
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	/** Starts the screen in a new game, pauses and resumes it: it holds the accelerometer only while resumed. */
	protected void assertAccelerometerHeldOnlyWhileResumed(Class<? extends Activity> activity) {
		app.newGame();
		app.nextTest();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(activity).setup();
		SensorEventListener listener = (SensorEventListener) screen.get();
		assertTrue(shadowOf(sensorManager).hasListener(listener));
		screen.pause();
		assertFalse(shadowOf(sensorManager).hasListener(listener));
		screen.resume();
		assertTrue(shadowOf(sensorManager).hasListener(listener));
	}

	/** The scene's child at the given index. */
	protected IEntity sceneChild(BaseGameActivity activity, int index) {
		return activity.getEngine().getScene().getChild(index);
	}
}
