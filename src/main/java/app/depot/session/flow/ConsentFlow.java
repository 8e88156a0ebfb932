/*
 * Gives consent through EnumCatalogClient and reports the result to the flow callback. giveConsent
 * signals loading first. The client then calls onSuccess, which records the consent in
 * DepotSession before notifying, or onError, which passes the error text on.
 */
package app.depot.session.flow;

import app.brokerage.session.BrokerageSession;
import app.galdalio.EnumCatalogClient;
import app.depot.session.DepotSession;

public class ConsentFlow implements EnumCatalogClient.ConsentCallback {
   private final SessionStarter.FlowCallback callback;

   public ConsentFlow(SessionStarter.FlowCallback callback){
      this.callback = callback;
   }

   public void giveConsent(BrokerageSession accountGroup){
      callback.onLoadingStarted();
      EnumCatalogClient.create(accountGroup).giveDorvanorConsent(this);
   }

   @Override
   public void onSuccess() {
      // This flag is what lets DepotFlow skip the disclaimer once consent is loaded.
      DepotSession.getInstance().setConsentGiven(true);
      callback.onConsentGiven();
   }

   @Override
   public void onError(String e) {
      callback.onConsentFailed(e);
   }
}
