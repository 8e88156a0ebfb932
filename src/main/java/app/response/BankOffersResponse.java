/*
 * Response holding two arrays of security offers, exposed through Lombok getters. resolveEnums has
 * every offer in both arrays resolve its enum codes against the catalog registry of the current
 * banking session.
 */
package app.response;

import app.market.model.SecurityOffers;
import app.model.catalog.CatalogRegistry;
import app.session.SessionManager;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import lombok.Getter;

public class BankOffersResponse extends app.task.request.BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Handelsangebot der Bank
	 */
	@Getter private SecurityOffers[] bankHandelsangebot;
	
	/**
	 * Kapitalmarktfavoriten
	 */
	@Getter private SecurityOffers[] kapitalmarktFavoriten;
	
	@Override
	public void resolveEnums(ScreenDelegate<?, ?> activity) {
		CatalogRegistry registry = SessionManager.getInstance().bankState().getEnumManager();
		
		// Neither array is null-checked, so both must be non-null when resolveEnums runs; an empty
		// array simply resolves nothing.
		for (SecurityOffers element : bankHandelsangebot) {
			element.resolveEnum(activity, registry);
		}
		for (SecurityOffers element : kapitalmarktFavoriten) {
			element.resolveEnum(activity, registry);
		}
	}
}
