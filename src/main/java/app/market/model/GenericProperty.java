/*
 * Models one labelled value with a key, a display text, a type name, an optional additional text,
 * an optional push id and the value itself. Instances are read from a JSON node through
 * createDefaultGenericProperty, or built by the Basiswert, BasiswertKurs and Kapitalmassnahme
 * factories from fixed keys and texts. Array values stay as JSON until getArrayValue converts them
 * through a caller-supplied JsonArrayConverter. The other getters convert the value into
 * BigDecimal, double, Date or display text and cache each result in a helper field. The type
 * string decides how getFormattedValue renders the value.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

public final class GenericProperty implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TYPE_NUMBER = "Nummer";
	public static final String TYPE_STRING = "String";
	public static final String TYPE_DATUM = "Datum";
	public static final String TYPE_ARRAY = "Array";
	public static final String KEY_BASISWERT_NAME = "__bwn";
	public static final String KEY_BASISWERT_KURS = "__bwk";
	private static final String DISPLAY_TEXT_BASISWERT_NAME = "Basiswert";
	private static final String DISPLAY_TEXT_BASISWERT_KURS = "Kurs Basiswert";

	private String anzeigeText;
	private String key;
	private String typ;
	private Serializable value;
	/**
	 * Transient, so the raw array is not serialized; a deserialized instance keeps only what
	 * getArrayValue had already converted into value.
	 */
	private transient JsonArray jsonArrayValue;
	private String anzeigeTextZusatz;
	private String pushId;

	// helper
	private BigDecimal bigDecimalValue;
	private BigInteger bigIntegerValue;
	private Double doubleValue;
	private Date dateValue;
	private Date dateTimeValue;
	private String formattedValue;

	public static GenericProperty createBasiswertGenericProperty(JsonObject deferredBasiswertNode, int index) {

		// A missing name node gives a property with a null value.
		JsonElement basiswertNameKursJN = deferredBasiswertNode.get(NativeBridge.lookup(11477));
		String name = basiswertNameKursJN != null ? basiswertNameKursJN.getAsString() : null;

		String displayText = NativeBridge.lookup(11478);

		// Index 0 keeps the plain display text; index 2 appends the separator text and then "2".
		if (index > 0) {
			displayText += NativeBridge.lookup(11479) + index;
		}

		return new GenericProperty(NativeBridge.lookup(11480), displayText, NativeBridge.lookup(11481), name, null);

	}

	public static GenericProperty createBasiswertKursGenericProperty(JsonObject deferredBasiswertNode, int index) {
		JsonElement basiswertKursJN = deferredBasiswertNode.get(NativeBridge.lookup(11482));

		String displayText = NativeBridge.lookup(11483);

		if (index > 0) {
			displayText += NativeBridge.lookup(11484) + index;
		}

		// Without a price, the property is returned with a null value, so hasValue reports false
		// and no currency is attached.
		if (basiswertKursJN == null) {
			return new GenericProperty(NativeBridge.lookup(11485), displayText, NativeBridge.lookup(11486), null, null);
		}

		JsonElement whrKuerzelJN = deferredBasiswertNode.get(NativeBridge.lookup(11487));
		String waehrungsKuerzel = whrKuerzelJN != null ? whrKuerzelJN.getAsString() : null;
		// The currency code becomes the additional display text, which getFormattedValue appends
		// after the number.
		BigDecimal kurs = basiswertKursJN.getAsBigDecimal();

		return new GenericProperty(NativeBridge.lookup(11488), displayText, NativeBridge.lookup(11489), kurs,
				waehrungsKuerzel);
	}

	public static GenericProperty createDefaultGenericProperty(JsonObject genericPropertyNode) {
		return new GenericProperty(genericPropertyNode);
	}

	public static GenericProperty createKapitalmassnahmeGenericProperty(JsonObject genericPropertyNode) {
		JsonElement nameJN = genericPropertyNode.get(NativeBridge.lookup(11490));
		// The display text is built from a base text, then the name wrapped in two fixed texts
		// when present, then the date reformatted for local display when present.
		StringBuilder scratchBuffer = new StringBuilder(NativeBridge.lookup(11491));
		if (nameJN != null) {
			scratchBuffer.append(NativeBridge.lookup(11492)).append(nameJN.getAsString()).append(NativeBridge.lookup(11493));
		}
		JsonElement datumJN = genericPropertyNode.get(NativeBridge.lookup(11494));
		if (datumJN != null) {
			try {
				Date d = FormatUtils.parseDateOnly(datumJN.getAsString());
				scratchBuffer.append(NativeBridge.lookup(11495)).append(FormatUtils.formatLocalDate(d));
			} catch (ParseException e) {
				// An unparsable date is logged and left out of the text, and the property is still
				// built.
				AppLogFacade.logErrorWithCause(NativeBridge.lookup(11496), NativeBridge.lookup(11497), e);
			}
		}

		JsonElement faktorJN = genericPropertyNode.get(NativeBridge.lookup(11498));
		String value;
		if (faktorJN != null) {
			// The factor is formatted with the same bounds as decimal values in getFormattedValue,
			// followed by a fixed suffix; without a factor the value stays null.
			value = FormatUtils.formatDecimalRange(faktorJN.getAsDouble(), 2, 4) + NativeBridge.lookup(11499);
		} else {
			value = null;
		}

		return new GenericProperty(NativeBridge.lookup(11500), scratchBuffer.toString(), NativeBridge.lookup(11501),
				value, null);

	}

	private GenericProperty(JsonObject genericPropertyNode) {
		// Key, display text and type are required. JsonObject.get returns null for an absent
		// member, so a missing one throws NullPointerException here.
		key = genericPropertyNode.get(NativeBridge.lookup(11468)).getAsString();
		anzeigeText = genericPropertyNode.get(NativeBridge.lookup(11469)).getAsString();

		JsonElement anzeigeTextZusatzJN = genericPropertyNode.get(NativeBridge.lookup(11470));
		if (anzeigeTextZusatzJN != null) {
			anzeigeTextZusatz = anzeigeTextZusatzJN.getAsString();
		}

		String typParseJ = genericPropertyNode.get(NativeBridge.lookup(11471)).getAsString();
		// Two type spellings are mapped onto one decimal type, so the BigDecimal branch below and
		// getFormattedValue need to check only one name.
		boolean typParseBool = NativeBridge.lookup(11472).equals(typParseJ)
				|| NativeBridge.lookup(11474).equals(typParseJ);
		String decimalTyp = NativeBridge.lookup(11473);
		typ = typParseBool ? decimalTyp : typParseJ;

		JsonElement pushIdJN = genericPropertyNode.get(NativeBridge.lookup(11475));
		if (pushIdJN != null) {
			String pushIdParse = pushIdJN.getAsString();
			// An empty push id counts as none and leaves pushId null.
			if (pushIdParse.length() > 0) {
				pushId = pushIdParse;
			}
		}

		JsonElement valueJN = genericPropertyNode.get(NativeBridge.lookup(11476));
		// An absent or JSON null value leaves value null; a JSON object value is ignored in the
		// same way, since it is neither array nor primitive.
		if (valueJN == null) {
			return;
		}

		if (valueJN.isJsonNull()) {
			return;
		}

		// an array is kept as JSON until getArrayValue converts it; a single value is stored directly
		if (valueJN.isJsonArray()) {
			jsonArrayValue = valueJN.getAsJsonArray();
		} else if (valueJN.isJsonPrimitive()) {
			// Primitives of the decimal type are stored as BigDecimal; all others are stored as
			// their string form.
			if (decimalTyp.equals(typ)) {
				value = valueJN.getAsBigDecimal();
			} else {
				value = valueJN.getAsString();
			}
		}

	}

	private GenericProperty(String key, String anzeigeText, String typ, Serializable value, String zusatzText) {
		this.key = key;
		this.anzeigeText = anzeigeText;
		this.typ = typ;
		this.value = value;
		anzeigeTextZusatz = zusatzText;
	}

	public String getAdditionalDisplayText() {
		return anzeigeTextZusatz;
	}

	public String getAnzeigeText() {
		return anzeigeText;
	}

	/**
	 * Converts the JSON value of an array property with the given converter once
	 * and keeps the result as value.
	 *
	 * @return the array value.
	 */
	public Serializable[] getArrayValue(JsonArrayConverter converter) {
		// Converts only while value is not yet an array. After the first call, the converted array
		// is returned and the converter argument is ignored. Without a JSON array, the cast
		// returns value as is, null included.
		if (jsonArrayValue != null && !(value instanceof Serializable[])) {
			Serializable[] converted = converter.convertJsonArray(jsonArrayValue);
			value = converted;
			return converted;
		}
		return (Serializable[]) value;
	}

	/**
	 * @return the value as {@link BigDecimal}
	 */
	public BigDecimal getBigDecimalValue() {
		if (bigDecimalValue == null) {
			if (value instanceof BigDecimal) {
				bigDecimalValue = (BigDecimal) value;
			} else {
				// Other values are parsed from their text, so the string "12.50" gives 12.50; a
				// null value throws NullPointerException.
				bigDecimalValue = new BigDecimal(value.toString());
			}
		}
		return bigDecimalValue;
	}

	/**
	 * @return the value as {@link BigInteger}
	 */
	public BigInteger getBigIntegerValue() {
		if (bigIntegerValue == null) {
			// Only a stored BigInteger is returned. Any other value yields null, and that null is
			// checked again on every call.
			if (value instanceof BigInteger) {
				bigIntegerValue = (BigInteger) value;
			}
		}
		return bigIntegerValue;
	}

	public Date getDateTimeValue() throws ParseException {
		if (dateTimeValue == null) {
			// Uses parseDateOnly. A failed parse throws and is retried on the next call, because
			// nothing was cached.
			dateTimeValue = FormatUtils.parseDateOnly(value.toString());
		}
		return dateTimeValue;
	}

	/**
	 * @return The value parsed as {@link Date} value.
	 * @throws ParseException When the value could not be parsed to a date.
	 */
	public Date getDateValue() throws ParseException {
		if (dateValue == null) {
			// Uses parseIsoDate, with the same caching and retry behaviour as getDateTimeValue.
			dateValue = FormatUtils.parseIsoDate(value.toString());
		}
		return dateValue;
	}

	public double getDoubleValue() {
		if (doubleValue == null) {
			// Numbers are converted through doubleValue and anything else is parsed from its text,
			// so "3.25" gives 3.25. The boxed result is cached, so later calls skip the
			// conversion.
			if (value instanceof BigDecimal) {
				doubleValue = ((BigDecimal) value).doubleValue();
			}
			if (value instanceof Double) {
				doubleValue = (Double)value;
			} else if (value instanceof Float){
				doubleValue = ((Float)value).doubleValue();
			} else if (value instanceof Number) {
				doubleValue = ((Number) value).doubleValue();
			} else {
				doubleValue = Double.valueOf(value.toString());
			}
		}
		return doubleValue;
	}

	/**
	 * @param forceUpdate {@code true} to format the value again even if it was
	 *                    formatted before.
	 * @return textual representation of this property.
	 */
	public String getFormattedValue(boolean forceUpdate) throws NullPointerException {
		// With forceUpdate false, a cached text is returned unchanged. A null value makes the
		// toString calls throw NullPointerException, as declared.
		if (forceUpdate || formattedValue == null) {
			if (NativeBridge.lookup(11502).equals(typ)) {
				// Decimal values go through FormatUtils.formatDecimalRange with the bounds 2 and
				// 4, followed by a separator and the additional text, such as the currency set by
				// setCurrency.
				formattedValue = FormatUtils.formatDecimalRange(getDoubleValue(), 2, 4);
				if (anzeigeTextZusatz != null) {
					formattedValue += NativeBridge.lookup(11503) + anzeigeTextZusatz;
				}
				return formattedValue;
			}
			boolean isDateTyp = NativeBridge.lookup(11504).equals(typ);
			String fallbackText = NativeBridge.lookup(11505);
			if (isDateTyp) {
				try {
					formattedValue = FormatUtils.formatLocalTime(getDateTimeValue());
				} catch (ParseException e) {
					AppLogFacade.logErrorWithCause(NativeBridge.lookup(11506), NativeBridge.lookup(11507), e);
					// An unparsable date yields the fallback text, which is cached like a regular
					// result.
					formattedValue = fallbackText;
				}
				return formattedValue;
			} else if (NativeBridge.lookup(11508).equals(typ)) {
				// An array value exists only after getArrayValue has run. Its entries are joined
				// with a separator text, and an empty array shows the fallback text.
				if (value instanceof Object[]) {
					Object[] arr = (Object[]) value;
					if (arr.length == 0) {
						formattedValue = fallbackText;
						return formattedValue;
					}
					StringBuilder sb = new StringBuilder();
					boolean firstEntry = true;
					for (Object o : arr) {
						if (firstEntry) {
							firstEntry = false;
						} else {
							sb.append(NativeBridge.lookup(11509));
						}
						sb.append(o);
					}
					formattedValue = sb.toString();
				} else {
					formattedValue = value.toString();
				}
				return formattedValue;
			}
			// Every other type uses the plain text of the value.
			formattedValue = value.toString();
		}
		return formattedValue;
	}

	public String getKey() {
		return key;
	}

	public String getPushId() {
		return pushId;
	}

	/**
	 * @return string representation of the value; no formatting is applied.
	 */
	public String getStringValue() {
		return value.toString();
	}

	public String getTyp() {
		return typ;
	}

	/**
	 * @return {@code true} when {@code value != null}; for array properties
	 *         {@code value} is only set by {@link #getArrayValue}.
	 */
	public boolean hasValue() {
		return this.value != null;
	}

	public GenericProperty setCurrency(String basiswertWhrKuerzel) {
		// Returns a copy with the new additional text and the same push id, leaving the original
		// unchanged. The JSON array and the cached conversions are not carried over.
		GenericProperty newInstance = new GenericProperty(key, anzeigeText, typ, value, basiswertWhrKuerzel);
		newInstance.pushId = pushId;
		return newInstance;
	}

	/**
	 * Converts the JSON array of an array property to Java values.
	 */
	public interface JsonArrayConverter {
		Serializable[] convertJsonArray(JsonArray jsonArray);
	}

}
