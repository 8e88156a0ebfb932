/*
 * Shared base for factsheet list controls hosted in a dialog. Subclasses supply their adapter
 * through createAdapter, and the final createDefaultAdapter forwards to it. createListView hands
 * the new list view and the host dialog to that adapter.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import app.ui.adapter2.SectionedAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;

public abstract class FactsheetListBase<T extends SectionedAdapter<?, ?>> extends ListControl<T> {

    private AppCompatDialog host;

    public FactsheetListBase(Context context, AppCompatDialog host) {
        super(context, null, false);
        this.host = host;
    }

    public boolean tryHandle(Activity activity) {
        SectionedAdapter adapter = (SectionedAdapter)getAdapter();

        // Returns false while there is no adapter, and otherwise whatever dismissExploded reports
        // for the given activity.
        return adapter != null && adapter.dismissExploded(activity);
    }

    @Override
    public ListView createListView() {
        ListView view = super.createListView();

        ((SectionedAdapter)getAdapter()).setDialogParts(view, host);
        return view;
    }

    public abstract T createAdapter();

    @Override
    public final T createDefaultAdapter() {
        return createAdapter();
    }
}
