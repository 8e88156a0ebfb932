/*
 * Syncs enum catalogs for the model. On success it marks DepotSession ready, so later startDepot
 * calls skip this step, and continues with AdvertisementFlow on the same FlowState.
 */
package app.depot.session.flow;

import app.galdalio.EnumCatalogClient;
import app.depot.session.DepotSession;
import app.strings.NativeBridge;

public class EnumSyncFlow implements EnumCatalogClient.SyncCallback {
   private final FlowState state;

   public EnumSyncFlow(FlowState state){
      this.state = state;
   }

   @Override
   public void onSuccess() {
      DepotSession.getInstance().setReady(true);
      new AdvertisementFlow(state).start();
   }

   public void startEnumSync(){
      state.getView().showLoadingEnums();
      EnumCatalogClient.create(state.getAccountGroup()).syncEnums(this);
   }

   @Override
   public void onError(String errorInfo) {
      // A null error is replaced by a fixed text from NativeBridge, so the view always gets a
      // message.
      String error = errorInfo == null ? NativeBridge.getString(8709) : errorInfo;
      state.getView().showMessage(error);
   }
}
