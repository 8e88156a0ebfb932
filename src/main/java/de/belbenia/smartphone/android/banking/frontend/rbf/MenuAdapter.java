/*
 * Adapts a list of MenuGroup objects to the sectioned list base class: each group becomes a
 * section headed by its label, and the group's children become the rows beneath it. The base class
 * asks for counts, items and titles through the overrides here, and getItemView draws one row by
 * showing the item's label.
 */
package de.belbenia.smartphone.android.banking.frontend.rbf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter2.SectionedAdapter;

import de.sparda.banking.privat.R;

import java.util.List;

public class MenuAdapter extends SectionedAdapter<MenuGroup, RBFMenuItem> {

    public MenuAdapter(Context context, List<MenuGroup> gs, Class<MenuGroup> menuGroupClass) {
        super(context, gs, menuGroupClass);
    }

    @Override
    public int getSectionItemCount(MenuGroup section) {
        return section.getChildren().size();
    }

    @Override
    public RBFMenuItem getSectionItem(MenuGroup section, int itemPosition) {
        return section.getChildren().get(itemPosition);
    }

    @Override
    public String getSectionTitle(MenuGroup section, int sectionPosition) {
        return section.getLabel();
    }

    @Override
    public View getItemView(int position, View itemView, ViewGroup parent) {
        View view = itemView;
        // getItemAt comes from the base class, and the fragment's click listener uses the same
        // lookup, so a row and its click resolve to the same item.
        RBFMenuItem item = getItemAt(position);
        // A recycled row is reused as it is and only a missing one is inflated; the label is
        // rewritten in both cases.
        if(view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.gmd_explist_childitem_wo_icon, parent, false);
        TextView title = (TextView) view.findViewById(R.id.gmd_explist_child_text);
        title.setText(item.getLabel());
        return view;
    }
}
