/*
 * Maps server order-status codes to constants, each placed in one of three display groups whose
 * displayValue picks an Android string resource. getValue resolves codes through a static map
 * built after the constants. linkValues and unlinkValues manage a per-constant link to the catalog
 * item named by ENUM_ID, which the description getter reads.
 */
package app.market.model.codes;

import android.content.Context;

import de.sparda.banking.privat.R;

import app.model.catalog.CatalogItem;
import app.model.catalog.ItemCatalog;
import app.model.catalog.Marker;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>OrderStatus</code>
 */
public enum OrderStatus implements Marker {

	ABGELAUFEN(1L, OrderStatusGroup.INTERN_SONSTIGER),
	SCHWEBEND_GEAENDERT(2L, OrderStatusGroup.INTERN_OFFEN),
	AUSGEFUEHRT(3L, OrderStatusGroup.INTERN_AUSGEFUEHRT_ABGERECHNET),
	GESTRICHEN(4L, OrderStatusGroup.INTERN_SONSTIGER),
	STORNIERT(5L, OrderStatusGroup.INTERN_SONSTIGER),
	SCHWEBEND_GESTRICHEN(6L, OrderStatusGroup.INTERN_SONSTIGER),
	OFFEN(7L, OrderStatusGroup.INTERN_OFFEN),
	ABGELAUFEN_2(8L, OrderStatusGroup.INTERN_SONSTIGER),
	SCHWEBEND_GEAENDERT_2(9L, OrderStatusGroup.INTERN_OFFEN),
	GESTRICHEN_2(10L, OrderStatusGroup.INTERN_SONSTIGER), 
	SCHWEBEND_GESTRICHEN_2(11L, OrderStatusGroup.INTERN_SONSTIGER),
	SCHWEBEND_ERFASST(12L, OrderStatusGroup.INTERN_OFFEN),
	OFFEN_2(13L, OrderStatusGroup.INTERN_OFFEN),
	ABGERECHNET(14L, OrderStatusGroup.INTERN_AUSGEFUEHRT_ABGERECHNET),
	GELOESCHT(15L, OrderStatusGroup.INTERN_SONSTIGER), 
	SCHWEBEND_GELOESCHT(16L, OrderStatusGroup.INTERN_SONSTIGER),
	/**
	 * Codes run from 1 to 16 and then jump to 90, so getValue(17) returns null. Several names
	 * repeat with a _2 suffix under separate codes but in the same group.
	 */
	ZUGETEILT(90L, OrderStatusGroup.INTERN_AUSGEFUEHRT_ABGERECHNET);

	public static final String ENUM_ID = "orderStatus";

	private static final Map<Long, OrderStatus> VALUES_MAP = new HashMap<Long, OrderStatus>();
	static {
		for (OrderStatus e : OrderStatus.values()) {
			VALUES_MAP.put(e.getCode(), e);
		}
	}

	public static OrderStatus getValue(long orderStatusCode) {
		return VALUES_MAP.get(orderStatusCode);
	}

	private OrderStatusGroup group;
	private long code;
	private CatalogItem serverValue;

	private OrderStatus(long code, OrderStatusGroup statusGroup) {
		this.code = code;
		group = statusGroup;
	}

	/**
	 * The text depends only on the group. For example, getValue(13) gives OFFEN_2, whose
	 * INTERN_OFFEN group returns orderbuch_status_offen.
	 */
	public String displayName(Context context) {
		return group.displayValue(context);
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

	public boolean isInternAusgefuehrtAbgerechnet() {
		return group == OrderStatusGroup.INTERN_AUSGEFUEHRT_ABGERECHNET;
	}

	public boolean isInternOffen() {
		return group == OrderStatusGroup.INTERN_OFFEN;
	}
	
	public boolean isInternSonstiger() {
		return group == OrderStatusGroup.INTERN_SONSTIGER;
	}

	public String getEnumId() {
		return ENUM_ID;
	}

	/**
	 * Returns true on a name match even if no code matched. Unknown codes are skipped, and links
	 * from an earlier catalog remain for codes it no longer lists unless unlinkValues runs first.
	 */
	public static boolean linkValues(ItemCatalog itemList) {
		if (ENUM_ID.equals(itemList.getName())) {
			for (CatalogItem item : itemList.getItems()) {
				OrderStatus markerEnum = OrderStatus.getValue(item.getCode());
				if (markerEnum != null) {
					markerEnum.serverValue = item;
				}
			}
			return true;
		}
		return false;
	}

	public static void unlinkValues() {
		for (OrderStatus markerEnum : OrderStatus.values()) {
			markerEnum.serverValue = null;
		}
	}

	/**
	 * displayValue is abstract, so each group constant must supply its own body naming its string
	 * resource.
	 */
	enum OrderStatusGroup {
		INTERN_AUSGEFUEHRT_ABGERECHNET {
			@Override
			public String displayValue(Context context) {
				return context.getString(R.string.orderbuch_status_ausgefuehrt);
			}
		},
		INTERN_OFFEN {
			@Override
			public String displayValue(Context context) {
				return context.getString(R.string.orderbuch_status_offen);
			}
		},
		INTERN_SONSTIGER {
			@Override
			public String displayValue(Context context) {
				return context.getString(R.string.orderbuch_status_sonstige);
			}
		};

		public abstract String displayValue(Context context);
	}
}
