package app.dorvanor.consent;

import app.brokerage.session.BrokerageSession;
import app.depot.session.DepotSession;
import app.galdalio.EnumRemoteClient;
import app.depot.service.response.DorvanorDisclaimerResponse;

/**
 * Loads the enum catalog and stores its disclaimer PDF URL before telling the view.
 */
public class DisclaimerPresenter implements EnumRemoteClient.CatalogCallback {

  private final ConsentLauncher.DisclaimerView view;

  public DisclaimerPresenter(ConsentLauncher.DisclaimerView view) {
    this.view = view;
  }

  public void start(BrokerageSession session) {
    view.showProgress();
    EnumRemoteClient.create(session).fetchCatalog(this);
  }

  @Override
  public void onError(String errorMessage) {
    view.onLoadError(errorMessage);
  }

  @Override
  public void onSuccess(DorvanorDisclaimerResponse response) {
    String url = response.getDorvanorDisclaimerPDF();
    // The PDF URL goes into the depot session through setClientId. onAccepted fires only after it
    // is stored.
    DepotSession.getInstance().setClientId(url);
    view.onAccepted();
  }
}
