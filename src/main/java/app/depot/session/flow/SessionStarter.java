/*
 * Entry point for a brokerage model. startDepot first rebuilds DepotSession's positions, then
 * starts with the enum sync, or goes straight to the registration load if the session is already
 * marked ready. All later steps report to the given FlowView. giveConsent hands the model to
 * ConsentFlow, which reports through FlowCallback.
 */
package app.depot.session.flow;

import app.brokerage.session.BrokerageSession;
import app.depot.session.DepotSession;

public class SessionStarter {
   private final BrokerageSession depotModel;

   public interface FlowView{
      void showLoggingOn();

      void showMessage(String errorMessage);

      void showFetching();

      void showAccount(String s);

      void showNoDepots();

      void showLoadingEnums();

      void showNoAccounts();

      void showDepotList();

      void showWaiting();
   }

   public interface FlowCallback {
      void onConsentGiven();

      void onConsentFailed(String error);

      void onLoadingStarted();
   }

   public SessionStarter(BrokerageSession depotModel){
      this.depotModel = depotModel;
   }

   public void giveConsent(FlowCallback callback){
      new ConsentFlow(callback).giveConsent(depotModel);
   }

   public void startDepot(final String depotNr, FlowView view){
      FlowState state = new FlowState(view, depotModel, depotNr);
      // Filled before the flows start, so DepotFlow.loadOrShowPositions can skip its remote
      // refresh when the navigator groups already yield positions.
      DepotSession.getInstance().loadPositions(depotModel);

      if (DepotSession.getInstance().isReady()) {
         new AdvertisementFlow(state).start();
      }else {
         new EnumSyncFlow(state).startEnumSync();
      }
   }
}
