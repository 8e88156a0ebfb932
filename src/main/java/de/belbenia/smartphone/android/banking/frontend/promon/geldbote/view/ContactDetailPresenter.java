/*
 * Presenter for one contact's screen: loadKontakt looks up the contact, shows its avatar,
 * registers for activity results and asks TransferActions to reload. TransferActions answers
 * through the ActionView callbacks, and showContacts then rebuilds the new-items banner and the
 * transaction list from GeldboteDataProvider. openSend, openVorgang and showTransferResult start
 * other screens for a result, and a result of OK or 99 triggers another reload. loadKontakt must
 * run first, because every other method reads the kontakt field it sets.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TransferMessage;
import android.content.Intent;
import android.graphics.Bitmap;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.TransferActions;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BasePresenter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BaseView;
import de.sparda.banking.privat.R;
import app.dialog.messages.ResultCode;

import java.util.List;

public class ContactDetailPresenter extends BasePresenter
    implements ActionView.DeliveryView, ActionView.OrderView, ActivityResultListener {

  /**
   * Request codes for the screens this presenter starts; onActivityResult does not check them, so
   * any accepted result code reloads.
   */
  private static final int REQUEST_START_MONEY = 190;
  private static final int REQUEST_PAY_ANFORDERUNG = 191;
  private static final int REQUEST_SHOW_CHAT = 192;
  private static final int REQUEST_UPDATE_PAYMENT = 193;

  private ContactDetailView view;
  /**
   * Null until loadKontakt runs.
   */
  private GeldboteKontaktItem kontakt;

  interface ContactDetailView extends BaseView {
    void addListener(ActivityResultListener listener);

    void markUnknownContact();

    void showContact(String kontaktName, Bitmap kontaktImage, String kontaktInitials, int kontaktHashCode);

    void openScreenForResult(Intent intent, Class<?> timeline, int requestCode);

    void showNoVorgaengeMessage(String contact);

    void showVorgaenge(List<Transaction> vorgaenge, String kontaktName);
  }

  public ContactDetailPresenter(ContactDetailView view) {
    super(view);
    this.view = view;
  }

  private String getKontaktName() {
    return kontakt.getName();
  }

  private void loadVorgaenge() {
    // Chooses the banner text, e.g. 1 gives the single-new text, 3 gives the plural text formatted
    // with 3, and 0 or less passes null.
    int alleNeu = kontakt.getAnzahlNeuerVorgaenge();
    if (alleNeu == 1) {
      view.showNoVorgaengeMessage(view.getContext().getString(R.string.gb_kontaktvorgaenge_onenew));
    } else if (alleNeu > 0) {
      view.showNoVorgaengeMessage(view.getContext().getString(R.string.gb_kontaktvorgaenge_multinew, alleNeu));
    } else {
      view.showNoVorgaengeMessage(null);
    }

    // Transactions come from the provider's cached data for this contact's account id, not from a
    // new request.
    List<Transaction> vorgaenge = GeldboteDataProvider.getInstance().getVorgaenge(kontakt.getAccountId());
    view.showVorgaenge(vorgaenge, kontakt.getName());
  }

  public void openSend() {
    Intent intent = GBGeldSendenAnfordernActivity.createRequestIntent(kontakt.getAccountId());
    view.openScreenForResult(intent, GBGeldSendenAnfordernActivity.class, REQUEST_START_MONEY);
  }

  /**
   * Starts a transfer to the contact's synched phone entry; the result arrives in
   * showTransferResult.
   */
  public void requestSynchedPhone() {
    TransferActions.initiateTransfer(this, kontakt.getAccountId(), kontakt.getSynchedTelefonnummerEntry());
  }

  public void reloadKontakt() {
    TransferActions.loadContacts(this, kontakt.getAccountId());
  }

  public void loadKontakt(String id) {
    kontakt = GeldboteDataProvider.getInstance().findKontakt(id);
    Bitmap kontaktBild = kontakt.getImage(view.getContext());
    // The last argument is a colour from AvatarUtils.getContactColor derived from the contact's
    // hashCode, not the raw hash.
    view.showContact(
        getKontaktName(),
        kontaktBild,
        kontakt.getInitials(),
        AvatarUtils.getContactColor(view.getContext(), kontakt.hashCode())
    );

    // Unknown contacts are shown first and then additionally marked.
    if(kontakt.isUnbekannterKontakt()) {
      view.markUnknownContact();
    }

    // Each call adds this presenter again, so loading a contact twice makes it receive every
    // result twice.
    view.addListener(this);
    // The transaction list is filled only later, when the load finishes and showContacts is called
    // back.
    reloadKontakt();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 99 is the result code MoneyPresenter and MoneyTransferPresenter set before finishing, so
    // their completions reload this contact.
    if (resultCode == ResultCode.RESULT_OK.getCode() || resultCode == 99) {
      reloadKontakt();
    }
  }

  public void openVorgang(Transaction vorgang) {
    // The contact's current transaction is set before either screen opens.
    kontakt.setAktuellerVorgang(vorgang.getVorgangData());
    // Only an open payment request that this user did not start goes to the edit screen; closed,
    // self-started or other transactions go to the detail screen.
    if(!vorgang.isAbgeschlossen() && !vorgang.isInitiator() && vorgang.isZahlungsAufforderung()) {
      Intent intent = GBAufforderungBearbeitenActivity.buildResultIntent(kontakt.getAccountId(), vorgang.getVorgangId());
      view.openScreenForResult(intent, GBAufforderungBearbeitenActivity.class, REQUEST_UPDATE_PAYMENT);
    } else {
      Intent intent = GBVorgangDetailActivity.createIntent(kontakt.getAccountId(), vorgang.getVorgangId());
      view.openScreenForResult(intent, GBVorgangDetailActivity.class, REQUEST_SHOW_CHAT);
    }
  }

  @Override public void showTransferResult(String vorgangsId, final String kontaktName, String kontaktIban) {
    // Called back after a transfer has been prepared; the amount and message are filled in later
    // on the send screen.
    view.hideLoading();

    // forward transfer data to the "send money" activity
    TransferMessage transfer = new TransferMessage()
        .setVorgangsID(vorgangsId)
        .setKontaktIban(kontaktIban)
        .setKontaktName(kontaktName);

    // Opens the send screen with the prepared TransferMessage and REQUEST_PAY_ANFORDERUNG, whose
    // result is handled like any other accepted result.
    Intent intent = GBGeldSendenAnfordernActivity.createSendIntent(kontakt.getAccountId(), transfer);
    view.openScreenForResult(intent, GBGeldSendenAnfordernActivity.class, REQUEST_PAY_ANFORDERUNG);
  }

  @Override public void showContacts() {
    // The list is rebuilt before the progress is hidden.
    loadVorgaenge();
    view.hideLoading();
  }

  @Override public void showLoadingError() {
    view.showLoading(R.string.gb_loadmsg_data);
  }

  @Override public void showPaymentDataLoading() {
    view.showLoading(R.string.gb_loadmsg_getpaymentdata);
  }
}
