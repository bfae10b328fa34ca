package com.comscore;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the comScore analytics SDK, which is served only with Android native libraries that
 * don't load on a JVM: it logs what it is given.
 */
public class Analytics {

	private static final String TAG = "comScore";
	private static final Configuration configuration = new Configuration();

	public static Configuration getConfiguration() {
		return configuration;
	}

	public static void start(Context context) {
		Log.i(TAG, "start " + context);
	}

	public static void notifyViewEvent(Map<String, String> labels) {
		Log.i(TAG, "notifyViewEvent " + labels);
	}

	public static class Configuration {
		public void addClient(PublisherConfiguration client) {
			Log.i(TAG, "addClient " + client.publisherId);
		}
	}
}
