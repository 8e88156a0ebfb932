/*
 * Modal dialog that asks for a PIN for a given bank and user and reports the outcome through
 * PinResultListener. onCreate sets the layout and binds views through ButterKnife, whose
 * PINCheckDialog_ViewBinding fills the public view fields and routes clicks to leftButtonClicked,
 * rightButtonClicked and onSavePinChecked. The confirm button stays disabled while the input is
 * empty. Confirming passes the entered PIN and the switch state. The cancel button and cancel()
 * both pass a null PIN with false, and then the dialog closes.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.dialog.messages.EditorActionHandler;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import strings.WindowHelper;

public class PINCheckDialog extends AppCompatDialog {
    private Activity activity;
    /**
     * Mirrors the save-PIN switch; it stays false unless the user toggles the switch.
     */
    private boolean savePin;
    private PinResultListener listener;
    private String bankName;
    private String userId;

    /**
     * The view fields are public so the binding class can assign them; they are null until
     * onCreate binds them.
     */
    public Button leftButton;

    public Button rightButton;

    public TextView lblPINPrompt;

    public EditText pinInput;

    public TextView lblBankname;

    public interface PinResultListener {
        void onResult(String pin, boolean savePin);
    }

    public PINCheckDialog(Activity activity, String bankName, String userId, PinResultListener listener) {
        super(activity, R.style.Theme_Default);
        this.activity = activity;
        this.bankName = bankName;
        this.userId = userId;
        this.listener = listener;
    }

    private void setupPinInput() {
        pinInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard's done action is handed to EditorActionHandler together with the confirm
        // button.
        pinInput.setOnEditorActionListener(new EditorActionHandler(activity, rightButton, true));

        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only when the input holds at least one character,
                // so an empty PIN can't be confirmed with it.
                rightButton.setEnabled(s != null && s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public void leftButtonClicked() {
        // A null PIN with false tells the listener the dialog was cancelled.
        listener.onResult(null, false);
        dismiss();
    }

    @Override
    public void cancel() {
        // Back key or a tap outside cancels the dialog; report it like the cancel button.
        listener.onResult(null, false);
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window w = this.getWindow();
        if (w != null) {
            // Dims whatever lies behind the dialog and gives its window a translucent pixel
            // format.
            WindowHelper.applyFlags(w, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setFormat(PixelFormat.TRANSLUCENT);
        }

        setContentView(R.layout.mb_pin_check);
        // Binding must follow setContentView, because the views are looked up in the decor view
        // that the layout has just filled.
        ButterKnife.bind(this, this.getWindow().getDecorView());
        setTitle(R.string.pin_check_title);

        leftButton.setText(R.string.button_cancel);
        rightButton.setText(R.string.pin_confirm);

        // fromHtml lets the formatted prompt, with userId inserted, carry markup.
        Spanned pinPromptText = Html.fromHtml(getContext().getString(R.string.pin_prompt_format, userId));

        lblPINPrompt.setText(pinPromptText);
        lblBankname.setText(bankName);

        // The input starts empty, so confirm starts disabled until the TextWatcher enables it.
        rightButton.setEnabled(false);
        setupPinInput();
    }

    public void onSavePinChecked(CompoundButton buttonView, boolean isChecked) {
        this.savePin = isChecked;
    }

    public void rightButtonClicked() {
        // The PIN is read as plain text, together with the switch state last reported to
        // onSavePinChecked.
        listener.onResult(pinInput.getText().toString(), savePin);
        dismiss();
    }
}
