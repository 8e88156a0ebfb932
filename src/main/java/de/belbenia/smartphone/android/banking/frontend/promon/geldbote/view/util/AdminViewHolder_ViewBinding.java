/*
 * Fills the four public view fields of an AdminViewHolder from a source view by resource id, and
 * clears them again on unbind. ButterKnife.bind locates this class by its name and calls this
 * constructor.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class AdminViewHolder_ViewBinding implements Unbinder {
    private AdminViewHolder boundTarget;

    public AdminViewHolder_ViewBinding(AdminViewHolder target, View source) {
        this.boundTarget = target;
        // Each lookup throws if the id is absent or the view is not of the given class; the
        // NativeBridge string is passed only as ButterKnife's error-description argument.
        target.lytButtonbar = Utils.findRequiredViewAsType(source, R.id.gb_adminlyt_buttonbar, NativeBridge.getString(10841),
                LinearLayout.class);
        target.btnAbort = Utils.findRequiredViewAsType(source, R.id.gb_adminlyt_btnAbort, NativeBridge.getString(10842), Button.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.gb_adminlyt_btnNext, NativeBridge.getString(10843), Button.class);
        target.scContainer = Utils.findRequiredViewAsType(source, R.id.gb_adminlyt_container, NativeBridge.getString(10844), ScrollView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, and nulling the fields stops the holder from keeping the views
        // alive.
        AdminViewHolder target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundTarget = null;
        target.lytButtonbar = null;
        target.btnAbort = null;
        target.btnNext = null;
        target.scContainer = null;
    }
}
