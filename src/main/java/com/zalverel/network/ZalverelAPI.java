/*
 * Calls the site's JSON API with HTTP GET and turns the replies into a post, a page of posts, or
 * the settings object. Each public method goes through get, which appends the path to
 * Config.API_URL, reads the whole body as UTF-8 and parses it as one JSON object. Any read or
 * parse error is logged and becomes null.
 */
package com.zalverel.network;

import android.net.Uri;
import android.util.Log;

import com.zalverel.config.Config;
import com.zalverel.object.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The site's API at Config.API_URL. Each call gives null when the site can't be read.
 */
public class ZalverelAPI {

	public Post getPost(Integer id) {
		JSONObject json = get("post?id=" + id);
		return json == null ? null : new Post(json.optJSONObject("post"));
	}

	/** A page of Config.POSTS_PER_PAGE posts of the category, from offset on. */
	public List<Post> getPosts(String slug, int offset) {
		// The slug is URL-encoded; for example slug all-posts at offset 5 gives
		// posts?category=all-posts&offset=5&count=5.
		JSONObject json = get("posts?category=" + Uri.encode(slug) + "&offset=" + offset
				+ "&count=" + Config.POSTS_PER_PAGE);
		if (json == null) {
			return null;
		}
		// A reply without a posts array gives an empty list, not null, so a failed read stays
		// distinct from an empty page.
		JSONArray posts = json.optJSONArray("posts");
		List<Post> list = new ArrayList<Post>();
		for (int i = 0; posts != null && i < posts.length(); i++) {
			list.add(new Post(posts.optJSONObject(i)));
		}
		return list;
	}

	public JSONObject getSettings() {
		JSONObject json = get("settings");
		return json == null ? null : json.optJSONObject("settings");
	}

	private JSONObject get(String path) {
		try {
			// Config.API_URL is read on every call, so a changed value applies at once; it must
			// end in a slash because the path is appended directly.
			HttpURLConnection connection = (HttpURLConnection) new URL(Config.API_URL + path).openConnection();
			try (InputStream in = connection.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} finally {
				connection.disconnect();
			}
		} catch (IOException | JSONException e) {
			Log.e("ZalverelAPI", "Error reading " + path + ": " + e);
			return null;
		}
	}
}
