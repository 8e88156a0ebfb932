/*
 * Starts the consent or disclaimer loading for the session given at construction. Each call
 * creates a new presenter, which reports back to the view it was given.
 */
package app.dorvanor.consent;

import app.brokerage.session.BrokerageSession;

public class ConsentLauncher {

  private final BrokerageSession session;

  public interface ConsentView {
    void onError(String errorMessage);

    void showLoading();

    void onConsentLoaded();
  }

  public interface DisclaimerView {
    void onLoadError(String errorMessage);

    void showProgress();

    void onAccepted();
  }

  public ConsentLauncher(BrokerageSession session) {
    this.session = session;
  }

  public void startConsent(ConsentView view) {
    new ConsentPresenter(view).start(session);
  }

  public void startDisclaimer(DisclaimerView view) {
    new DisclaimerPresenter(view).start(session);
  }
}
