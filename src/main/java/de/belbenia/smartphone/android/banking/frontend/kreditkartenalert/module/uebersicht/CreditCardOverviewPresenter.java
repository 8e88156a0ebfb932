/*
 * Drives the credit card alert overview screen. It loads the contract's card overview through
 * TransactionService, shows it in the view, and loads further pages of transactions for one card
 * on demand. The service reports back through two inner adapters: LoaderViewAdapter passes
 * progress, the overview and errors to the presenter, and LoaderResultHandler applies page results
 * to the stored cards. Card views fetch their card with getCard, which also registers a callback
 * under the card number; these callbacks get each later page result for that number until the next
 * overview clears them. The settings screen is opened and answered under one shared request code.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.TimestampStore;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.WebViewActivity;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.result.ResultCheck;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCard;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCardContractReference;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ServiceParticipation;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.service.TransactionService;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings.KKASettingsActivity;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings.SettingsFlowActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.strings.NativeBridge;

/**
 * Presenter für eine Übersicht an Kreditkartenumsätzen.
 */
public class CreditCardOverviewPresenter implements ResultCheck, CardRepository {

  /**
   * Screen side the presenter drives; every UI effect of the presenter goes through these calls.
   */
  interface CreditCardOverviewView {
    void startActivityForResult(Intent intent, int requestCode);

    Context getContext();

    void showMessage(final int msg);

    void registerListener(ResultCheck resultCheck);

    void hideLoading();

    void showCards(List<CreditCard> cardTransactionReferences, KKAConfig contract);

    void openUrl(String url);

    <S extends Serializable> void navigateToSettings(Class<? extends SettingsFlowActivity<S, ?>> target, S args);

    void showError(String errorMessage);

    void close();
  }

  private final CreditCardOverviewView view;
  /**
   * Alert contract given at construction; isEnabled decides whether loading may run, and the
   * contract is handed to the service, the settings screen and the FAQ screen.
   */
  private KKAConfig contract;
  private TransactionService loader;
  /**
   * Latest overview from the service, null until the first onReferencesLoaded; loadPage and the
   * result handler read it directly, so they need an overview to have arrived first.
   */
  private ServiceParticipation references;
  /**
   * Callbacks per card number, filled by getCard and emptied by onReferencesLoaded;
   * ConcurrentHashMap rejects null keys, so card numbers must not be null.
   */
  private ConcurrentHashMap<String, List<UmsaetzeCallback>> listeners;

  public CreditCardOverviewPresenter(CreditCardOverviewView view, KKAConfig contract) {
    this.view = view;
    this.contract = contract;
    this.listeners = new ConcurrentHashMap<String, List<UmsaetzeCallback>>();
    // Registers the presenter so activity results reach accept.
    view.registerListener(this);
    // The service reports back only through these two inner adapters, which forward into this
    // presenter.
    loader = new TransactionService(new LoaderViewAdapter(), new CreditCardOverviewPresenter.LoaderResultHandler(), contract);
  }

  /**
   * Öffnet die Einstellungen.
   */
  public void onSettingsClick() {
    openSettings();
  }

  private void openSettings() {
    Intent intent = KKASettingsActivity.newIntent(view.getContext(), contract);
    // 62134 is the request code that accept checks; both must match or the settings result is
    // ignored.
    view.startActivityForResult(intent, 62134);
  }

  public void onWebsiteClick() {
    view.openUrl(NativeBridge.getString(20864));
  }

  public void showLoading() {
    view.showMessage(R.string.rbf_loading);
  }

  public long getAlertCount() {
    TimestampStore store = new TimestampStore(view.getContext());
    // Returns the value TimestampStore keeps for the contract's SMS sender.
    return store.getTimestamp(contract.getSmsSender());
  }

  public void openFaq() {
    view.navigateToSettings(WebViewActivity.class, new WebViewActivity.WebViewArgs(
        contract,
        NativeBridge.getString(20863),
        view.getContext().getString(R.string.kreditkarten_alerts_faq)));
  }

  public void refresh() {
    Context context = view.getContext();
    // A disabled contract opens settings instead of loading; the page size comes from resources.
    if (contract.isEnabled(context)) {
      loader.fetchOverview(context, context.getResources().getInteger(R.integer.page_size_alerts));
    } else {
      openSettings();
    }
  }

  @Override
  public boolean accept(int requestCode, int resultCode, Serializable data) {
    // Only the settings request is handled: if the contract is still enabled, the overview reloads
    // on RESULT_OK and stays as it is otherwise; if it was disabled in settings, the screen
    // closes. Returns false in every case.
    if (62134 == requestCode) {
      Context context = view.getContext();
      if (contract.isEnabled(context)) {
        if (Activity.RESULT_OK == resultCode) {
          loader.fetchOverview(context, context.getResources().getInteger(R.integer.page_size_alerts));
        }
      } else {
        view.close();
      }
    }
    return false;
  }

  public void onReferencesLoaded(ServiceParticipation serviceParticipation) {
    this.references = serviceParticipation;
    // A new overview replaces the cards, so all per-card callbacks are dropped; card views must
    // call getCard again to get later page results.
    listeners.clear();
    view.hideLoading();
    List<CreditCard> cards = toCreditCards(serviceParticipation.getKreditKartenVGReferenzen());
    view.showCards(cards, contract);
  }

  public void onLoadFailed(String errorMessage) {
    view.hideLoading();
    view.showError(errorMessage);
  }

  @Override
  public CreditCard getCard(UmsaetzeCallback callback, String kartenNummer) {
    // Registers the callback under the card number at most once per callback, even when no
    // overview has loaded yet or the card is not found.
    if (listeners.containsKey(kartenNummer)) {
      if (listeners.get(kartenNummer) != null && !listeners.get(kartenNummer).contains(callback)) {
        listeners.get(kartenNummer).add(callback);
      }
    } else {
      listeners.put(kartenNummer, new ArrayList<UmsaetzeCallback>(Arrays.asList(callback)));
    }

    // Searches the flattened card list by exact card number; returns null before the first
    // overview or when no card matches.
    if (references != null) {
      List<CreditCard> cards = toCreditCards(references.getKreditKartenVGReferenzen());
      for (CreditCard card : cards) {
        if (card.getKartenNummer().equals(kartenNummer)) {
          return card;
        }
      }
      return null;
    }
    return null;
  }

  @Override
  public void loadPage(String kartenNummer, final int pageSize) {
    CreditCard kreditKarte = null;
    String vgNummer = null;
    // Finds the card and the number of the contract reference that holds it; a card found in no
    // reference sends no request.
    for (CreditCardContractReference vgRef : references.getKreditKartenVGReferenzen()) {
      for (CreditCard card : vgRef.getKreditKarten()) {
        if (card.getKartenNummer().equals(kartenNummer)) {
          vgNummer = vgRef.getVgNummer();
          kreditKarte = card;
          break;
        }
      }
    }

    if (kreditKarte != null && vgNummer != null) {
      // Paging continues from the card's stored next index, e.g. a card whose last page ended at
      // index 20 asks for the next pageSize transactions from 20.
      loader.loadTransactions(vgNummer, kartenNummer, kreditKarte.getIndexNaechsterUmsatz(), pageSize);
    }
  }

  /**
   * Entfernt den Callback für die angegebene Karte.
   */
  @Override
  public void requestUmsaetze(String kartenNummer, UmsaetzeCallback callback) {
    List<UmsaetzeCallback> callbacks = listeners.get(kartenNummer);
    if (callbacks != null) {
      callbacks.remove(callback);
    }
  }

  /**
   * Flattens all contract references into one card list, skipping a null reference list and null
   * card lists; returns an empty list rather than null.
   */
  private List<CreditCard> toCreditCards(List<CreditCardContractReference> vgReferences) {
    List<CreditCard> kreditKarten = new LinkedList<CreditCard>();
    if (vgReferences != null) {
      for (CreditCardContractReference ref : vgReferences) {
        List<CreditCard> cards = ref.getKreditKarten();
        if (cards != null) {
          for (CreditCard card : cards) {
            kreditKarten.add(card);
          }
        }
      }
    }
    return kreditKarten;
  }

  /**
   * Turns the service's progress, overview and error calls into the presenter's own methods.
   */
  private class LoaderViewAdapter implements TransactionService.TransactionCallback {

    @Override
    public void showProgress() {
      showLoading();
    }

    @Override
    public void showOverview(ServiceParticipation update) {
      onReferencesLoaded(update);
    }

    @Override
    public void showError(String errorMessage) {
      onLoadFailed(errorMessage);
    }
  }

  /**
   * Updates the matching card in the current overview, then passes the update to every callback
   * registered for that card number, if any.
   */
  private class LoaderResultHandler implements TransactionService.ResultCallback {

    @Override
    public void onError(CreditCardUpdate update) {
      // A failed page resets the matching card, so paging restarts at index 0 and the card reports
      // no further transactions; callbacks still get the update.
      for (CreditCard card : toCreditCards(references.getKreditKartenVGReferenzen())) {
        if (card.getKartenNummer().equals(update.getKartenNummer())) {
          card.setIndexNaechsterUmsatz(0);
          card.setWeitereUmsaetze(false);
        }
      }

      List<UmsaetzeCallback> callbacks = listeners.get(update.getKartenNummer());
      if (callbacks != null) {
        for (UmsaetzeCallback kreditKarteTransaktionenCallback : callbacks) {
          kreditKarteTransaktionenCallback.onUmsaetze(update);
        }
      }
    }

    @Override
    public void onSuccess(CreditCardUpdate update) {
      // Appends the page to the card's transactions and takes the next index and the more-flag
      // from the update, so the next loadPage continues where this page ended.
      for (CreditCard card : toCreditCards(references.getKreditKartenVGReferenzen())) {
        if (card.getKartenNummer().equals(update.getKartenNummer())) {
          card.getUmsaetze().addAll(update.getUmsaetze());
          card.setIndexNaechsterUmsatz(update.getIndexNaechsterUmsatz());
          card.setWeitereUmsaetze(update.isWeitereUmsaetze());
        }
      }

      List<UmsaetzeCallback> callbacks = listeners.get(update.getKartenNummer());
      if (callbacks != null) {
        for (UmsaetzeCallback kreditKarteTransaktionenCallback : callbacks) {
          kreditKarteTransaktionenCallback.onUmsaetze(update);
        }
      }
    }
  }
}
