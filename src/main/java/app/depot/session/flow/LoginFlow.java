package app.depot.session.flow;

import app.brokerage.session.BrokerageSession;
import app.galdalio.EnumCatalogClient;
import app.depot.session.DepotSession;

public class LoginFlow implements EnumCatalogClient.ConsentCallback {
   private final SessionStarter.FlowCallback callback;

   public LoginFlow(SessionStarter.FlowCallback callback){
      this.callback = callback;
   }

   public void loadAccounts(BrokerageSession accountGroup){
      callback.onLoadingStarted();
      EnumCatalogClient.create(accountGroup).loadDorvanorConsent(this);
   }

   @Override
   public void onSuccess() {
      // This flag is what lets DepotFlow skip the disclaimer once consent is loaded.
      DepotSession.getInstance().setConsentGiven(true);
      callback.onLoginDone();
   }

   @Override
   public void onError(String e) {
      callback.onLoginFailed(e);
   }
}
