/*
 * Shows one transaction in detail, together with its chat. onCreate binds the layout, sets up the
 * chat adapter, the info holder and the message field, and then has a VorgangPresenter load the
 * entry named by two intent extras. The presenter answers through the VorgangView callbacks, most
 * of which post their work to the UI thread. The answer button, text changes, chat image taps and
 * the back key all go back to the presenter.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.ChatMessage;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.text.SimpleTextWatcher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AvatarLoader;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.LayoutVisibilityHelper;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.VorgangUtils;
import de.sparda.banking.privat.R;

import app.session.SessionManager;

import java.util.List;

import app.strings.NativeBridge;

public class GBVorgangDetailActivity extends BaseActivity implements VorgangPresenter.VorgangView, GBChateintragAdapter.ChatImageListener {
    public View root;
    public View lytHeader;
    public LinearLayout lytButtonbar;
    public LinearLayout lytNachrichtenfeld;
    public ListView chatlist;
    public Button btnAnswer;
    private VorgangPresenter presenter;
    private GBChateintragAdapter chatAdapter;
    /**
     * Not set by the binding; onCreate gets it from AvatarLoader.setupMessageField.
     */
    private TextView messageField;
    private VorgangUtils.VorgangInfoholder vorgangInfo;

    /**
     * Only puts the two extras; the caller must still set which activity the intent opens.
     */
    public static Intent createIntent(final String type, final String id) {
        Intent intent = new Intent();
        intent.putExtra(NativeBridge.getString(18350), type);
        intent.putExtra(NativeBridge.getString(18351), id);

        return intent;
    }

    @Override
    public void setLoading(final boolean loading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true reveals the answer area, and from then on every edit is passed to
                // presenter.onNoteChanged.
                if (loading) {
                    lytNachrichtenfeld.setVisibility(View.VISIBLE);
                    lytButtonbar.setVisibility(View.VISIBLE);

                    messageField.addTextChangedListener(new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            presenter.onNoteChanged(messageField.getText().toString());
                        }
                    });
                } else {
                    lytNachrichtenfeld.setVisibility(View.GONE);
                    lytButtonbar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setSendEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    btnAnswer.setEnabled(true);
                    btnAnswer.setTextColor(Color.WHITE);
                } else {
                    btnAnswer.setEnabled(false);
                    btnAnswer.setTextColor(ContextCompat.getColor(getContext(), R.color.button_disabled));
                }
            }
        });

    }

    /**
     * Sends the text in the field at the moment of the click; the binding calls this through a
     * debounced listener.
     */
    public void onAnswerClicked() {
        presenter.sendNote(messageField.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity here; the presenter
        // decides what happens next.
        presenter.openPayment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_zahlungdetail);

        ButterKnife.bind(this);

        setTitle(SessionManager.getInstance().getSessionId());

        presenter = new VorgangPresenter(this);

        // The activity is both the context and the chat image listener, so image taps come back
        // through onChatImageClick.
        chatAdapter = new GBChateintragAdapter(this, this);

        chatlist.setAdapter(chatAdapter);

        vorgangInfo = new VorgangUtils.VorgangInfoholder(this);

        // This must be set before setLoading runs, because setLoading adds its text watcher to
        // this field.
        messageField = AvatarLoader.setupMessageField(this);

        // The header follows the opposite of what the helper reports: onShown hides it and
        // onHidden shows it.
        LayoutVisibilityHelper helper = new LayoutVisibilityHelper(root);
        helper.addListener(new LayoutVisibilityHelper.HeaderVisibilityListener() {
            @Override
            public void onHidden() {
                lytHeader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShown(int completeHeight) {
                lytHeader.setVisibility(View.GONE);
            }
        });

        // Loading starts last, after every field that the callbacks use has been set.
        presenter.loadVorgang(getIntent().getStringExtra(NativeBridge.getString(18352)), getIntent().getStringExtra(NativeBridge.getString(18353)));
    }

    @Override
    public void setVorgangDetails(final Transaction.TransactionStatus status, final String name, final int amount, final String iban) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vorgangInfo.bind(status, name, amount, iban);
            }
        });
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void setChat(final List<ChatMessage> chat, final GeldboteKontaktItem you, final GeldboteKontaktItem contact) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.setData(chat, you, contact);
            }
        });
    }

    @Override
    public void setContact(final String name, final Bitmap contactImage, final String initials, final int hashCode) {
        // Unlike the other callbacks, this is not posted to the UI thread, and the hash code goes
        // to bindAvatar unchanged.
        AvatarLoader.bindAvatar(root, contactImage, hashCode, initials, name);
    }

    @Override
    public void onChatImageClick(ChatMessage message) {
        presenter.showChatImage(message);
    }
}
