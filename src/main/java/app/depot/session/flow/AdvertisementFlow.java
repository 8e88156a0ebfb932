/*
 * Loads the registration for the flow's model and shows a logging-on state while it runs. It
 * stores the returned landing page and advertisement in DepotSession, then hands the same
 * FlowState to DepotFlow. On error the message goes to the view and the chain stops.
 */
package app.depot.session.flow;

import app.galdalio.EnumCatalogClient;
import app.depot.service.response.AdvertisementResponse;
import app.depot.session.DepotSession;

public class AdvertisementFlow implements EnumCatalogClient.RegistrationCallback {
   private final FlowState state;

   public AdvertisementFlow(FlowState state){
      this.state = state;
   }

   public void start() {
      state.getView().showLoggingOn();
      EnumCatalogClient.create(state.getAccountGroup()).loadRegistration(this);
   }

   @Override
   public void onSuccess(AdvertisementResponse response) {
      DepotSession.getInstance().setDepotInfo(response.getLandingPage());
      DepotSession.getInstance().setDepotAccess(response.getWerbung());

      // Must run after both setters, because DepotFlow.showPositions reads getDepotInfo to choose
      // between the two empty-list screens.
      new DepotFlow(state).loadOrShowPositions();
   }

   @Override
   public void onError(String result) {
      state.getView().showMessage(result);
   }
}
