package com.quantcast.measurement.service;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Quantcast measurement SDK, which no registry serves: it logs what it is given.
 */
public class QuantcastClient {

	private static final String TAG = "QuantcastClient";

	public static void startQuantcast(Context context, String apiKey, String userId, String[] labels) {
		Log.i(TAG, "startQuantcast " + apiKey);
	}

	public static void setUsingSecureConnections(boolean secure) {
		Log.i(TAG, "setUsingSecureConnections " + secure);
	}

	public static void enableLogging(boolean enable) {
		Log.i(TAG, "enableLogging " + enable);
	}

	public static void logEvent(String event) {
		Log.i(TAG, "logEvent " + event);
	}
}
