package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import butterknife.ButterKnife;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction.TransactionStatus;

/**
 * View holders shared by the Geldbote transaction screens.
 */
public class VorgangUtils {

    /**
     * Binds the date, amount and status views of one activity.
     */
    public static class VorgangInfoholder {
        public TextView lblDatum;
        public TextView lblBetrag;
        public Vorgangstatusholder statusHolder;
        private final Context context;

        public VorgangInfoholder(Activity parent) {
            // All three bindings look up views in the same activity.
            ButterKnife.bind(this, parent);
            this.context = parent;
            statusHolder = new Vorgangstatusholder(parent);
        }

        /**
         * betragColor is a color resource id resolved through the context, not a raw color value.
         */
        public void bind(TransactionStatus status, String betrag, int betragColor, String datum) {
            statusHolder.bind(status, context);
            lblBetrag.setText(betrag);
            lblBetrag.setTextColor(ContextCompat.getColor(context, betragColor));
            lblDatum.setText(datum);
        }
    }

    /**
     * Status label and icon. They can be bound from either a view or an activity.
     */
    public static class Vorgangstatusholder {
        public TextView lblStatus;
        public ImageView imgStatus;


        public Vorgangstatusholder(View parent) {
            ButterKnife.bind(this, parent);
        }

        public Vorgangstatusholder(Activity activity) {
            ButterKnife.bind(this, activity);
        }

        public void bind(TransactionStatus status, Context context) {
            // Label text and color both come from the status's resource ids, so status must not be
            // null.
            lblStatus.setText(status.getStrId());
            lblStatus.setTextColor(ContextCompat.getColor(context, status.getColorId()));
            final Drawable statusIcon = status.getDrawable(context);
            // A status with no drawable hides the icon with GONE, so the label takes its space.
            // VISIBLE is set again explicitly because the same holder can be bound more than once.
            if (statusIcon == null) {
                imgStatus.setVisibility(View.GONE);
            } else {
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageDrawable(statusIcon);
            }
        }
    }
}
