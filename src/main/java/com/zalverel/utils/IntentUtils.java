package com.zalverel.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

	public static final String ACTION_DOWNLOADING_STOP = "com.ml.vegrecipes.DOWNLOADING_STOP";
	public static final String EXTRA_SLUG = "slug";

	/** Tells the list of that slug that downloading stopped, so that it reloads. */
	public static void sendDownloadingStopIntent(Context context, String slug) {
		context.sendBroadcast(new Intent(ACTION_DOWNLOADING_STOP)
				.setPackage(context.getPackageName()).putExtra(EXTRA_SLUG, slug));
	}
}
