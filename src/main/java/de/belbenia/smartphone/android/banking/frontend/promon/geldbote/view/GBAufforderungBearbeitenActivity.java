/*
 * Screen for acting on one money transfer: it shows the contact header, a chat of the exchanged
 * messages and the partner's masked IBAN, with a message field and reject and accept buttons.
 * onCreate binds the views, sets up the chat adapter, info panel and message field, then creates a
 * MoneyTransferPresenter and loads the transaction named by two intent extras. The presenter
 * drives the screen through the MoneyTransferView callbacks, and the buttons pass the typed
 * message to it.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.ChatMessage;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AvatarLoader;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.LayoutVisibilityHelper;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.VorgangUtils;
import de.sparda.banking.privat.R;

import app.log.FormatUtils;
import app.session.SessionManager;

import java.util.List;

import app.strings.n_2;

public class GBAufforderungBearbeitenActivity extends BaseActivity implements MoneyTransferPresenter.MoneyTransferView, GBChateintragAdapter.ChatImageListener {

    public RelativeLayout lytKontaktDaten;

    public TextView lbl_EmpfIban;

    public TextView lbl_EmpfName;

    public View root;

    public View lytHeader;

    public ListView chatlist;

    private MoneyTransferPresenter moneyTransferPresenter;

    private GBChateintragAdapter chatAdapter;
    private EditText messageInput;
    private VorgangUtils.VorgangInfoholder infoHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gb_zahlungsaufforderung_bearbeiten);

        // The content view must be set before ButterKnife.bind, which looks up the bound fields
        // and the two buttons in it.
        ButterKnife.bind(this);


        setTitle(SessionManager.getInstance().getSessionId());

        // This activity serves both as the context and as the listener for taps on chat images.
        chatAdapter = new GBChateintragAdapter(this, this);
        chatlist.setAdapter(chatAdapter);

        infoHolder = new VorgangUtils.VorgangInfoholder(this);
        messageInput = AvatarLoader.setupMessageField(this);

        // The header is hidden while the helper reports its shown state and made visible again
        // when it reports hidden; listHeightChange is ignored.
        new LayoutVisibilityHelper(root).addListener(new LayoutVisibilityHelper.HeaderVisibilityListener() {
            @Override
            public void onShown(int listHeightChange) {
                lytHeader.setVisibility(View.GONE);
            }

            @Override
            public void onHidden() {
                lytHeader.setVisibility(View.VISIBLE);
            }
        });

        // Created after all views and helpers exist, because loading may call back into showChat
        // or showContactHeader.
        moneyTransferPresenter = new MoneyTransferPresenter(this);
        moneyTransferPresenter.loadVorgang(getIntent().getStringExtra(n_2.a(19104)), getIntent().getStringExtra(n_2.a(19105)));
    }

    /**
     * Both handlers are wired to the reject and accept buttons by the view binding and pass the
     * current text of the message field; rejecting updates the transaction, accepting sends money.
     */
    public void rejectClicked() {
        moneyTransferPresenter.updateVorgang(messageInput.getText().toString());
    }

    public void acceptClicked() {
        moneyTransferPresenter.sendMoney(messageInput.getText().toString());
    }

    /**
     * Super is not called here, so the default back handling is skipped; what follows is left to
     * the presenter's refreshVorgang.
     */
    @Override
    public void onBackPressed() {
        moneyTransferPresenter.refreshVorgang();
    }

    @Override
    public void showAvatar(String imageUrl, Bitmap image, String initials, int color) {
        AvatarLoader.bindAvatar(root, image, color, initials, imageUrl);
    }

    /**
     * Posts the update to the UI thread, so the presenter may call it from a background thread.
     */
    @Override
    public void showContactHeader(final Transaction.TransactionStatus status, final String leftText, final int iconResourceId, final String detailText) {
        // Info-Panel aktualisieren
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoHolder.bind(status, leftText, iconResourceId, detailText);
            }
        });
    }

    @Override
    public void showChat(final List<ChatMessage> chatMessages, final GeldboteKontaktItem ownContact, final GeldboteKontaktItem partnerContact) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.setData(chatMessages, ownContact, partnerContact);
            }
        });
    }

    @Override
    public void showContactInfo(String imageUrl, String iban) {
        lytKontaktDaten.setVisibility(View.VISIBLE);
        lbl_EmpfName.setText(imageUrl);
        // The IBAN is masked first and then split into groups of four for display.
        lbl_EmpfIban.setText(FormatUtils.groupByFour(AvatarUtils.maskNumber(iban)));
    }

    @Override
    public void showDialog(String message, Runnable action) {
        // Any progress indicator is hidden before the error is shown, with action attached to it.
        super.presenter.hideProgress();
        super.presenter.showErrorWithAction(message, action);
    }

    @Override
    public void startScreen(Intent intent) {
        this.startActivity(intent);
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onChatImageClick(ChatMessage message) {
        moneyTransferPresenter.showImage(message);
    }

    /**
     * Packs a TAN and a message as extras into an empty intent, under keys from the string table,
     * for use as an activity result.
     */
    public static Intent buildResultIntent(String tan, String message) {
        Intent intent = new Intent();

        intent.putExtra(n_2.a(19102), tan);
        intent.putExtra(n_2.a(19103), message);

        return intent;
    }
}
