package com.zalverel.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalverel.network.ZalverelAPI;
import com.zalverel.object.Post;
import com.zalverel.sqlite.PostsTable;
import com.zalverel.utils.IntentUtils;
import com.zalverel.utils.SettingsUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class CommonFunctions {

	/** True while a page of posts downloads. */
	public static boolean downloading = false;

	/**
	 * Downloads the page of the category at offset (null is the first page) and caches its posts
	 * for that slug. Gives null when the site can't be read.
	 */
	public static List<Post> downloadPosts(Context context, String slug, Integer offset) {
		downloading = true;
		List<Post> posts = new ZalverelAPI().getPosts(slug, offset == null ? 0 : offset);
		if (posts != null) {
			PostsTable postsTable = new PostsTable(context);
			postsTable.open();
			for (Post post : posts) {
				postsTable.insertItemWithCheck(post, slug);
			}
			postsTable.close();
		}
		downloading = false;
		IntentUtils.sendDownloadingStopIntent(context, slug);
		return posts;
	}

	/** Downloads the site's settings and stores them for SettingsUtils; keeps the old ones when it can't. */
	public static void getSettings(Context context) {
		JSONObject settings = new ZalverelAPI().getSettings();
		if (settings == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(SettingsUtils.PREFERENCES, 0).edit();
		for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
			String key = keys.next();
			editor.putString(key, settings.optString(key));
		}
		editor.apply();
	}
}
