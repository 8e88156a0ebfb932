/*
 * Shows the bank's trading offers for the currently selected depot account as a sectioned list. On
 * the first bind, and whenever an account is selected, it queues an offers request for the account
 * number. OverviewCallback groups the reply and calls showOffers or showEmptyHint. Loaded groups
 * are kept in the SelectionState model, so a later bind can show them again without a new request.
 * Tapping a row opens the details fragment for that row's offers.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.overview;

import app.depot.request.DepotSummaryQuery;

import app.response.BankOffersResponse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import app.http.caller.Caller;
import app.ui.adapter2.SectionedAdapter;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.EmptyViewHelper;
import app.market.model.SecurityOffers;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.detail.NGHandelsangebotDetailsFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class NGHandelsangebotFragment extends
    NGAbstractContentFragment<Serializable, NGHandelsangebotFragment.SelectionState> {

  /**
   * Created in bindContent, and used there, in the click listener and in showOffers, so those
   * depend on bindContent having run.
   */
  private SectionedAdapter<OfferGroup, SecurityOffers> adapter;

  /**
   * The page's model: offers is null before the first result and after an empty one, and
   * bindContent uses that null to decide whether to fetch.
   */
  static final class SelectionState implements Serializable {

    private OfferGroup[] offers;
  }

  @Override
  public OverviewContent createFragmentDelegate() {
    return new OverviewContent();
  }

  class OverviewContent extends NGAbstractContentFragment<Serializable, SelectionState>.ContentPage {
    /**
     * Assigned in bindContent before that method first calls loadOffers.
     */
    private Caller<DepotSummaryQuery, BankOffersResponse, Void> offerLoader;

    public OverviewContent() {
      super(NGHandelsangebotFragment.this, R.layout.default_list_wrapped, true, true, false);
    }

    private void loadOffers() {
      // The query carries the number of DepotSelection's current account, and the reply goes to an
      // OverviewCallback that fills this page.
      enqueueRequest(offerLoader, new DepotSummaryQuery(DepotSelection.currentAccount().getNummer()),
          new OverviewCallback(this), getString(R.string.progress_lade_handelsangebote), true, true);
    }

    @Override
    public void onAccountSelected(BankContract account) {
      loadOffers();
    }

    public void showEmptyHint() {
      EmptyViewHelper.attach(getActivity(), (ListView) getContentView().findViewById(R.id.list),
          LayoutParams.WRAP_CONTENT, getString(R.string.info_leere_handelsangebotliste));
    }

    /**
     * Sets up the adapter, the click listener and the loader first, then loads offers if the model
     * holds none (first call, or after an empty result) or shows the stored groups again.
     */
    @Override
    public void bindContent(View contentView, Bundle savedInstanceState) {

      final ListView listView = (ListView) contentView.findViewById(R.id.list);
      // Adapter
      final Activity activity = getActivity();
      // Starts with no sections; showOffers supplies them once a result is in.
      adapter = new OfferAdapter(activity, null);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new OfferClickListener());
      ActionBarTheme.getCurrent().onStyleList(activity, (ListView) listView);

      // Datenquelle
      offerLoader = ServiceProvider.getInstance().getOffersCaller();
      // Bei Erstaufruf wird direkt zum Server verbunden
      if (getModel().offers == null)
        loadOffers();
      else
        showOffers(getModel().offers);
    }

    private final class OfferClickListener implements AdapterView.OnItemClickListener {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's SecurityOffers becomes the details fragment's parameters, which that
        // fragment's createModel returns as its model.
        SecurityOffers offers = adapter.getItemAt(position);
        showFragmentWithArgs(NGHandelsangebotDetailsFragment.class, 0, offers, BackStackPolicy.Mode.ADD, 160);
      }
    }

    @Override
    public SelectionState createModel() {
      return new SelectionState();
    }

    public void showOffers(OfferGroup[] offers) {
      // Stores the groups in the model before updating the adapter; a null argument clears both,
      // so the next bindContent loads again.
      getModel().offers = offers;
      adapter.setSections(getModel().offers);
      adapter.notifyDataSetChanged();
    }
  }

}
