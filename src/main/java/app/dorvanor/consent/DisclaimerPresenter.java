/*
 * Loads the disclaimer for a session, keeps the returned PDF value in DepotSession and then
 * reports acceptance to the view; errors go to onLoadError.
 */
package app.dorvanor.consent;

import app.brokerage.session.BrokerageSession;
import app.depot.session.DepotSession;
import app.galdalio.DorvanorClient;
import app.depot.service.response.DorvanorDisclaimerResponse;

public class DisclaimerPresenter implements DorvanorClient.DisclaimerCallback {

  private final ConsentLauncher.DisclaimerView view;

  public DisclaimerPresenter(ConsentLauncher.DisclaimerView view) {
    this.view = view;
  }

  public void start(BrokerageSession session) {
    view.showProgress();
    DorvanorClient.create(session).fetchDorvanorDisclaimer(this);
  }

  @Override
  public void onError(String errorMessage) {
    view.onLoadError(errorMessage);
  }

  @Override
  public void onSuccess(DorvanorDisclaimerResponse response) {
    String url = response.getDorvanorDisclaimerPDF();
    // The PDF value is stored with setClientId before onAccepted, so the view can read it when it
    // is notified.
    DepotSession.getInstance().setClientId(url);
    view.onAccepted();
  }
}
