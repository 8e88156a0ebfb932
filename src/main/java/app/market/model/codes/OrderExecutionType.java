package app.market.model.codes;

import app.model.catalog.CatalogItem;
import app.model.catalog.Marker;

/**
 * <p>
 * <code>OrderExecutionType</code>
 * </p>
 * <p>
 * UI-nahe Repräsentation der vom Server stammenden Auftragsausführungsarten.
 * </p>
 */
public enum OrderExecutionType implements Marker {
	/**
	 * The codes skip 2. This enum has no code-to-constant lookup and is never linked to a server
	 * catalog.
	 */
	BEST_EX(1L), INDIVIDUELLE_WEISUNG(3L);

	public static final String ENUM_ID = "orderAusfuehrungsart";

	private long code;

	private OrderExecutionType(long code) {
		this.code = code;
	}

	@Override
	public long getCode() {
		return code;
	}

	public CatalogItem getPrefetchedServerEnumValue() {
		// no server value is linked to this enum
		return null;
	}

	@Override
	public String getPrefetchedShortDescription() {
		// no server value is linked to this enum
		return null;
	}

	public String getEnumId() {
		return ENUM_ID;
	}
}
