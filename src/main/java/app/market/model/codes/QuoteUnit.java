/*
 * Maps the two quote-unit codes to enum constants and attaches the matching server CatalogItem to
 * each, so descriptions can be read later without a lookup. linkValues must run with the catalog
 * named by ENUM_ID before the prefetched getters return anything. unlinkValues clears every link
 * again.
 */
package app.market.model.codes;

import app.model.catalog.CatalogItem;
import app.model.catalog.ItemCatalog;
import app.model.catalog.Marker;

public enum QuoteUnit implements Marker {

	PROZENT_WAEHRUNG(1L),
	STUECKE(2L);

    private final long code;
    /**
     * Mutable state on an enum constant, so one link is shared by every user of the constant; it
     * is null until linked.
     */
    private CatalogItem serverValue;

    /**
     * Catalogname
     */
    public static final String ENUM_ID = "notierungsArt";

    private QuoteUnit(long code) {
        this.code = code;
    }

    /**
     * Returns null for any code other than 1 or 2; for example, getValue(3) yields null.
     */
    public static QuoteUnit getValue(long code) {
        if (code == PROZENT_WAEHRUNG.code) {
            return PROZENT_WAEHRUNG;
        }
        if (code == STUECKE.code) {
            return STUECKE;
        }
        return null;
    }

    public static boolean linkValues(ItemCatalog itemCatalog) {
        if (ENUM_ID.equals(itemCatalog.getName())) {
            for (CatalogItem serverValue : itemCatalog.getItems()) {
                QuoteUnit quoteArt = getValue(serverValue.getCode());
                if (quoteArt != null) {
                    quoteArt.serverValue = serverValue;
                }
            }
            // True only means the catalog name matched. Unknown item codes are ignored, and a
            // constant with no matching item keeps whatever link it had before.
            return true;
        }
        return false;
    }

    public static void unlinkValues() {
        for (QuoteUnit quoteArt : values()) {
            quoteArt.serverValue = null;
        }
    }

    public long getCode() {
        return this.code;
    }

    public CatalogItem getPrefetchedServerEnumValue() {
        return this.serverValue;
    }

    public String getPrefetchedShortDescription() {
        // Returns null until linkValues has attached a matching item.
        return this.serverValue == null ? null : this.serverValue.getDescription();
    }

    /**
     * Catalogname
     */
    public String getEnumId() {
        return ENUM_ID;
    }
}
