package com.zalverel.object;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A post's author, as the API's author object gives it. The posts table stores it as that JSON
 * text.
 */
public class User implements Serializable {

	public int id;
	public String name;

	public User(JSONObject json_data) {
		this.id = json_data.optInt("id");
		this.name = json_data.optString("name");
	}

	public String encodeForSQLite() {
		try {
			return new JSONObject().put("id", id).put("name", name).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Null or unreadable text gives null.
	 */
	public static User decodeForSQLite(String encoded) {
		try {
			return new User(new JSONObject(encoded));
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
