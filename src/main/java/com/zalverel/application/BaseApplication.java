/*
 * Keeps the running Application in a static field set in onCreate, which lets static helpers reach
 * preferences through getInstance; it gives null before onCreate runs. It also holds one Google
 * Analytics tracker for each TrackerName.
 */
package com.zalverel.application;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class BaseApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private static BaseApplication instance;
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		FacebookSdk.sdkInitialize(getApplicationContext());
	}

	/** That name's Google Analytics tracker, made on the first call with gaId. */
	public synchronized Tracker getTracker(TrackerName trackerName, String gaId) {
		// Once a tracker exists for a name, any gaId passed in later calls is ignored.
		if (!mTrackers.containsKey(trackerName)) {
			mTrackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(gaId));
		}
		return mTrackers.get(trackerName);
	}
}
