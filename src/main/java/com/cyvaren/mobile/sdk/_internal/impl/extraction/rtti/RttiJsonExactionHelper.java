package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk.capture.model.Field;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Reads fields from an extraction server's JSON result. A field is the first member of that name
 * anywhere in the JSON (searched depth first); an object value is read as a field in the SDK's
 * own shape (name, value, confidence, location), any other value as the field's plain text with
 * no confidence and no location. A name found nowhere gives null.
 */
public class RttiJsonExactionHelper implements IJsonExactionHelper {
    private final Gson gson = new Gson();
    private JsonElement root;

    @Override
    public void init(String json) {
        root = JsonParser.parseString(json);
    }

    @Override
    public Field<String> getString(String name) {
        JsonElement value = find(root, name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonObject()) {
            DataField field = gson.fromJson(value, DataField.class);
            return new DataField(name, field.getObject(), field.getConfidence(),
                    field.getLocation() != null ? field.getLocation() : FieldLocation.UNDEFINED);
        }
        String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
        return new DataField(name, text, 0, FieldLocation.UNDEFINED);
    }

    private static JsonElement find(JsonElement element, String name) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(name)) {
                return object.get(name);
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement found = find(entry.getValue(), name);
                if (found != null) {
                    return found;
                }
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                JsonElement found = find(item, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
