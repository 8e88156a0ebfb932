/*
 * Gives an activity's admin layout a holder with public fields for its buttons, scroll container
 * and button bar. ButterKnife fills these fields through AdminViewHolder_ViewBinding when the
 * holder is created. Callers then configure the holder with chained setters, each of which returns
 * the holder.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

public class AdminViewHolder {
    public Button btnNext;
    public Button btnAbort;
    public ScrollView scContainer;
    public LinearLayout lytButtonbar;

    /**
     * Binding runs here, so create must be called after the activity's content view is set; a
     * missing required view id makes the binding throw.
     */
    private AdminViewHolder(Activity rootView) {
        ButterKnife.bind(this, rootView);
    }

    public static AdminViewHolder create(Activity rootView) {
        return new AdminViewHolder(rootView);
    }

    public AdminViewHolder setNextVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the bar does not
        // shift.
        btnNext.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public AdminViewHolder addContent(View contentView) {
        // A ScrollView accepts only one direct child, so a second addContent on the same holder
        // throws.
        scContainer.addView(contentView);
        scContainer.setFillViewport(true);
        return this;
    }

    public AdminViewHolder setNextText(int resid) {
        btnNext.setText(resid);
        return this;
    }

    public AdminViewHolder setAbortVisible(boolean visible) {
        btnAbort.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public AdminViewHolder setAbortText(int resid) {
        btnAbort.setText(resid);
        return this;
    }
}
