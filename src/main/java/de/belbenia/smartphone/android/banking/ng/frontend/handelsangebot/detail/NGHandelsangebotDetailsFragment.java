/*
 * Shows the detail screen for one set of security offers passed in as the fragment's parameters.
 * The page lists the applicable detail sections through DetailAdapter and adds a buy item to the
 * menu when the user has order permission. Choosing that item checks TAN availability, then opens
 * either NGHinweisActivity or the ordering fragment with the security and its first order offer.
 * Selecting another account rebuilds the menu, so the buy item follows the current permission.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import app.bank.setup.TanAvailabilityChecker;
import app.market.model.OrderDetails;
import app.market.model.SecurityOffers;
import app.order.request.OrderRequest;
import app.depot.session.DepotSession;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise.NGHinweisActivity;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.master.NGOrderingFragment;
import de.sparda.banking.privat.R;

public class NGHandelsangebotDetailsFragment extends NGAbstractContentFragment<SecurityOffers, SecurityOffers> {

  @Override
  public NGAbstractContentFragment<SecurityOffers, SecurityOffers>.ContentPage createFragmentDelegate() {
    return new DetailsContent();
  }

  private class DetailsContent extends NGAbstractContentFragment<SecurityOffers, SecurityOffers>.ContentPage {

    public DetailsContent() {
      super(NGHandelsangebotDetailsFragment.this, R.layout.default_list, true, true, true);
    }

    @Override
    public void bindContent(View contentView, Bundle savedInstanceState) {
      setTitleRes(R.string.handelsangebotDetail_title);
      ListView listView = (ListView) contentView;
      DetailAdapter adapter = new DetailAdapter(getActivity(), getModel());
      listView.setAdapter(adapter);
    }

    @Override
    public SecurityOffers createModel() {
      // The model is the SecurityOffers object passed in as parameters, so no request is made for
      // this page.
      return getParams();
    }

    @Override
    public boolean onCreateOptionsMenuBase(Menu menu, MenuInflater inflater) {
      // Item id 1 added here is the id handleMenuItem checks; without order permission no buy item
      // is added.
      if (DepotSelection.hasOrderPermission()) {
        menu.add(0, 1, 0, R.string.menu_item_kaufen);
        return true;
      } else
        return false;
    }

    @Override
    public boolean handleMenuItem(MenuItem item) {
      if (item.getItemId() == 1) {
        // Uses the account-specific TAN check when a B21Zugang access exists and the general check
        // otherwise; the item's title is passed to either check.
        final BankAccess access = SessionManager.getInstance().bankState().getB21Zugang();
        final boolean accountAvailable =
            access != null ? TanAvailabilityChecker.checkAccountTanAvailable(this, item.getTitle().toString(),
                access) : TanAvailabilityChecker.checkTanAvailable(this, item.getTitle().toString());
        // When no TAN is available nothing is opened, but the item still counts as handled because
        // true is returned.
        if (accountAvailable) {
          final DepotSession depotSession = DepotSession.getInstance();
          // When the Dorvanor requirements are met but consent has not been given, the hint
          // activity is shown instead of the order screen.
          if (depotSession.isDorvanorRequirementsMet() && !depotSession.isConsentGiven()) {
            navigateTo(NGHinweisActivity.class);
          } else {
            SecurityOffers offers = getModel();
            // navigate to order screen
            OrderDetails orderDetails = new OrderDetails();
            // Expects at least one order offer; only the first one goes into the new order
            // request, together with the security and a fresh OrderDetails.
            showFragmentWithArgs(NGOrderingFragment.class, 0,
                OrderRequest.create(orderDetails, offers.getWertpapier(), offers.getHandelsangebotOrderAngebote()[0]),
                null, -1);
          }
        }
        return true;
      }
      return false;
    }

    @Override
    public void onAccountSelected(BankContract account) {
      // Rebuilds the options menu, so the order permission is checked again for the newly selected
      // account.
      invalidateMenu();
    }
  }
}
