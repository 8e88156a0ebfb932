/*
 * A Gson deserializer that turns a JSON object into a FormattedValue subtype, chosen by a
 * discriminator field. deserialize reads that field as a string, matches it by exact enum name to
 * a FieldKind, and lets that constant build the result. STRING, DATE, DECIMAL, INTEGER and BOOLEAN
 * wrap the whole node. TABLE runs a nested Gson that registers this same deserializer, so table
 * cells can be any kind, including further tables.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import de.belbenia.smartphone.android.banking.model.BooleanValueElement;
import de.belbenia.smartphone.android.banking.model.DateValueElement;
import de.belbenia.smartphone.android.banking.model.DecimalValueElement;
import de.belbenia.smartphone.android.banking.model.FormattedValue;
import de.belbenia.smartphone.android.banking.model.IntegerValueElement;
import de.belbenia.smartphone.android.banking.model.NameElement;
import de.belbenia.smartphone.android.banking.model.StringValueElement;
import de.belbenia.smartphone.android.banking.model.TableData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.strings.NativeBridge;

public class FieldDeserializer implements JsonDeserializer<FormattedValue> {

	enum FieldKind {
		STRING {
			@Override
			public FormattedValue parse(JsonObject node) {
				return new StringValueElement(node);
			}
		},
		TABLE {
			@Override
			public FormattedValue parse(JsonObject node) {
				GsonBuilder builder = new GsonBuilder();
				// Registering this deserializer on the inner Gson makes each cell of the
				// List<List<FormattedValue>> go through deserialize again; without it Gson would
				// have no way to pick the subtype for each cell.
				builder.registerTypeAdapter(FormattedValue.class, new FieldDeserializer());
				Gson mapper = builder.create();
				
				List header;
				// A missing header key gives a null header list rather than an empty one.
				if (node.get("header") != null) {
					Type headerType = new TypeToken<List<NameElement>>() {}.getType();
					header = (List) mapper.fromJson(node.get("header").getAsJsonArray().toString(), headerType);
				} else {
					header = null;
				}

				Type rowsType = new TypeToken<List<List<FormattedValue>>>() {}.getType();
				List rows = (List) mapper.fromJson(node.get("rows"), rowsType);
				return new TableData(header, rows);
			}
		}

		,DATE {
			@Override
			public FormattedValue parse(JsonObject node) {
				return new DateValueElement(node);
			}}
		,DECIMAL {
			@Override
			public FormattedValue parse(JsonObject node) {
				return new DecimalValueElement(node);
			}}
		,INTEGER {
			@Override
			public FormattedValue parse(JsonObject node) {
				return new IntegerValueElement(node);
			}}
		,BOOLEAN {
			@Override
			public FormattedValue parse(JsonObject node) {
				return new BooleanValueElement(node);
			}
		};

		public abstract FormattedValue parse(JsonObject node);
	}

	@Override
	public FormattedValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject node = json.getAsJsonObject();

		// For example, a discriminator value of DECIMAL yields a DecimalValueElement. valueOf
		// throws IllegalArgumentException for an unknown or differently cased name. A missing
		// field makes get return null, and getAsString then throws.
		return FieldKind.valueOf(node.get(NativeBridge.lookup(7467)).getAsString()).parse(node);
	}

}
