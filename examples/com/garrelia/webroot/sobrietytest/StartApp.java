/*
 * Follows the launcher's chain of intents: it builds each activity the intent names, lets 2.5
 * seconds pass, and takes the activity that one started as the next intent. The walk stops when no
 * activity is started or when it reaches an AndEngine game activity, whose scene and camera HUD it
 * prints instead of a view tree. The two print overloads walk Android views and engine entities
 * depth first, adding two spaces of indent at each level.
 */
package com.garrelia.webroot.sobrietytest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app from its launcher, as Android would, and prints what it shows: the splash, then
 * the home screen that it opens.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends GameTestCase {

	@Test
	public void startFromLauncher() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			// The class comes from the intent's component, and setup drives the activity through
			// creation to resumed, just as a launch would.
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("== " + activity.getClass().getSimpleName());
			if (activity instanceof BaseGameActivity) {
				// Time passes before the scene is read, so the printout shows the game's state
				// after 2.5 seconds of frames, not its state just after setup.
				play(2.5);
				BaseGameActivity game = (BaseGameActivity) activity;
				System.out.println("scene, on background " + game.getEngine().getScene().getBackground() + ":");
				print(game.getEngine().getScene(), "  ");
				System.out.println("HUD:");
				print(game.getEngine().getCamera().getHUD(), "  ");
				// The first game activity ends the walk; what it might start is not followed.
				return;
			}
			// android.R.id.content is the frame that holds the activity's own layout.
			print((View) activity.findViewById(android.R.id.content), "  ");
			play(2.5);
			// SplashActivity posts its switch to 2000 ms, so after 2.5 s its HomeActivity intent
			// is already recorded here.
			intent = shadowOf(activity).getNextStartedActivity();
			System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " finishes and" : "") + " opens "
					+ (intent == null ? "nothing" : intent.getComponent().getShortClassName()));
		}
	}

	private void print(View view, String indent) {
		String shows = "";
		if (view instanceof ImageView) {
			// The drawable's name comes from the resource id that Robolectric records for it.
			shows = " showing drawable/" + app.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
		}
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + shows);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private void print(IEntity entity, String indent) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChild(i);
			// Sprites print their region, texts their quoted text, and other entities their class
			// name.
			String shows = child instanceof Sprite ? ((Sprite) child).getTextureRegion().toString()
					: child instanceof Text ? "\"" + ((Text) child).getText() + "\"" : child.getClass().getSimpleName();
			System.out.println(String.format("%s%s at (%.0f, %.0f)%s", indent, shows, child.getX(), child.getY(),
					child.isVisible() ? "" : " hidden"));
			// Recursion goes into each child before the next sibling, so nested entities print
			// right under their parent.
			print(child, indent + "  ");
		}
	}
}
