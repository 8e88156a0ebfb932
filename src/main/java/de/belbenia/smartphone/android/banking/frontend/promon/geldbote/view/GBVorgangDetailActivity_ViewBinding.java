/*
 * Binds a GBVorgangDetailActivity to its layout. It fills the root, header, button-bar,
 * message-area, answer-button and chat-list fields, and sends debounced answer-button clicks to
 * onAnswerClicked. A lookup whose id is missing fails, with the NativeBridge string describing the
 * field; unbind does nothing.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBVorgangDetailActivity_ViewBinding implements Unbinder {

    public GBVorgangDetailActivity_ViewBinding(final GBVorgangDetailActivity target, View source) {
        target.root = Utils.findRequiredView(source, R.id.gb_zahlungdetail_root, NativeBridge.getString(15758));
        target.lytHeader =
                Utils.findRequiredView(source, R.id.gb_zahlungdetail_header_kontakt, NativeBridge.getString(15759));
        target.lytButtonbar =
                Utils.findRequiredViewAsType(source, R.id.gb_zahlungdetail_lyt_buttonbar, NativeBridge.getString(15760), LinearLayout.class);
        target.lytNachrichtenfeld =
                Utils.findRequiredViewAsType(source, R.id.gb_zahlungdetail_lyt_nachrichtfeld, NativeBridge.getString(15761),
                        LinearLayout.class);
        // The button view is looked up once, then cast into the field and also given the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.gb_zahlungdetail_btn_answer, NativeBridge.getString(15762));
        target.btnAnswer =
                Utils.castView(view, R.id.gb_zahlungdetail_btn_answer, NativeBridge.getString(15763), Button.class);
        // Rapid repeat clicks are ignored, so a quick double tap calls onAnswerClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAnswerClicked();
            }
        });
        target.chatlist = Utils.findRequiredViewAsType(source, R.id.gb_zahlungdetail_chatlist, NativeBridge.getString(15764),
                ListView.class);
    }

    @Override
    public void unbind() {
    }
}
