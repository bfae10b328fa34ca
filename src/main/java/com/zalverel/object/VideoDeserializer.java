/*
 * A Gson adapter that builds a Video from a JSON string element, using the element's text as the
 * URL.
 */
package com.zalverel.object;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * A video, given as its URL text.
 */
public class VideoDeserializer implements JsonDeserializer<Video> {

	@Override
	public Video deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return new Video(json.getAsString());
	}
}
