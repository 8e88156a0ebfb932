/*
 * Gson adapter that hands a JSON object to GenericProperty.createDefaultGenericProperty to build
 * the property.
 */
package de.belbenia.smartphone.android.banking.ng.service.provider;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import app.market.model.GenericProperty;

import java.lang.reflect.Type;

public class GenericPropertyDeserializer implements JsonDeserializer<GenericProperty> {

	@Override
	public GenericProperty deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {

		// The element must be a JSON object; getAsJsonObject throws IllegalStateException
		// otherwise.
		return GenericProperty.createDefaultGenericProperty(json.getAsJsonObject());
	}
}
