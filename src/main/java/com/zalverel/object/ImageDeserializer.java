package com.zalverel.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * An image size as WordPress gives it, a [url, width, height] array.
 */
public class ImageDeserializer implements JsonDeserializer<Image.ImageStructure> {

	@Override
	public Image.ImageStructure deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonArray size = json.getAsJsonArray();
		return new Image.ImageStructure(size.get(0).getAsString(), size.get(1).getAsInt(), size.get(2).getAsInt());
	}
}
