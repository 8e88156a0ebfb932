/*
 * Fetches the detail of an advertised security for the brokerage overview. The success hook writes
 * the detail into the shared DepotSession instead of passing it to the listener, and onFinished
 * then opens the advertising fragment, so the session is the hand-off between the two steps.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.overview;

import app.response.SecurityDetailResponse;

import app.depot.session.DepotSession;
import app.depot.request.InstrumentRequest;
import app.http.caller.Request;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;
import de.belbenia.smartphone.android.banking.ng.frontend.werbung.NGBrokerageWerbungFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;

public class WerbungDetailCallback extends SessionErrorHandler<InstrumentRequest, SecurityDetailResponse, Void> {

  private NGBrokerageFragment.OverviewContent listener;

  public WerbungDetailCallback(final NGBrokerageFragment.OverviewContent listener) {
    super(listener, true);
    this.listener = listener;
  }

  @Override
  public void onSuccessHook(Request<InstrumentRequest, Void> request, SecurityDetailResponse result) {
    DepotSession depotSession = DepotSession.getInstance();
    // Replaces any detail stored by an earlier request, so the most recent successful response
    // wins.
    depotSession.getDepotAccess().setWerbungWertpapierDetail(result.getWertpapierDetail());
  }
  
  @Override
  public void onFinished(Request<InstrumentRequest, Void> request, boolean success) {
    super.onFinished(request, success);
    // Runs after onSuccessHook stored the detail; a failed request opens nothing, as the fragment
    // would read a missing or stale detail from the session.
    if (success)
      listener.showFragment(NGBrokerageWerbungFragment.class, 0, BackStackPolicy.Mode.ADD, 160);
  }
}
