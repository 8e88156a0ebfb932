/*
 * Response wrapping one depot summary; resolveEnums walks the summary's positions and has each
 * resolve its enum codes against the current session's catalog registry.
 */
package app.response;

import app.market.model.DepotPosition;
import app.market.model.DepotSummary;
import app.model.catalog.CatalogRegistry;
import app.session.SessionManager;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

/**
 * Bestandsübersicht
 */
public class DepotResponse extends app.task.request.BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Depotbestand
	 */
	private DepotSummary depot;

	public DepotSummary getDepotbestand() {
		return depot;
	}
	
	@Override
	public void resolveEnums(ScreenDelegate<?, ?> activity) {
		// Skips all work when the summary or its position list is null, so the session is fetched
		// only when there are positions to resolve.
		if ((depot != null) && (depot.getDepotPositionen() != null)) {
			CatalogRegistry registry = SessionManager.getInstance().bankState().getEnumManager();
			
			for (DepotPosition position : depot.getDepotPositionen()) {
				position.resolveEnums(activity, registry);
			}
		}
	}
}
