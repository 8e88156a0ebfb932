/*
 * Binds the list, floating action button and swipe-refresh layout of
 * PFKorrespondenzUebersichtActivity from the given source view, each looked up by id and cast to
 * its type. unbind clears these fields and the held target, and calling it a second time throws.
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
public class PFKorrespondenzUebersichtActivity_ViewBinding implements Unbinder {
    private PFKorrespondenzUebersichtActivity boundTarget;

    public PFKorrespondenzUebersichtActivity_ViewBinding(PFKorrespondenzUebersichtActivity target, View source) {
        this.boundTarget = target;
        // If a view id is absent from source, findRequiredViewAsType throws instead of leaving the
        // field null.
        target.list = Utils.findRequiredViewAsType(source, R.id.list_refreshable, NativeBridge.get(2599), ListView.class);
        target.fabNewMessage = Utils.findRequiredViewAsType(source, R.id.fb_lyt_floating_action_button, NativeBridge.get(2600), FloatingActionButton.class);
        target.swipeView = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_listView, NativeBridge.get(2601), SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PFKorrespondenzUebersichtActivity target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeated unbind fails at the check above.
        this.boundTarget = null;
        target.list = null;
        target.fabNewMessage = null;
        target.swipeView = null;
    }
}
