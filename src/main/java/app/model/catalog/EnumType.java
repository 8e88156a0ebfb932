package app.model.catalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.task.request.EnumResponse;

/**
 * Custom enum.
 * 
 * 
 */
public class EnumType {

	/** Name of the enum. */
	private String name;

	/** Values by short text, built on first lookup. */
	private Map<String, EnumValue> valuesByKey;

	/** All values. */
	private Collection<EnumValue> values;

	/**
	 * Initializes with the specified parameter.
	 * 
	 * @param name
	 *            enum name
	 * @param enumValues
	 *            enum values to add
	 */
	public EnumType(final String name, final EnumResponse.EnumValue[] enumValues) {
		this.name = name;

		values = new ArrayList<EnumValue>();
		// enumValues must not be null; an empty array gives a type with no values.
		for (final EnumResponse.EnumValue enumValue : enumValues) {
			addValue(enumValue);
		}
	}

	/**
	 * @return the name of the enum
	 */
	public String getName() {
		return name;
	}

	/**
	 * Adds a value to the enum type.
	 * 
	 * @param enumValue
	 *            enum value to add
	 */
	private void addValue(final EnumResponse.EnumValue enumValue) {
		final Map<String, Boolean> flags = new HashMap<String, Boolean>();
		for (final EnumResponse.EnumFlag flag : enumValue.getFlags()) {
			// Only the value 1 sets a flag; 0, 2 and any other value store FALSE. A repeated flag
			// name keeps its last value.
			flags.put(flag.getName(), flag.getValue() == 1 ? Boolean.TRUE : Boolean.FALSE);
		}

		// Each value gets the enum name as its key, so values of one type differ for equals and
		// hashCode only by their texts.
		final EnumValue value = new EnumValue(name,
				enumValue.getKtxt(), enumValue.getLtxt(), flags);
		values.add(value);
	}

	/**
	 * Returns the value with the given short text.
	 * 
	 * @param shortText
	 *            short text to look for
	 * 
	 * @return found value or <code>null</code>
	 */
	public EnumValue getValue(final String shortText) {
		// Built once, on the first lookup. Values are added only in the constructor, so the map
		// always matches values.
		if (valuesByKey == null) {
			valuesByKey = new HashMap<String, EnumValue>();
			for (final EnumValue enumValue : values) {
				// If two values share a short text, the later one overwrites the earlier. A null
				// short text is stored under the null key.
				valuesByKey.put(enumValue.getShortText(), enumValue);
			}
		}

		return valuesByKey.get(shortText);
	}
}
