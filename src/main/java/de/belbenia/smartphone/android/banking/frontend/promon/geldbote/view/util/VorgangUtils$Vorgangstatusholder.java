package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.VorgangDisplay.VorgangStatus;

/**
 * Status label and icon. They can be bound from either a view or an activity.
 */
public class VorgangUtils$Vorgangstatusholder {
    public TextView lblStatus;
    public ImageView imgStatus;


    public VorgangUtils$Vorgangstatusholder(View parent) {
        ButterKnife.bind(this, parent);
    }

    public VorgangUtils$Vorgangstatusholder(Activity activity) {
        ButterKnife.bind(this, activity);
    }

    public void bind(VorgangStatus status, Context context) {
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
