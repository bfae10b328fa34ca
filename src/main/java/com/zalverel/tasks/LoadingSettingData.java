/*
 * Fetches the app settings on a background thread through CommonFunctions.getSettings, restarts
 * the "settings_update_time" cache timer, and then calls the optional callback on the main thread.
 */
package com.zalverel.tasks;

import android.os.AsyncTask;

import com.zalverel.application.BaseApplication;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.utils.CacheUtils;

public class LoadingSettingData extends AsyncTask<Void, Void, Void> {

	private SettingsLoadingCallback mSettingsLoadingCallback;

	public LoadingSettingData() {
		super();
	}

	public LoadingSettingData(SettingsLoadingCallback settingsLoadingCallback) {
		mSettingsLoadingCallback = settingsLoadingCallback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		CommonFunctions.getSettings(BaseApplication.getInstance());
		// The timer restarts only after getSettings has returned.
		CacheUtils.refreshCacheTimer("settings_update_time");

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (mSettingsLoadingCallback != null){ 
			mSettingsLoadingCallback.onLoaded();
		}
	}

	public interface SettingsLoadingCallback {
		void onLoaded();
	}
}
