/*
 * Lists one row per result group, showing its category name and number of hits. getNormalView
 * writes the name from getCategoryName into each group, so the group carries it on, e.g. into the
 * result screen's title. getCategoryName is also used for the loading text of a category search.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.suche.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.market.model.SearchGroup;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;
import app.ui.adapter2.SpecialRowAdapter;

import de.sparda.banking.privat.R;

import app.strings.n_2;

/**
 * Liste mit Ergebnistypen
 */
public class SearchTabAdapter extends SpecialRowAdapter<SearchGroup> {

    public SearchTabAdapter(Context context) {
        // Starts without data; SearchTabScreen supplies the tabs later via setItems.
        super(context, 0, 0, true, true, null);
    }

    @Override
    public View getNormalView(int position, View cell, ViewGroup parent) {
        final Context context = getContext();
        // New cells are inflated with a minimum height of 45 dp; recycled cells are reused as they
        // are.
        if (cell == null) {
            // create cell
            cell = LayoutInflater.from(context).inflate(R.layout.cell_style_icon_default, parent, false);
            cell.setMinimumHeight((int)DisplayUtils.dpToPx(context, 45.0F));
        }

        SearchGroup tab = getItem(position);
        // Replaces the group's name with the name mapped from its category code.
        tab.setBezeichnung(getCategoryName(tab.getSuchParameter().getSecurityCategoryCode()));

        TextView text = (TextView)cell.findViewById(R.id.lbl_text);
        // The label joins name and hit count with fixed separator strings.
        text.setText(tab.getBezeichnung() + n_2.a(8507) + tab.getAnzahl() + n_2.a(8508));

        ActionBarTheme theme = ActionBarTheme.getCurrent();
        // Styles the cell according to whether its position is enabled.
        theme.onStyleView(context, cell, true, false, isEnabled(position));
        theme.styleText(context, text, ActionBarTheme.TextSize.NORMAL);

        return cell;
    }

    /**
     * Setzt die passenden Namen zur jeweiligen Kategorie
     * 
     * @param code - Kennziffer passend zum eigentlichen Securitycode
     * @return Name der Kategorie
     */
    public static final String getCategoryName(String code) {
        // Default name for codes that match none of the checks; equals is called on the constants,
        // so a null code gets this default too.
        String categoryName = n_2.a(8487);
        if (n_2.a(8485).equals(code)) {
            categoryName = n_2.a(8486);

        }

        if (n_2.a(8488).equals(code)) {
            categoryName = n_2.a(8489);
        }

        if (n_2.a(8490).equals(code)) {
            categoryName = n_2.a(8491);
        }

        // Two different codes map to the same name.
        if (n_2.a(8492).equals(code) || n_2.a(8493).equals(code)) {
            categoryName = n_2.a(8494);
        }

        if (n_2.a(8495).equals(code)) {
            categoryName = n_2.a(8496);
        }

        if (n_2.a(8497).equals(code)) {
            categoryName = n_2.a(8498);
        }

        if (n_2.a(8499).equals(code)) {
            categoryName = n_2.a(8500);
        }

        if (n_2.a(8501).equals(code)) {
            categoryName = n_2.a(8502);
        }

        if (n_2.a(8503).equals(code)) {
            categoryName = n_2.a(8504);
        }

        if (n_2.a(8505).equals(code)) {
            categoryName = n_2.a(8506);
        }

        // The checks run one after another, so a later match would replace an earlier one.
        return categoryName;
    }
}
