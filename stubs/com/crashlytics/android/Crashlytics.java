package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporting SDK, which no registry serves: it logs what it is
 * given.
 */
public class Crashlytics {

	public static void logException(Throwable throwable) {
		Log.w("Crashlytics", "logException", throwable);
	}
}
