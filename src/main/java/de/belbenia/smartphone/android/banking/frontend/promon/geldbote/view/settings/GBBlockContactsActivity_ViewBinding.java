package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBBlockContactsActivity_ViewBinding implements Unbinder {
    public GBBlockContactsActivity_ViewBinding(GBBlockContactsActivity paramGBBlockContactsActivity, View paramView) {
        // Throws when the layout has no view of this id and type, so the layout set before binding
        // must contain one.
        paramGBBlockContactsActivity.contactsList = Utils.findRequiredViewAsType(paramView, R.id.list, NativeBridge.a(19070), ListView.class);
    }
}
