package app.model.catalog;

import java.util.HashMap;
import java.util.Map;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.strings.NativeBridge;

/**
 * Registry for custom enums.
 * 
 */
public class EnumTypeRegistry {

	/** Registered enum types by name. */
	private Map<String, EnumType> enumTypes = new HashMap<String, EnumType>();

	/** Whether missing enum types and values are looked up further. */
	private boolean autoLoad;

	/**
	 * Initializes with the specified parameter.
	 * 
	 * @param asyncAutoLoad
	 *            whether asynchronious loading of enums if not already present
	 *            is supported or not
	 */
	public EnumTypeRegistry(final boolean asyncAutoLoad) {
		// Set once; nothing in this class changes it later.
		this.autoLoad = asyncAutoLoad;
	}

	/**
	 * Registers custom enum type.
	 * 
	 * @param enumType
	 *            enum type to register
	 * 
	 * @throws IllegalArgumentException
	 *             if enum type is already registered
	 */
	public void registerEnumType(final EnumType enumType) {
		final String name = enumType.getName();
		if (enumTypes.containsKey(name)) {
			// A repeated name throws and leaves the first registration in place.
			throw new IllegalArgumentException(NativeBridge.decode(18368) + name);
		}

		enumTypes.put(name, enumType);
	}

	/**
	 * Finds an enum type by its name.
	 * 
	 * @param activity
	 *            current activity
	 * @param name
	 *            name to find
	 * 
	 * @return found enum type
	 */
	public EnumType findEnumType(final ScreenDelegate<?, ?> activity, final String name) {
		EnumType enumType = enumTypes.get(name);
		// Without autoLoad, a missing type simply yields null.
		if ((enumType == null) && autoLoad) {
			// With autoLoad but no activity, nothing can be loaded, so the missing-type hook
			// decides. By default it throws.
			if (activity == null) {
				return missingEnumType(name);
			}

			// The default loadEnumType throws. Whatever an override returns is not put into
			// enumTypes here.
			enumType = loadEnumType(activity, name);
		}

		return enumType;
	}

	/**
	 * Finds a value of an enum type by its short text.
	 * 
	 * @param activity
	 *            current activity
	 * @param enumTypeName
	 *            name of the enum type to look for
	 * @param shortText
	 *            short text to look for
	 * 
	 * @return found value
	 */
	public EnumValue findValue(final ScreenDelegate<?, ?> activity, final String enumTypeName,
			final String shortText) {
		final EnumType enumType = findEnumType(activity, enumTypeName);
		// A missing type is treated like a missing value.
		EnumValue value = enumType == null ? null : enumType.getValue(shortText);
		if ((value == null) && autoLoad) {
			// With the default missingEnumType, an unknown type has already thrown in
			// findEnumType. So this hook sees only a known type that lacks the short text.
			if (activity == null) {
				return missingValue(enumTypeName, shortText);
			}
			// The default loadValue throws, so autoLoad with an activity needs an override.
			value = loadValue(activity, enumTypeName, shortText);
		}

		return value;
	}

	/**
	 * Called if specified enum type is not found (default just throws an
	 * exception).
	 * 
	 * @param name
	 *            name of missing enum type
	 * 
	 * @return not implemented
	 */
	public EnumType missingEnumType(final String name) {
		throw new IllegalArgumentException(NativeBridge.decode(18367) + name);
	}

	/**
	 * Called if enum type is found but does not contain the specified value
	 * (default just throws an exception).
	 * 
	 * @param enumTypeName
	 *            name of missing enum type
	 * @param shortText
	 *            short text of missing value
	 * 
	 * @return not implemented
	 */
	public EnumValue missingValue(final String enumTypeName, final String shortText) {
		// String concatenation appends a null short text as the text "null".
		throw new IllegalArgumentException(NativeBridge.decode(18365) + enumTypeName + NativeBridge.decode(18366) + shortText);
	}

	/**
	 * Loads a value of an enum type. This method gets called if {@link #findValue(ScreenDelegate,
	 * String, String)} does not find a certain value and asynchronious loading
	 * of enum types and values is supported. Not implemented here, always
	 * throws a {@link NullPointerException}.
	 * 
	 * @param activity
	 *            current activity
	 * @param enumTypeName
	 *            name of the enum type to look for
	 * @param shortText
	 *            short text to look for
	 * 
	 * @return never returns normally
	 */
	public EnumValue loadValue(final ScreenDelegate<?, ?> activity, final String enumTypeName,
			final String shortText) {
		// Reached for every missing value when autoLoad is on and an activity is given.
		throw new NullPointerException();
	}

	/**
	 * Called if specified enum type is not found (default just throws an
	 * exception).
	 * 
	 * @param activity
	 *            current activity
	 * @param name
	 *            name of missing enum type
	 * 
	 * @return never returns normally
	 */
	public EnumType loadEnumType(final ScreenDelegate<?, ?> activity, final String name) {
		// Reached for every unregistered type when autoLoad is on and an activity is given.
		throw new NullPointerException();
	}
}
