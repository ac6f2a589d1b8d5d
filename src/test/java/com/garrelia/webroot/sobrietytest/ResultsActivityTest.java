/*
 * Checks the results screen and the application's location handling. Reaching the wheel from
 * HomeActivity starts a GPS lookup. The test answers it with a fix and a shadowed geocoder result,
 * which the application stores in the static SobrietyTestApplication.CurrentCity. Three rounds
 * played through ColorTestActivityTest.playRound then open ResultsActivity. Because CurrentCity is
 * static, tests reset it to null first. Another test sets the scores directly with setScore to
 * check the colour bands. A third checks the last known fix at onCreate and the listener added by
 * startGPS and removed by onTerminate.
 */
package com.garrelia.webroot.sobrietytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResultsActivityTest extends GameTestCase {

	/**
	 * Only the fact of a fix matters here; the city comes from the address the test gives the
	 * geocoder.
	 */
	private Location fix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(44.98);
		fix.setLongitude(-93.27);
		return fix;
	}

	private String shown(Activity results, int id) {
		return ((TextView) results.findViewById(id)).getText().toString();
	}

	@Test
	public void resultsShowTheTotalOfThreePlayedTestsAndTheCityOfTheFix() throws Exception {
		SobrietyTestApplication.CurrentCity = null;
		HomeActivity home = start(HomeActivity.class);
		play(1.3);
		touch(home, 160, 445);
		// A touch at (160, 445), made 1.3 s after the home screen starts, is expected to open
		// WheelActivity.
		assertEquals(WheelActivity.class, nextStarted(home));
		Address address = new Address(Locale.US);
		address.setLocality("Minneapolis");
		// Every geocoder lookup now answers with this one address.
		shadowOf(app.geocoder).setFromLocation(Arrays.asList(address));
		shadowOf(SobrietyTestApplication.locationManager).simulateLocation(fix());
		play(0.1);
		assertEquals("Minneapolis", SobrietyTestApplication.CurrentCity);
		// Once the city is known, no listener is left registered, so location updates have
		// stopped.
		assertEquals(0, shadowOf(SobrietyTestApplication.locationManager).getLocationUpdateListeners().size());

		Activity last = null;
		// Two right rounds out of three are expected to show a total of 66%.
		for (boolean right : new boolean[] { true, false, true }) {
			app.nextTest();
			last = ColorTestActivityTest.playRound(this, right);
		}
		Intent intent = shadowOf(last).getNextStartedActivity();
		assertEquals(ResultsActivity.class.getName(), intent.getComponent().getClassName());
		Activity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
		assertEquals("66%", shown(results, R.id.resultsScoreTextView));
		assertEquals("Minneapolis", shown(results, R.id.resultsCityTextView));
	}

	@Test
	public void totalScoreShowsInItsColourBand() {
		SobrietyTestApplication.CurrentCity = null;
		// The first value in each row is the expected total, and all three values are the scores.
		// For example, 69 + 69 + 70 = 208 and 208 / 3 = 69.33, shown as 69. The rows test both
		// sides of 70 and of 55: 70 is green, 69 and 55 are yellow, and 54 is red.
		int[][] bands = { { 70, 69, 71 }, { 69, 69, 70 }, { 55, 55, 56 }, { 54, 54, 55 } };
		int[] colours = { Color.rgb(0, 178, 0), Color.rgb(217, 217, 0), Color.rgb(217, 217, 0), Color.rgb(178, 0, 0) };
		for (int b = 0; b < bands.length; b++) {
			app.newGame();
			for (int score : bands[b]) {
				app.nextTest();
				// setScore sets the test that nextTest has just moved to, so it must follow
				// nextTest.
				app.setScore(score);
			}
			Activity results = start(ResultsActivity.class);
			TextView shown = results.findViewById(R.id.resultsScoreTextView);
			assertEquals(bands[b][0] + "%", shown.getText().toString());
			assertEquals(colours[b], shown.getCurrentTextColor());
			// With CurrentCity null, the city view is expected to be empty.
			assertEquals("", shown(results, R.id.resultsCityTextView));
		}
	}

	@Test
	public void lastKnownFixAtStartAndTerminateStopsUpdates() {
		Location fix = fix();
		shadowOf(SobrietyTestApplication.locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		app.onCreate();
		assertSame(fix, SobrietyTestApplication.CurrentLocation);
		app.startGPS();
		assertTrue(shadowOf(SobrietyTestApplication.locationManager).getLocationUpdateListeners().contains(app));
		app.onTerminate();
		assertFalse(shadowOf(SobrietyTestApplication.locationManager).getLocationUpdateListeners().contains(app));
	}
}
