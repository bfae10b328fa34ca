/*
 * Reads the site's settings as strings from the settings preferences; a key that was never stored
 * gives null.
 */
package com.zalverel.utils;

import com.zalverel.application.BaseApplication;

/**
 * The site's settings, as CommonFunctions.getSettings stored them.
 */
public class SettingsUtils {

	public static final String PREFERENCES = "settings";

	/**
	 * Works only after BaseApplication's onCreate has set the instance.
	 */
	public static String getSetting(String key) {
		return BaseApplication.getInstance().getSharedPreferences(PREFERENCES, 0).getString(key, null);
	}

	public static String getDateFormat() {
		return getSetting("date_format");
	}
}
