/*
 * A Gson adapter that hands a JSON date string to Post.getDateFromRawValue, so the parsing rule
 * stays in one place in Post.
 */
package com.zalverel.object;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * The API's "yyyy-MM-dd HH:mm:ss" text into a Date.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return Post.getDateFromRawValue(json.getAsString());
	}
}
