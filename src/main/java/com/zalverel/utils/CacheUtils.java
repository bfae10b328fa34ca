/*
 * Records when a cache was last refreshed, under its key in the cache preferences, as epoch
 * milliseconds.
 */
package com.zalverel.utils;

import com.zalverel.application.BaseApplication;

public class CacheUtils {

	public static final String PREFERENCES = "cache";

	/** Stores the current time under key. */
	public static void refreshCacheTimer(String key) {
		BaseApplication.getInstance().getSharedPreferences(PREFERENCES, 0).edit()
				.putLong(key, System.currentTimeMillis()).apply();
	}
}
