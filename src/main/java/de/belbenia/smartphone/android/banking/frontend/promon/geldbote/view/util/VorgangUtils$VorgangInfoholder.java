package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.VorgangDisplay.VorgangStatus;

/**
 * Binds the date, amount and status views of one activity.
 */
public class VorgangUtils$VorgangInfoholder {
    public TextView lblDatum;
    public TextView lblBetrag;
    public VorgangUtils$Vorgangstatusholder statusHolder;
    private final Context context;

    public VorgangUtils$VorgangInfoholder(Activity parent) {
        // All three bindings look up views in the same activity.
        ButterKnife.bind(this, parent);
        this.context = parent;
        statusHolder = new VorgangUtils$Vorgangstatusholder(parent);
    }

    /**
     * betragColor is a color resource id resolved through the context, not a raw color value.
     */
    public void bind(VorgangStatus status, String betrag, int betragColor, String datum) {
        statusHolder.bind(status, context);
        lblBetrag.setText(betrag);
        lblBetrag.setTextColor(ContextCompat.getColor(context, betragColor));
        lblDatum.setText(datum);
    }
}
