/*
 * Groups a security held as BondInfo, its order offers and an id. resolveEnum passes the screen
 * delegate and the catalog registry on to that security.
 */
package app.market.model;

import app.model.catalog.CatalogRegistry;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import java.io.Serializable;

public class SecurityOffers implements Serializable {
	private static final long serialVersionUID = 1L;

	private BondInfo wertpapier;
	private OrderOffer[] handelsangebotsOrderAngebote;
	private Integer id;

	public OrderOffer[] getHandelsangebotOrderAngebote() {
		return handelsangebotsOrderAngebote;
	}

	public Integer getId() {
		return id;
	}

	public BondInfo getWertpapier() {
		return wertpapier;
	}

	/**
	 * Requires wertpapier to be set; a null one throws NullPointerException.
	 */
	public void resolveEnum(ScreenDelegate<?, ?> activity, CatalogRegistry catalogRegistry) {
		wertpapier.resolveEnum(activity, catalogRegistry);
	}

}
