/*
 * Connects the admin layout's abort and next buttons to GBRegisterStartActivity's click handlers.
 * findRequiredView fails binding when an id is missing from the layout. DebouncingOnClickListener
 * ignores rapid repeat clicks.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBRegisterStartActivity_ViewBinding implements Unbinder {
    public GBRegisterStartActivity_ViewBinding(GBRegisterStartActivity target, View source) {
        View view;

        // The local view is reused for both buttons; each listener only captures target, so
        // reassigning view does not affect it.
        view = Utils.findRequiredView(source, R.id.gb_adminlyt_btnAbort, NativeBridge.getString(8597));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAbortClicked();
            }
        });
        
        // Next maps to onNextClicked, which asks the presenter to reroute.
        view = Utils.findRequiredView(source, R.id.gb_adminlyt_btnNext, NativeBridge.getString(8598));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClicked();
            }
        });
        
    }
    
    public void unbind() {
        
    }
}
