/*
 * Flattens the overview's groups into one row list for a badged list adapter, then fills each
 * row's name cell by the row's type and gives postboxes their unread count as badge.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.content.Context;
import android.view.View;

import app.ui.adapter2.BadgedListAdapter;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.CustomerPostbox;
import de.belbenia.smartphone.android.banking.model.MenuNode;

import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the postbox overview: for each group its title, then its entries (the customer's
 * postboxes or a menu entry). Postboxes show their unread count as a badge.
 */
public class MenuCounterAdapter extends BadgedListAdapter<Object> {

    public MenuCounterAdapter(Context context) {
        super(context, R.layout.pf_countercell);
    }

    public void setEntries(PostboxEntry[] entries) {
        List<Object> rows = new ArrayList<Object>();
        // Each group adds its title row first, then its entries in order; two groups with two
        // entries each give six rows.
        for (PostboxEntry entry : entries) {
            rows.add(entry.getTitle());
            // A group without entries still shows its title row.
            if (entry.getItems() != null) {
                rows.addAll(entry.getItems());
            }
        }
        setItems(rows);
    }

    @Override
    public BadgeHolder createHolder(View view) {
        return PFCounterViewHolder.create(view);
    }

    @Override
    public int getBadgeCount(Object item) {
        // Only postboxes carry a count; titles and menu entries return 0.
        return item instanceof CustomerPostbox ? ((CustomerPostbox) item).getUnreadCount() : 0;
    }

    @Override
    public void bindHolder(BadgeHolder holder, Object item) {
        PFCounterViewHolder viewHolder = (PFCounterViewHolder) holder;
        if (item instanceof CustomerPostbox) {
            viewHolder.lblName.setText(((CustomerPostbox) item).getName());
        } else if (item instanceof MenuNode) {
            viewHolder.lblName.setText(((MenuNode) item).getLabel());
        } else {
            // Group titles are Strings, so they show as themselves; any other object shows its
            // toString.
            viewHolder.lblName.setText(String.valueOf(item));
        }
    }
}
