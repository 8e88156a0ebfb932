/*
 * Turns an offers reply into list sections for the overview page. Bank trading offers and capital
 * market favourites each become a titled OfferGroup, in that order, and only when their array is
 * non-empty. With no groups, the page gets its empty hint and a null list. A failed request also
 * shows the hint.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.overview;

import app.depot.request.DepotSummaryQuery;

import app.response.BankOffersResponse;

import app.http.caller.Request;
import app.dialog.task.BankingTask;
import app.main.BankingApplication;

import de.sparda.banking.privat.R;

import java.util.LinkedList;
import java.util.List;

public class OverviewCallback extends BankingTask<DepotSummaryQuery, BankOffersResponse, Void> {

  private NGHandelsangebotFragment.OverviewContent fragment;

  public OverviewCallback(NGHandelsangebotFragment.OverviewContent fragment) {
    super(fragment, true, true, BankingApplication.getLockRouter());
    this.fragment = fragment;
  }

  @Override
  public void onSuccessHook(Request<DepotSummaryQuery, Void> reference, BankOffersResponse response) {
    List<OfferGroup> offers = new LinkedList<OfferGroup>();
    String bankHandelsangebote = fragment.getActivity().getString(R.string.handelsangebot_typ_handelsangebote);

    if (response.getBankHandelsangebot().length > 0)
      offers.add(new OfferGroup(bankHandelsangebote, response.getBankHandelsangebot()));

    String zinsofferte = fragment.getActivity().getString(R.string.handelsangebot_typ_zinsofferte);
    if (response.getKapitalmarktFavoriten().length > 0)
      offers.add(new OfferGroup(zinsofferte, response.getKapitalmarktFavoriten()));

    // For example, a reply with three bank offers and no favourites yields one group titled with
    // the handelsangebote string.
    if (offers.isEmpty()) {
      fragment.showEmptyHint();
      // Passing null clears the model, so the next bind requests the offers again.
      fragment.showOffers(null);
    } else
      fragment.showOffers(offers.toArray(new OfferGroup[offers.size()]));
  }

  @Override
  public void onFinished(Request<DepotSummaryQuery, Void> reference, boolean success) {
    // Runs the base handling first; the hint is added here only on failure, while after a success
    // onSuccessHook shows it only for an empty result.
    super.onFinished(reference, success);
    if (!success)
      fragment.showEmptyHint();
  }
}
