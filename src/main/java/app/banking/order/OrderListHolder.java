/*
 * Response with current and historical SEPA orders. resolveEnums takes the enum catalog from the
 * session's bank state and lets every order in both lists resolve its enum fields against that
 * catalog. This only works once the session already holds a bank state.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.SepaOrder;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.model.catalog.CatalogRegistry;
import app.session.SessionManager;
import app.task.request.BaseResponse;

import java.util.Iterator;
import java.util.List;

/**
 * Antwort mit den aktuellen und den historischen Aufträgen.
 */
public class OrderListHolder extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<SepaOrder> auftraege;

    private List<SepaOrder> historischeAuftraege;

    public List<SepaOrder> getAuftraege() {
        return auftraege;
    }

    public List<SepaOrder> getHistorischeAuftraege() {
        return historischeAuftraege;
    }

    /**
     * Fetches the catalog once and reuses it for both lists. A null list is skipped, and an empty
     * list runs no iterations. For example, two current orders and one historical order give three
     * resolveEnum calls.
     */
    @Override
    public void resolveEnums(ScreenDelegate<?, ?> host) {
        SessionManager instance = SessionManager.getInstance();
        CatalogRegistry enumManager = instance.bankState().getEnumManager();
        List<SepaOrder> list = this.auftraege;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((SepaOrder) it.next()).resolveEnum(host, enumManager);
            }
        }
        List<SepaOrder> historicOrders = this.historischeAuftraege;
        if (historicOrders != null) {
            Iterator historicIterator = historicOrders.iterator();
            while (historicIterator.hasNext()) {
                ((SepaOrder) historicIterator.next()).resolveEnum(host, enumManager);
            }
        }
    }
}
