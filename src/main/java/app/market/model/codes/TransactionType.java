/*
 * Maps server transaction-type codes 1 to 9 to constants through a static map. Each constant keeps
 * a shared link to the catalog item named by ENUM_ID: linkValues sets it, unlinkValues clears it
 * on every constant, and the description getter returns null while unlinked.
 */
package app.market.model.codes;

import app.model.catalog.CatalogItem;
import app.model.catalog.ItemCatalog;
import app.model.catalog.Marker;

import java.util.HashMap;
import java.util.Map;

/**
 * Transaktionsart
 */
public enum TransactionType implements Marker {
	EINLIEFERUNG(1L), KAUF(2L), AUSLIEFERUNG(3L), VERKAUF(4L), ZINS(5L), DIVIDENDE(6L), AUSSCHUETTUNG(7L), FAELLIGKEIT(8L), TILGUNG(9L);

	public static final String ENUM_ID = "transaktionsArt";

	private static final Map<Long, TransactionType> VALUES_MAP = new HashMap<Long, TransactionType>();
	static {
		for (TransactionType e : TransactionType.values()) {
			VALUES_MAP.put(e.getCode(), e);
		}
	}

	private long code;
	private CatalogItem serverValue;

	private TransactionType(long code) {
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
	 * Looks up any transaction code despite the parameter name. Codes outside 1 to 9 give null.
	 */
	public static TransactionType getValue(long orderKindCode) {
		return VALUES_MAP.get(orderKindCode);
	}

	public String getEnumId() {
		return ENUM_ID;
	}

	/**
	 * Catalogs with another name return false and change nothing. Unknown item codes are skipped,
	 * and constants not listed keep their earlier link.
	 */
	public static boolean linkValues(ItemCatalog itemList) {
		if (ENUM_ID.equals(itemList.getName())) {
			for (CatalogItem item : itemList.getItems()) {
				TransactionType markerEnum = TransactionType.getValue(item.getCode());
				if (markerEnum != null) {
					markerEnum.serverValue = item;
				}
			}
			return true;
		}
		return false;
	}

	public static void unlinkValues() {
		for (TransactionType markerEnum : TransactionType.values()) {
			markerEnum.serverValue = null;
		}
	}
}
