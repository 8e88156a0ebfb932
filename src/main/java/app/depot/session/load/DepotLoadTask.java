/*
 * Refreshes the model's product data for the whole depot: start notifies the view and requests the
 * refresh. On success DepotSession's positions are rebuilt before onLoadSucceeded, so the view
 * reads the new ones. On failure the view is told without a message.
 */
package app.depot.session.load;

import app.brokerage.session.BrokerageSession;
import app.galdalio.ProductEnumClient;
import app.depot.session.DepotSession;

public class DepotLoadTask implements ProductEnumClient.RefreshCallback {
   private final BrokerageSession depot;
   private final DepotLoader.DepotLoaderView view;

   public DepotLoadTask(DepotLoader.DepotLoaderView view, BrokerageSession depot) {
      this.view = view;
      this.depot = depot;
   }
   @Override
   public void onFailure() {
      view.onLoadFailed();
   }
   @Override
   public void onSuccess() {
      DepotSession.getInstance().loadPositions(depot);
      view.onLoadSucceeded();
   }
   public void start() {
      view.onLoadStarted();
      ProductEnumClient.create(depot).refresh(this);
   }
}
