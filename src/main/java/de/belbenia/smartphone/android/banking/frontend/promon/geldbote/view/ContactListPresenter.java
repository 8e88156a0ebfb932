/*
 * Presenter for the contact overview: start and requestLoad ask TransferActions to load the
 * overview, and the showOverview callback reads the contacts that have transactions from
 * GeldboteDataProvider. Those contacts are sorted by sort id, the empty state is set and the list
 * is shown. reload repeats only that last step from cached data, and openVorgaenge opens one
 * contact's transaction screen.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.TransferActions;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BasePresenter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BaseView;
import de.sparda.banking.privat.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactListPresenter extends BasePresenter implements ActionView.OverviewView {

  private final ContactListView view;

  interface ContactListView extends BaseView {
    void showContacts(List<GeldboteKontaktItem> kontakte);

    void setEmptyState(boolean leer);

    void openScreen(Intent intent, Class<?> sourceClass);
  }

  public ContactListPresenter(ContactListView view) {
    super(view);
    this.view = view;
  }

  public void start() {
    requestLoad();
  }

  public void requestLoad() {
    // Asynchronous; results arrive in showOverview or showOverviewError.
    TransferActions.loadOverview(this);
  }

  private void loadContacts() {
    List<GeldboteKontaktItem> kontakde = GeldboteDataProvider.getInstance().getKontakteWithVorgaenge();
    // Sorts the returned list in place; Collections.sort is stable, so contacts with equal sort
    // ids keep the provider's order.
    Collections.sort(kontakde, sortById);
    // An empty list sets the empty state and is still passed to showContacts.
    view.setEmptyState(kontakde.size() == 0);
    view.showContacts(kontakde);
  }

  public void reload() {
    // Makes no TransferActions call, so it only re-sorts and re-shows the provider's current data.
    loadContacts();
  }

  public void openVorgaenge(GeldboteKontaktItem item) {
    Intent intent = GBKontaktVorgaengeActivity.createOpenIntent(item.getAccountId());
    view.openScreen(intent, GBKontaktVorgaengeActivity.class);
  }

  /**
   * Ascending by sort id through Integer.compareTo, e.g. ids 5 and 2 give a positive result, so
   * the contact with 2 comes first.
   */
  private static Comparator<GeldboteKontaktItem> sortById = new Comparator<GeldboteKontaktItem>() {
    @Override public int compare(GeldboteKontaktItem first, GeldboteKontaktItem second) {
      Integer sortIdFirst = first.getSortId();
      Integer sortIdSecond = second.getSortId();
      return sortIdFirst.compareTo(sortIdSecond);
    }
  };

  // ActionView.OverviewView interface

  @Override public void showOverview() {
    loadContacts();
    // The list is shown before the progress is hidden.
    view.hideLoading();
  }

  @Override public void showOverviewError() {
    view.showLoading(R.string.gb_loadmsg_activities);
  }
}
