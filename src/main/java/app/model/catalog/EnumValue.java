/*
 * Stores one value of an enum as a key, a short text, a long text and a map of named boolean
 * flags. Equality compares the key and both texts and treats two null texts as equal, while the
 * flags are ignored. hashCode mirrors that rule, so a value can serve as a map key.
 */
package app.model.catalog;

import java.io.Serializable;
import java.util.Map;

import app.strings.NativeBridge;

/**
 * Value of a custom enum.
 * 
 * 
 */
public class EnumValue implements Serializable {

	private final String key;

	private final String shortText;

	private final String longText;

	private final Map<String, Boolean> flags;

	public EnumValue(final String key, final String shortText, final String longText,
			final Map<String, Boolean> flags) {
		this.key = key;
		this.shortText = shortText;
		this.longText = longText;
		// The caller's map is stored as given, so later changes the caller makes to that map show
		// up in isFlagSet.
		this.flags = flags;
	}

	public final String getShortText() {
		return shortText;
	}

	public final String getLongText() {
		return longText;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof EnumValue) {
			final EnumValue other = (EnumValue) o;
			// The key is compared with equals and never null-checked, so a null key throws
			// NullPointerException here.
			if (!key.equals(other.key)) {
				return false;
			}
			if (!(shortText == null ? other.shortText == null : shortText.equals(other.shortText))) {
				return false;
			}
			if (!(longText == null ? other.longText == null : longText.equals(other.longText))) {
				return false;
			}
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// A null text is swapped for one shared fallback string before hashing. Equal values have
		// both texts equal or both null, so they hash the same. The key, short text and long text
		// are weighted 1, 31 and 961.
		final String fallback = NativeBridge.decode(18410);
		final String st = shortText != null ? shortText : fallback;
		final String lt = longText != null ? longText : fallback;
		return key.hashCode() + 31 * st.hashCode() + (31 * 31) * lt.hashCode();
	}

	public final boolean isFlagSet(final String flag) {
		// A flag that is absent from the map, or mapped to FALSE or null, reads as not set. A null
		// flags map makes this call throw NullPointerException.
		return Boolean.TRUE.equals(flags.get(flag));
	}

}
