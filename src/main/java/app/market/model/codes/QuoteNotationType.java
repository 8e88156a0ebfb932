/*
 * Maps server quote-notation codes 1 to 5 to constants through a static map built after the
 * constants exist. linkValues attaches each matching item of the catalog named by ENUM_ID to its
 * constant. The description getter then returns that item's text, or null until linked or after
 * unlinkValues.
 */
package app.market.model.codes;

import app.model.catalog.CatalogItem;
import app.model.catalog.ItemCatalog;
import app.model.catalog.Marker;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <code>QuoteNotationType</code>
 * </p>
 *
 * UI-nahe Repräsentation der vom Server stammenden Angebotsnotierungsart
 * (handelsangebotNotierungsArt).
 */
public enum QuoteNotationType implements Marker {
	STUECKNOTIZ(1L), PROZENTNOTIZ(2L), PROMILLENNOTIZ(3L), NOTIERUNG_IN_PUNKTEN(4L), SONSTIGES(5L);

	public static final String ENUM_ID = "handelsangebotNotierungsArt";

	private static final Map<Long, QuoteNotationType> VALUES_MAP = new HashMap<Long, QuoteNotationType>();

	static {
		for (QuoteNotationType e : QuoteNotationType.values()) {
			VALUES_MAP.put(e.getCode(), e);
		}
	}

	private long code;
	private CatalogItem serverValue;

	private QuoteNotationType(long code) {
		this.code = code;
	}

	@Override
	public long getCode() {
		return code;
	}

	public CatalogItem getPrefetchedServerEnumValue() {
		return serverValue;
	}

	@Override
	public String getPrefetchedShortDescription() {
		return serverValue == null ? null : serverValue.getDescription();
	}

	/**
	 * Codes outside 1 to 5, e.g. 0, give null.
	 */
	public static QuoteNotationType getValue(long code) {
		return VALUES_MAP.get(code);
	}

	public String getEnumId() {
		return ENUM_ID;
	}

	/**
	 * True on a name match even when no item code matched. A later item with the same code
	 * overwrites an earlier link, and constants not listed keep any earlier link.
	 */
	public static boolean linkValues(ItemCatalog itemList) {
		if (ENUM_ID.equals(itemList.getName())) {
			for (CatalogItem item : itemList.getItems()) {
				QuoteNotationType markerEnum = QuoteNotationType.getValue(item.getCode());
				if (markerEnum != null) {
					markerEnum.serverValue = item;
				}
			}
			return true;
		}
		return false;
	}

	public static void unlinkValues() {
		for (QuoteNotationType markerEnum : QuoteNotationType.values()) {
			markerEnum.serverValue = null;
		}
	}
}
