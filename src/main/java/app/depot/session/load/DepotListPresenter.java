/*
 * Refreshes a list of DepotItems as an AsyncAction. doInBackground starts one DepotItemLoader per
 * remaining entry, each with its own ItemCallback that updates the item and refreshes its account
 * in DepotSelection. removePosition is called before execution to take one depot out of the list.
 */
package app.depot.session.load;

import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;

import app.brokerage.session.BrokerageSession;
import app.depot.item.DepotItem;
import app.dialog.messages.AsyncAction;

import java.util.List;

/**
 * Alle Depot-Objekte der Liste auslesen.
 */

public class DepotListPresenter extends AsyncAction {
    private final BrokerageSession depot;
    /**
     * Modified by removePosition. DepotLoader passes a fresh copy from listPositions, so the
     * session map is unaffected.
     */
    private final List<DepotItem> positions;
    public DepotListPresenter(BrokerageSession depot, List<DepotItem> positions) {
        this.depot = depot;
        this.positions = positions;
    }

    @Override
    public void doInBackground() {
        for (DepotItem position : positions) {
            loadPosition(position);
        }
    }
    public void loadPosition(DepotItem position) {
        new DepotItemLoader(position, new ItemCallback(position)).load(depot);
    }
    /**
     * Every non-matching position gets startLadeDepotWert, and the match is removed only after the
     * loop so indexes stay valid during the scan. Example: for [A, B, C] and B, A and C are
     * started and the list becomes [A, C]. With no match, all are started and nothing is removed.
     * With several matches, only the last is removed.
     */
    public void removePosition(DepotItem position) {
        int removeIndex = -1;
        for (int j = 0; j < positions.size(); j++) {
            DepotItem pos = positions.get(j);
            if (pos.isEqualTo(position)) {
                removeIndex = j;
            } else {
                pos.startLadeDepotWert();
            }
        }
        if (removeIndex > -1) {
            positions.remove(removeIndex);
        }
    }
    static class ItemCallback implements DepotLoader.DepotLoaderCallback {
        private final DepotItem position;
        public ItemCallback(DepotItem position) {
            this.position = position;
        }

        @Override
        public void onItemLoadStarted() {
        }
        @Override
        public void onItemLoadFailed(String error) {
            // The item is marked as failed, then its account is refreshed the same way as on
            // success.
            position.ladeDepotFehler();
            DepotSelection.refreshAccount(position.getData());
        }
        @Override
        public void onItemLoaded() {
            DepotSelection.refreshAccount(position.getData());
        }
    }
}
