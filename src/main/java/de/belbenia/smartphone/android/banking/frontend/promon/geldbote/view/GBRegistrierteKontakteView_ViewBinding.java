/*
 * Binds a GBRegistrierteKontakteView to its inflated layout. It fills the list, empty-state and
 * side-index fields and sends clicks on the invite button to onInviteSomeone. Each lookup fails if
 * its id is missing, and unbind leaves everything as it is.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBRegistrierteKontakteView_ViewBinding implements Unbinder {

    public GBRegistrierteKontakteView_ViewBinding(final GBRegistrierteKontakteView target,
                                                  View source) {
        target.listContacts =
                Utils.findRequiredViewAsType(source, R.id.gb_kontakte_list, NativeBridge.getString(15419), ListView.class);
        target.noContancts = Utils.findRequiredView(source, R.id.gb_kontakte_lyt_keine_kontakte, NativeBridge.getString(15420));
        target.sideindex = Utils.findRequiredViewAsType(source, R.id.gb_kontakte_sideindex, NativeBridge.getString(15421),
                LinearLayout.class);
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap starts a
        // single share.
        Utils.findRequiredView(source, R.id.gb_kontakte_btnInvite, NativeBridge.getString(15422)).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onInviteSomeone();
                    }
                });
    }

    @Override
    public void unbind() {
    }
}
