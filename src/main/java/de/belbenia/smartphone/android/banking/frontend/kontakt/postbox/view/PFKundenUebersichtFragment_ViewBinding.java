/*
 * Binds the list and floating action button of PFKundenUebersichtFragment and routes the button's
 * clicks to the fragment's onClick. unbind nulls both fields and the held target, and a second
 * call throws.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

/**
 * Bindung fuer das UI.
 */
public class PFKundenUebersichtFragment_ViewBinding implements Unbinder {
    private PFKundenUebersichtFragment boundTarget;

    public PFKundenUebersichtFragment_ViewBinding(final PFKundenUebersichtFragment fragment, View view) {
        this.boundTarget = fragment;
        fragment.list = Utils.findRequiredViewAsType(view, R.id.list, NativeBridge.get(16377), ListView.class);

        // The button is found once as a plain View, so the same reference is both cast into the
        // field and given the click listener.
        View view2 = Utils.findRequiredView(view, R.id.fb_lyt_floating_action_button, NativeBridge.get(16378));
        fragment.fabNewMessage = Utils.castView(view2, R.id.fb_lyt_floating_action_button, NativeBridge.get(16379), FloatingActionButton.class);

        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double
        // tap does not run onClick twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PFKundenUebersichtFragment target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a later unbind fails at the check above.
        this.boundTarget = null;
        target.list = null;
        target.fabNewMessage = null;
    }
}
