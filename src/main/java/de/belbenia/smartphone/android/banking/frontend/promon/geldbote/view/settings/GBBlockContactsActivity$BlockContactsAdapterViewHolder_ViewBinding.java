/*
 * Connects a BlockContactsAdapterViewHolder to the views of one contact row and releases them
 * again. The constructor is reached through ButterKnife.bind(holder, view) in
 * BlockContactsAdapterViewHolder.create and fills the header layout and checkbox fields. unbind
 * nulls those fields and the stored target, so it can run only once.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBBlockContactsActivity$BlockContactsAdapterViewHolder_ViewBinding implements Unbinder {
    private GBBlockContactsActivity.BlockContactsAdapterViewHolder boundTarget;

    /**
     * findRequiredViewAsType throws when an id is missing or its view has another type, so every
     * row layout must contain both ids. Butter Knife uses the NativeBridge text in that error
     * message.
     */
    public GBBlockContactsActivity$BlockContactsAdapterViewHolder_ViewBinding(GBBlockContactsActivity.BlockContactsAdapterViewHolder paramBlockContactsAdapterViewHolder, View paramView) {
        this.boundTarget = paramBlockContactsAdapterViewHolder;
        paramBlockContactsAdapterViewHolder.lytKontaktinfo = Utils.findRequiredViewAsType(paramView, R.id.gb_blockablecontanct_lyt_header,
				NativeBridge.a(8518), RelativeLayout.class);
        paramBlockContactsAdapterViewHolder.cbSelect = Utils.findRequiredViewAsType(paramView, R.id.gb_blockablecontanct_cb_select,
				NativeBridge.a(8519), CheckBox.class);
    }

    @Override
    public void unbind() {
        GBBlockContactsActivity.BlockContactsAdapterViewHolder target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind call fail at the null check above.
        this.boundTarget = null;
        target.lytKontaktinfo = null;
        target.cbSelect = null;
    }
}
