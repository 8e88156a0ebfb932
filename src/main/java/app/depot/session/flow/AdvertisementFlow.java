package app.depot.session.flow;

import app.galdalio.EnumCatalogClient;
import app.depot.galdalio.data.model.LandingPageData;
import app.depot.session.DepotSession;

public class AdvertisementFlow implements EnumCatalogClient.DataCallback {
   private final FlowState state;

   public AdvertisementFlow(FlowState state){
      this.state = state;
   }

   public void start() {
      state.getView().showEnd();
      EnumCatalogClient.create(state.getAccountGroup()).loadEnumValues(this);
   }

   @Override
   public void onSuccess(LandingPageData response) {
      // Both values must be stored before DepotFlow runs, because showPositions checks the depot
      // info to choose the empty state.
      DepotSession.getInstance().setDepotInfo(response.getWerbung());
      DepotSession.getInstance().setDepotAccess(response.getLandingPage());

      new DepotFlow(state).loadOrShowPositions();
   }

   @Override
   public void onError(String result) {
      state.getView().showMessage(result);
   }
}
