/*
 * Receives the tops-and-flops response through the session error handling base class and passes
 * its list to the overview content, which serves as both the base class's target and the display
 * listener.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.overview;

import app.response.TopsAndFlopsResponse;

import app.depot.request.TopsAndFlopsRequest;
import app.http.caller.Request;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

public class TopsAndFlopsCallback extends SessionErrorHandler<TopsAndFlopsRequest, TopsAndFlopsResponse, Void> {

  private NGBrokerageFragment.OverviewContent listener;

  public TopsAndFlopsCallback(final NGBrokerageFragment.OverviewContent listener) {
    super(listener, true);
    this.listener = listener;
  }

  @Override
  public void onSuccessHook(Request<TopsAndFlopsRequest, Void> request, TopsAndFlopsResponse result) {
    // Only reached on success, so the result is handed to the overview unchanged.
    listener.showTopsAndFlops(result.getTopsAndFlops());
  }

}
