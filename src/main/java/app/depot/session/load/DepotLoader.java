/*
 * Gives one model's depot loading a single entry point and defines the two callback interfaces the
 * flows implement. DepotLoaderView serves the whole-depot refresh done by DepotLoadTask, and
 * DepotLoaderCallback serves single-item loads by DepotItemLoader. It reads positions from
 * DepotSession and hands them to those workers.
 */
package app.depot.session.load;

import app.brokerage.session.BrokerageSession;
import app.depot.session.DepotSession;
import app.depot.item.DepotItem;

public class DepotLoader {
   private final BrokerageSession depotModel;

   public interface DepotLoaderCallback {
      void onItemLoadStarted();

      void onItemLoadFailed(String result);

      void onItemLoaded();
   }

   public interface DepotLoaderView {
      void onLoadStarted();

      void onLoadSucceeded();

      void onLoadFailed();
   }

   public DepotLoader(BrokerageSession depotModel) {
      this.depotModel = depotModel;
   }

   /**
    * Lädt alle Depots außer dem übergebenen neu.
    */
   public void reloadPosition(String depotNr) {
      // Works on a copy, so removing the selected depot does not drop it from the session. If
      // depotNr matches no position, null is passed to removePosition.
      DepotListPresenter presenter = new DepotListPresenter(depotModel, DepotSession.getInstance().listPositions());
      presenter.removePosition(DepotSession.getInstance().getPosition(depotNr));
      presenter.execute();
   }

   public void loadPositions(DepotLoaderView view) {
      new DepotLoadTask(view, depotModel).start();
   }

   public void loadItem(String depotNr, DepotLoaderCallback callback) {
      DepotItem selectedPosition = DepotSession.getInstance().getPosition(depotNr);
      // An unknown number makes this a no-op: no loader starts and the callback is never called.
      if (selectedPosition != null) {
         new DepotItemLoader(selectedPosition, callback).load(depotModel);
      }
   }
}
