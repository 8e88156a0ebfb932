/*
 * Binds the date and amount TextViews of a VorgangUtils.VorgangInfoholder from a source view by
 * resource id, and clears both fields on unbind.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class VorgangUtils$VorgangInfoholder_ViewBinding implements Unbinder {
    private VorgangUtils.VorgangInfoholder boundTarget;

    public VorgangUtils$VorgangInfoholder_ViewBinding(VorgangUtils.VorgangInfoholder target, View source) {
        this.boundTarget = target;
        // A missing id or a view of the wrong class makes the lookup throw; the NativeBridge
        // string is passed only as ButterKnife's error-description argument.
        target.lblDatum = Utils.findRequiredViewAsType(source, R.id.gb_vorganginfo_lbl_datum, NativeBridge.getString(8560), TextView.class);
        target.lblBetrag = Utils.findRequiredViewAsType(source, R.id.gb_vorganginfo_lbl_betrag, NativeBridge.getString(8561), TextView.class);
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, and the nulled fields release the views.
        VorgangUtils.VorgangInfoholder target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundTarget = null;
        target.lblDatum = null;
        target.lblBetrag = null;
    }
}
