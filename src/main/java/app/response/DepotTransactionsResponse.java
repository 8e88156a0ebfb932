/*
 * Response carrying an array of depot transactions; resolveEnums resolves each transaction against
 * the current banking session's catalog registry.
 */
package app.response;

import app.market.model.DepotTransaction;
import app.model.catalog.CatalogRegistry;
import app.session.SessionManager;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import lombok.Getter;

/**
 * Depotumsätze
 */
public class DepotTransactionsResponse extends app.task.request.BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Depotumsätze
	 */
	@Getter private DepotTransaction[] depotumsaetze;
	
	@Override
	public void resolveEnums(ScreenDelegate<?, ?> activity) {
		CatalogRegistry registry = SessionManager.getInstance().bankState().getEnumManager();
		
		// The array is not null-checked here, so it must be non-null; an empty array resolves
		// nothing.
		for (DepotTransaction transaction: depotumsaetze) {
			transaction.resolveEnums(activity, registry);
		}
	}
}
