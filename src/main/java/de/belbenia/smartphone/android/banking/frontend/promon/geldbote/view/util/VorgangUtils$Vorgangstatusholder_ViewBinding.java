/*
 * Binds the status label and status image of a VorgangUtils.Vorgangstatusholder from a source view
 * by id, and nulls both on unbind so the holder drops its view references.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class VorgangUtils$Vorgangstatusholder_ViewBinding implements Unbinder {
    private VorgangUtils.Vorgangstatusholder boundTarget;

    public VorgangUtils$Vorgangstatusholder_ViewBinding(VorgangUtils.Vorgangstatusholder target, View source) {
        this.boundTarget = target;
        // Each lookup throws when the id is missing or the view has another class.
        target.lblStatus = Utils.findRequiredViewAsType(source, R.id.gb_vorgang_lbl_status, NativeBridge.getString(2978), TextView.class);
        target.imgStatus = Utils.findRequiredViewAsType(source, R.id.gb_vorgang_img_status, NativeBridge.getString(2979), ImageView.class);
    }

    @Override
    public void unbind() {
        // A cleared binding cannot be unbound again; the second call throws IllegalStateException.
        VorgangUtils.Vorgangstatusholder target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundTarget = null;
        target.lblStatus = null;
        target.imgStatus = null;
    }
}
