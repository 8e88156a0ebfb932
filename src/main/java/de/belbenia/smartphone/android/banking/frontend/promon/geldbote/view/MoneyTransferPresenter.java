/*
 * Presenter for a single transaction's detail and chat screen. loadVorgang looks up the contact
 * and transaction, fills the avatar, the payment data, the header and the chat, and registers for
 * activity results. It must run first, since every other method reads the vorgang it sets.
 * sendMoney builds a TransferMessage from the stored payment data and runs TanPresenter's pre-TAN
 * and after-TAN steps, with the TAN screen in between, while updateVorgang and refreshVorgang go
 * through TransferActions. Most completion and error callbacks set result 99, which the contact
 * screen treats as a reason to reload.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.ChatMessage;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TanRequest;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TransferMessage;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.TransferActions;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.TanPresenter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BasePresenter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BaseView;
import de.sparda.banking.privat.R;
import app.log.FormatUtils;

import java.util.List;

public class MoneyTransferPresenter extends BasePresenter
    implements ActionView.SettingView, ActionView.AnswerView, TanPresenter.TanView, ActivityResultListener {

  private MoneyTransferView view;
  /**
   * Null until loadVorgang runs.
   */
  private Transaction vorgang;
  private TanPresenter sendTask;

  interface MoneyTransferView extends BaseView {
    void showContactInfo(String kontaktName, String kontaktIban);

    void showContactHeader(Transaction.TransactionStatus status, String betrag, int farbId, String anlageZeit);

    void showChat(List<ChatMessage> verlauf, GeldboteKontaktItem kontakt, GeldboteKontaktItem initiator);

    void finish();

    void startScreen(Intent intent);

    void setResult(int resultCode);

    void startForResult(Intent intent, int requestCode);

    void addListener(ActivityResultListener listener);

    void showDialog(String msg, Runnable action);

    void showAvatar(String kontaktName, Bitmap kontaktImage, String kontaktInitials, int avatarColor);
  }

  public MoneyTransferPresenter(MoneyTransferView view) {
    super(view);
    this.view = view;
  }

  public void refreshVorgang() {
    // Marks the current transaction's chat as read through TransferActions.
    TransferActions.markChatRead(this, vorgang);
  }

  public void loadVorgang(String kontakId, String vorgangId) {
    GeldboteKontaktItem kontakt = GeldboteDataProvider.getInstance().findKontakt(kontakId);
    // Both lookups use the same contact id, so the transaction must belong to that contact.
    vorgang = GeldboteDataProvider.getInstance().findVorgang(kontakId, vorgangId);

    view.showAvatar(
        kontakt.getName(),
        kontakt.getImage(getContext()),
        kontakt.getInitials(),
        AvatarUtils.getContactColor(view.getContext(), kontakt.hashCode())
    );

    view.showContactInfo(
        vorgang.getZahlungsdaten().getKontaktname(),
        vorgang.getZahlungsdaten().getKontaktiban()
    );

    // Header values all come from the transaction: status, formatted amount, colour from the
    // amount metadata, and the creation time formatted as local time.
    view.showContactHeader(
        vorgang.getStatus(),
        vorgang.getZahlungsdaten().getFormattedBetrag(),
        vorgang.getZahlungsdaten().getBetragMetadaten().getColorId(),
        FormatUtils.formatLocalTime(vorgang.getAnlageZeitpunkt())
    );

    view.addListener(this);

    // The chat is shown only when there are displayable messages, with the selected contact passed
    // as the second participant.
    List<ChatMessage> chatDaten = vorgang.getDisplayableChatDatenListe();
    if(chatDaten.size() > 0) {
      view.showChat(
          chatDaten,
          kontakt,
          GeldboteDataProvider.getInstance().getSelectedKontakt()
      );
    }
  }

  public void sendMoney(String nachricht) {
    TransferMessage transferVorTan = new TransferMessage();
    // IBAN, amount and name are copied from the transaction's payment data; only the message comes
    // from the user.
    transferVorTan.setVorgangsID(vorgang.getVorgangId());
    transferVorTan.setKontaktIban(vorgang.getZahlungsdaten().getKontaktiban());
    transferVorTan.setBetrag(vorgang.getZahlungsdaten().getBetrag());
    transferVorTan.setNachricht(nachricht);
    transferVorTan.setKontaktName(vorgang.getZahlungsdaten().getKontaktname());

    view.showLoading(R.string.gb_loadmsg_sendmoney);
    sendTask = new TanPresenter(this, transferVorTan);
    // Continues in showTanScreen and then in onActivityResult with the entered TAN.
    sendTask.sendVorTan();
  }

  public void updateVorgang(String nachricht) {
    // Marks the transaction read and sends the answer in one TransferActions call.
    TransferActions.markReadAndAnswer(this, vorgang, nachricht);
  }

  @Override public void showDone() {
    // showDone and showChatUpdated both show the same update progress.
    view.showLoading(R.string.gb_loadmsg_updatevorgang);
  }

  @Override public void showChatUpdated() {
    view.showLoading(R.string.gb_loadmsg_updatevorgang);
  }

  @Override public void finishStep() {
    view.hideLoading();
    // Sets result 99 but keeps the screen open and marks the chat read again.
    view.setResult(99);
    TransferActions.markChatRead(this, vorgang);
  }

  public void showImage(ChatMessage datenPaket) {
    // The check uses the chat image, while the full-screen intent uses its URI.
    if(datenPaket.getChatbild() != null) {
      view.startScreen(
          GeldboteIntents.createFullScreenImageIntent(view.getContext(), datenPaket.getBildUri())
      );
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful TAN result continues; a cancelled one leaves the screen as it is.
    if (requestCode == TanInputConstants.TAN_INPUT_VALUE && resultCode == Activity.RESULT_OK) {
      TanSubmission request = GeldboteIntents.buildTanResult(data, null);
      view.showLoading(R.string.gb_loadmsg_sendmoney);
      sendTask.submitNachtan(request);
    }
  }

  @Override public void resetInput() {
    // Clears the shared GeldboteStore input.
    GeldboteStore.getInstance().reset();
  }

  @Override public void showTanScreen(final TanRequest tanRequest, final String hint) {
    final Intent intent = GeldboteIntents.createTanInputIntent(getContext(), tanRequest);
    // With a hint, the TAN screen opens only from the dialog's action, and progress is not hidden
    // on that path here.
    if (!org.apache.commons.lang3.StringUtils.isEmpty(hint)) {
      view.showDialog(hint, new Runnable() {
        @Override public void run() {
          view.startForResult(intent, TanInputConstants.TAN_INPUT_VALUE);
        }
      });
    } else {
      view.hideLoading();
      view.startForResult(intent, TanInputConstants.TAN_INPUT_VALUE);
    }
  }

  private void showErrorAndFinish(String hint) {
    view.showDialog(hint, new Runnable() {
      @Override public void run() {
        view.finish();
      }
    });
  }

  @Override public void showLoading() {
    // Reports the session-timeout message and then finishes.
    showErrorAndFinish(getContext().getString(R.string.err_session_timeout));
  }

  @Override public void showError(String error) {
    // Result 99 is set before the dialog, so the caller reloads even after an error.
    view.setResult(99);
    showErrorAndFinish(error);
  }

  @Override public void setBusy(boolean busy) {
    // Always hides progress and finishes; only busy true also sets result 99, e.g. false closes
    // without a result.
    view.hideLoading();

    if (busy) {
      view.setResult(99);
    }

    view.finish();
  }

  @Override public void closeDialog() {
    // Same steps as setBusy(true).
    view.hideLoading();
    view.setResult(99);
    view.finish();
  }
}
