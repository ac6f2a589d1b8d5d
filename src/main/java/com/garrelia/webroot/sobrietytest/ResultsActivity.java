package com.garrelia.webroot.sobrietytest;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the game's total score as a percentage, in the colour bands of a test's result, and the
 * city where the app knows it.
 */
public class ResultsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results);

		int score = SobrietyTestApplication.sharedInstance.totalScore();
		TextView scoreText = (TextView) findViewById(R.id.resultsScoreTextView);
		scoreText.setText(score + "%");
		// Colour bands: 70 and above is green, 55 to 69 is yellow, below 55 is red.
		if (score >= 70) {
			scoreText.setTextColor(Color.rgb(0, 178, 0));
		} else if (score >= 55) {
			scoreText.setTextColor(Color.rgb(217, 217, 0));
		} else {
			scoreText.setTextColor(Color.rgb(178, 0, 0));
		}

		if (SobrietyTestApplication.CurrentCity != null) {
			((TextView) findViewById(R.id.resultsCityTextView)).setText(SobrietyTestApplication.CurrentCity);
		}
	}
}
