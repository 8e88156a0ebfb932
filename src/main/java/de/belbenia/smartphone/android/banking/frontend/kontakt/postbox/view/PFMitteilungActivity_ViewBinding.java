/*
 * Binds the list, floating action button and swipe-refresh layout of PFMitteilungActivity from the
 * given source view, each required and cast to its type. unbind nulls these fields and the held
 * target, and calling it a second time throws.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

/**
 * Bindung fuer das UI.
 */
public class PFMitteilungActivity_ViewBinding implements Unbinder {
    private PFMitteilungActivity boundTarget;

    public PFMitteilungActivity_ViewBinding(PFMitteilungActivity target, View source) {
        this.boundTarget = target;
        // If a view id is absent from source, findRequiredViewAsType throws rather than leaving
        // the field null.
        target.list = Utils.findRequiredViewAsType(source, R.id.list_refreshable, NativeBridge.get(731), ListView.class);
        target.fabNewMessage = Utils.findRequiredViewAsType(source, R.id.fb_lyt_floating_action_button, NativeBridge.get(732), FloatingActionButton.class);
        target.swipeView = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_listView, NativeBridge.get(733), SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PFMitteilungActivity target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields makes a repeated unbind fail at the check above.
        this.boundTarget = null;
        target.list = null;
        target.fabNewMessage = null;
        target.swipeView = null;
    }
}
