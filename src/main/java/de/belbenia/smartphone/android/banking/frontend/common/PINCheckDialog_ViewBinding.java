/*
 * Binds PINCheckDialog's views from a view tree and wires up its handlers. Each required lookup
 * fails with an exception if the id is missing or has the wrong type. Taps on the left and right
 * buttons go through DebouncingOnClickListener to leftButtonClicked and rightButtonClicked. Check
 * changes on the save-PIN switch go to onSavePinChecked. unbind does nothing, so the fields and
 * listeners stay set.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class PINCheckDialog_ViewBinding implements Unbinder {

    public PINCheckDialog_ViewBinding(PINCheckDialog target, View source) {
        target.lblPINPrompt = Utils.findRequiredViewAsType(source, R.id.lbl_pin_prompt, NativeBridge.a(17589), TextView.class);
        View view;
        // The same View is used for the typed field and for the click listener; castView only
        // checks the type.
        view = Utils.findRequiredView(source, R.id.btn_left, NativeBridge.a(17590));
        target.leftButton = Utils.castView(view, R.id.btn_left, NativeBridge.a(17591), Button.class);
        // A debouncing listener drops a quick second tap, so the handler doesn't run twice for one
        // press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.leftButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, NativeBridge.a(17592));
        target.rightButton = Utils.castView(view, R.id.btn_right, NativeBridge.a(17593), Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.rightButtonClicked();
            }
        });
        target.pinInput = Utils.findRequiredViewAsType(source, R.id.txt_pin, NativeBridge.a(17594), EditText.class);
        target.lblBankname = Utils.findRequiredViewAsType(source, R.id.lbl_bank_name, NativeBridge.a(17595), TextView.class);
        // The switch is not kept in a field; only its listener is set.
        view = Utils.findRequiredView(source, R.id.switch_save_pin, NativeBridge.a(17596));
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p1, boolean p2) {
                target.onSavePinChecked(p1, p2);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
