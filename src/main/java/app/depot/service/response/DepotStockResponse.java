/*
 * Response holding a depot summary whose positions get their enum values resolved after the
 * response is received.
 */
package app.depot.service.response;

import app.model.catalog.CatalogRegistry;
import app.market.model.DepotPosition;
import app.market.model.DepotSummary;
import app.task.request.BaseResponse;
import app.session.SessionManager;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public class DepotStockResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private DepotSummary depot;

    public DepotSummary getDepotbestand() {
        return depot;
    }

    @Override
    public void resolveEnums(ScreenDelegate<?, ?> activity) {

        // Nothing happens when the depot or its position array is null; the registry is fetched
        // from the session only when there are positions to resolve.
        if (depot != null && depot.getDepotPositionen() != null) {

            CatalogRegistry manager = SessionManager.getInstance().bankState().getEnumManager();

            DepotPosition[] positions = depot.getDepotPositionen();

            // Each position resolves against the same activity and registry, in array order.
            for (DepotPosition pos : positions) {
                pos.resolveEnums(activity, manager);
            }
        }
    }
}
