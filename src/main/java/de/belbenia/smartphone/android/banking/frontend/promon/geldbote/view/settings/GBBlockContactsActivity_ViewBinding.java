/*
 * Assigns the activity's contactsList from the view with id list when ButterKnife.bind(this) runs
 * in GBBlockContactsActivity.onCreate, and nulls it again on unbind. A missing view, or one that
 * is not a ListView, makes the constructor throw. A second unbind throws IllegalStateException.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBBlockContactsActivity_ViewBinding implements Unbinder {
    private GBBlockContactsActivity boundTarget;

    public GBBlockContactsActivity_ViewBinding(GBBlockContactsActivity paramGBBlockContactsActivity, View paramView) {
        this.boundTarget = paramGBBlockContactsActivity;
        paramGBBlockContactsActivity.contactsList = Utils.findRequiredViewAsType(paramView, R.id.list, NativeBridge.a(19070), ListView.class);
    }

    @Override
    public void unbind() {
        GBBlockContactsActivity target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundTarget = null;
        target.contactsList = null;
    }
}
