/*
 * Holds app-wide state reached through the static sharedInstance. It keeps a session of three
 * distinct tests picked at random from five, each with its own score, and a cursor through them.
 * newGame must run before nextTest, currentTest, setScore or totalScore. It also tracks the device
 * location and city in static fields, filled from the last known location at startup and from
 * single GPS fixes between startGPS and the next update.
 */
package com.garrelia.webroot.sobrietytest;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SobrietyTestApplication extends Application implements LocationListener{
	
		public class TestData
		{
			public String identifier;
			public int score;
			
			public TestData(String id)
			{
				identifier = id;
				score = 0;
			}
		}
		
		private Random random = null;
		private ArrayList<TestData> tests;
		private int index;
		private boolean isGPSActive = false;
		/**
		 * FB_APP_ID is a compile-time constant, so it already has its value when this static
		 * initializer runs, even though it is declared below.
		 */
		public static Facebook facebook = new Facebook(SobrietyTestApplication.FB_APP_ID);
		public static Location CurrentLocation = null;
		public static String CurrentCity = null;
		public static LocationManager locationManager;
		protected Geocoder geocoder;
		
		public static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
		
		//Shared instance retrievable from sharedInstance global variable
		public static SobrietyTestApplication sharedInstance;
		
		@Override
	    public void onCreate() {
	        super.onCreate();
	        sharedInstance = this;
	        random = new Random();
	        
	        geocoder = new Geocoder(this);
	        
	        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
	        Criteria criteria = new Criteria();
	        String provider = locationManager.getBestProvider(criteria, false); //false indicates that we just want what is available, don't require specifically on or off.
	        
	        // May be null when the provider has no fix; updateCurrentCity checks for that.
	        CurrentLocation = locationManager.getLastKnownLocation(provider);
	        
	        updateCurrentCity();
	    }
		
		
		@Override
		public void onTerminate() {
			locationManager.removeUpdates(this);
		}
		
		/**
		 * Draws three IDs without replacement (from lists of 5, then 4, then 3), so the tests are
		 * distinct and in random order; index -1 makes the first nextTest return entry 0.
		 */
		public void newGame()
		{
			index = -1;
			tests = new ArrayList<TestData>();
			ArrayList<String> testIds = new ArrayList<String>();
			
			//Possible test IDs
			testIds.add("Balance");
			testIds.add("Vision");
			testIds.add("Reaction");
			testIds.add("Color");
			testIds.add("Motor");
			
			
			int i = random.nextInt(testIds.size());
			tests.add(new TestData(testIds.get(i)));
			testIds.remove(i);

			i = random.nextInt(testIds.size());
			tests.add(new TestData(testIds.get(i)));
			testIds.remove(i);
			
			i = random.nextInt(testIds.size());
			tests.add(new TestData(testIds.get(i)));
			testIds.remove(i);
		}
		
		/**
		 * Advances before reading and returns null once all tests are handed out; index keeps
		 * growing on further calls.
		 */
		public TestData nextTest()
		{
			index++;
			if ( index < tests.size())
				return tests.get(index);
			else
				return null;
		}
		
		public int getIndex()
		{
			return index;
		}
		
		/**
		 * Integer average, truncated: scores 80, 75 and 91 sum to 246, and 246 / 3 = 82. It needs
		 * newGame first so that tests is set.
		 */
		public int totalScore()
		{
			int score = 0;
			for( int i =0; i < tests.size(); i++)
			{
				TestData testData = tests.get(i);
				score += testData.score;
			}
			return score / tests.size();
		}
		
		/**
		 * Returns null before the first nextTest; after nextTest has returned null, tests.get
		 * throws IndexOutOfBoundsException.
		 */
		public TestData currentTest()
		{
			if ( index < 0)
				return null;
			else return tests.get(index);
		}
		
		/**
		 * Needs a current test; before the first nextTest, currentTest is null and this throws
		 * NullPointerException.
		 */
		public void setScore(int newScore )
		{
			this.currentTest().score = newScore;
		}
		

		/**
		 * Takes one fix, refreshes the city and stops updates, so each startGPS yields a single
		 * location update.
		 */
		@Override
		public void onLocationChanged(Location location) {
			//Update the current location
			CurrentLocation = location;
			updateCurrentCity();
			stopGPS();
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
		
		public void stopGPS()
		{
			Log.d("HPST", "Stopping GPS Updates");
			locationManager.removeUpdates(this);
			isGPSActive = false;
		}
		/**
		 * The flag prevents registering this listener twice; updates ask GPS for fixes at most
		 * every 10 seconds with no minimum distance.
		 */
		public void startGPS()
		{
			if ( !isGPSActive) 
			{
				Log.d("HPST", "Starting GPS Updates");
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);
				isGPSActive = true;
			}
		}
		
		public void updateCurrentCity()
		{
			// Takes the first address's locality; CurrentCity stays unchanged when there is no
			// location, no result, or the lookup throws IOException.
			if (geocoder != null && CurrentLocation != null)
			{
				try {
					List<Address> addresses = geocoder.getFromLocation(CurrentLocation.getLatitude(), CurrentLocation.getLongitude(),1);
					if ( addresses != null && addresses.size() > 0 )
					{
						Address address = addresses.get(0);
						CurrentCity = address.getLocality();	
					}
				} catch (IOException e) { e.printStackTrace(); }
				
			}
		}
}
