/*
 * Drives the screen for one Geldbote transaction and its chat. loadVorgang looks up the
 * transaction by contact key and ID, stores it for sendNote and openPayment, and sends the title,
 * avatar, amount details, loading state and chat to the view, so it has to run before them. Those
 * two methods hand this presenter to TransferActions as the callback, whose SettingView and
 * AnswerView methods then show progress or close the screen.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.content.Intent;
import android.graphics.Bitmap;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView.AnswerView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView.SettingView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.TransferActions;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.ChatMessage;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BasePresenter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BaseView;
import de.sparda.banking.privat.R;

import java.util.List;

import app.log.FormatUtils;

public class VorgangPresenter extends BasePresenter implements SettingView, AnswerView {
    private Transaction vorgang;
    private final VorgangView view;

    interface VorgangView extends BaseView {
        void finish();

        void setChat(List<ChatMessage> chat, GeldboteKontaktItem you, GeldboteKontaktItem contact);

        void setContact(String name, Bitmap contactImage, String initials, int hashCode);

        void setLoading(boolean loading);

        void setResult(int resultCode);

        void setSendEnabled(boolean enabled);

        void setTitle(int title);

        void setVorgangDetails(Transaction.TransactionStatus status, String name, int amount, String iban);

        void startIntent(Intent intent);
    }

    public VorgangPresenter(VorgangView view) {
        super(view);
        this.view = view;
    }

    /**
     * Both lookups must return an object, since the contact and the transaction are used without a
     * null check.
     */
    public void loadVorgang(String kontaktSchluessel, String vorgangId) {
        GeldboteKontaktItem kontakt = GeldboteDataProvider.getInstance().findKontakt(kontaktSchluessel);
        this.vorgang = GeldboteDataProvider.getInstance().findVorgang(kontaktSchluessel, vorgangId);
        this.view.setTitle(this.vorgang.isZahlungsAufforderung() ? R.string.geldbote_zahlungsanforderung : R.string.geldbote_zahlung);
        Bitmap image = kontakt.getImage(this.view.getContext());
        this.view.setContact(kontakt.getName(), image, kontakt.getInitials(), AvatarUtils.getContactColor(this.view.getContext(), kontakt.hashCode()));
        // Passes the status, the formatted amount, the amount's colour resource ID and the
        // creation time formatted as local time, in that order.
        this.view.setVorgangDetails(this.vorgang.getStatus(), this.vorgang.getZahlungsdaten().getFormattedBetrag(), this.vorgang.getZahlungsdaten().getBetragMetadaten().getColorId(), FormatUtils.formatLocalTime(this.vorgang.getAnlageZeitpunkt()));
        // Loading turns off when the transaction is closed, is a payment request, has isInitiator
        // true, or holds at least 2 chat entries; otherwise, for example with 1 entry, it stays
        // on.
        if (this.vorgang.isAbgeschlossen() || this.vorgang.isZahlungsAufforderung() || this.vorgang.isInitiator() || this.vorgang.getVorgangData().getChatDaten().size() >= 2) {
            this.view.setLoading(false);
        } else {
            this.view.setLoading(true);
        }
        List<ChatMessage> chatNachrichten = this.vorgang.getDisplayableChatDatenListe();
        // An empty displayable chat leaves the view's chat as it was instead of clearing it.
        if (chatNachrichten.size() > 0) {
            this.view.setChat(chatNachrichten, kontakt, GeldboteDataProvider.getInstance().getSelectedKontakt());
        }
    }

    @Override
    public void resetInput() {
        GeldboteStore.getInstance().reset();
    }

    public void onNoteChanged(String note) {
        // StringUtils.isEmpty treats only null and "" as empty, so a note of a single space still
        // enables sending.
        this.view.setSendEnabled(!org.apache.commons.lang3.StringUtils.isEmpty(note));
    }

    public void sendNote(String reason) {
        TransferActions.markReadAndReply(this, this.vorgang, reason);
    }

    /**
     * showDone and showChatUpdated both show the gb_loadmsg_updatevorgang message.
     */
    @Override
    public void showDone() {
        this.view.showLoading(R.string.gb_loadmsg_updatevorgang);
    }

    @Override
    public void showChatUpdated() {
        this.view.showLoading(R.string.gb_loadmsg_updatevorgang);
    }

    @Override
    public void closeDialog() {
        this.view.hideLoading();
        // Result code 99 is set before finish so it is delivered along with closing.
        this.view.setResult(99);
        this.view.finish();
    }

    public void openPayment() {
        TransferActions.markChatRead(this, this.vorgang);
    }

    public void showChatImage(ChatMessage chatDaten) {
        // Opens the full-screen viewer only when the message has a chat picture, and then passes
        // the message's image URI.
        if (chatDaten.getChatbild() != null) {
            this.view.startIntent(GeldboteIntents.createFullScreenImageIntent(this.view.getContext(), chatDaten.getBildUri()));
        }
    }

    /**
     * Always closes the screen; result code 99 is set only when update is true, and otherwise no
     * result is set here.
     */
    @Override
    public void setBusy(boolean update) {
        this.view.hideLoading();
        if (update) {
            this.view.setResult(99);
        }
        this.view.finish();
    }
}
