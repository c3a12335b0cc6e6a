/*
 * Lets Gson read Currency values from JSON string primitives by passing the text to
 * Utils.parseCurrencyCode, which maps a few non-ISO codes and falls back to the default locale's
 * currency for unknown ones.
 */
package com.mitenix.android.Helpers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Currency;

public class GsonCurrencySerializer implements JsonSerializer<Currency>, JsonDeserializer<Currency> {

	@Override
	public JsonElement serialize(Currency currency, Type type, JsonSerializationContext jsonSerializationContext) {
		return null;
	}

	@Override
	public Currency deserialize(JsonElement jsonElem, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
		// getAsJsonPrimitive throws if the element is an object or array rather than a primitive.
		return Utils.parseCurrencyCode(jsonElem.getAsJsonPrimitive().getAsString());
	}

}
