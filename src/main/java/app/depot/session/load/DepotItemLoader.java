/*
 * Loads the stock of one DepotItem. load reports the start to the callback and requests the detail
 * for the item's depot number. On success the stock is written into the item before onItemLoaded,
 * so callbacks see the updated item. Errors are passed on unchanged.
 */
package app.depot.session.load;

import app.brokerage.session.BrokerageSession;
import app.galdalio.ProductEnumClient;
import app.depot.service.response.DepotStockResponse;
import app.depot.item.DepotItem;

/**
 * Ein Depot-Objekt auslesen.
 */

    public class DepotItemLoader implements ProductEnumClient.DetailCallback {
   private final DepotItem position;
   private final DepotLoader.DepotLoaderCallback callback;

   public DepotItemLoader(final DepotItem depotPosition, DepotLoader.DepotLoaderCallback callback) {
      this.callback = callback;
      this.position = depotPosition;
   }

   public void load(BrokerageSession depot) {
      callback.onItemLoadStarted();
      ProductEnumClient.create(depot).fetchDetail(position.getDepotNr(), this);
   }

   @Override
   public void onSuccess(DepotStockResponse response) {
      // Written into the DepotItem object itself, which is the same object held in DepotSession's
      // map when it came from getPosition or listPositions.
      position.setDepotBestand(response.getDepotbestand());
      callback.onItemLoaded();
   }

   @Override
   public void onError(String errorData) {
      callback.onItemLoadFailed(errorData);
   }
}
