/*
 * Loads the consent information for a session, writes the requirement and consent flags into the
 * DepotSession singleton and then tells the view. showLoading is called before the request, so the
 * view shows loading first.
 */
package app.dorvanor.consent;

import app.brokerage.session.BrokerageSession;
import app.depot.session.DepotSession;
import app.galdalio.DorvanorClient;
import app.depot.service.response.Dorvanor2InformationResponse;

public class ConsentPresenter implements DorvanorClient.InformationCallback {

  private final ConsentLauncher.ConsentView view;

  public ConsentPresenter(ConsentLauncher.ConsentView view) {
    this.view = view;
  }

  public void start(BrokerageSession session) {
    view.showLoading();
    DorvanorClient.create(session).fetchDorvanorInformation(this);
  }

  @Override
  public void onError(String errorMessage) {
    view.onError(errorMessage);
  }

  @Override
  public void onSuccess(Dorvanor2InformationResponse response) {
    // A null response counts as requirements not met but consent given. The view is still
    // notified.
    if (response == null) {
      DepotSession.getInstance().setDorvanorRequirementsMet(false);
      DepotSession.getInstance().setConsentGiven(true);
    }
    else {
      DepotSession.getInstance().setDorvanorRequirementsMet(response.isDorvanor2VoraussetzungenErfuellt());
      DepotSession.getInstance().setConsentGiven(response.isZustimmungPermanenterDatenSpeicherErteilt());
    }
    // The view is notified only after both flags are set, so it can read them from DepotSession
    // right away.
    view.onConsentLoaded();
  }
}
