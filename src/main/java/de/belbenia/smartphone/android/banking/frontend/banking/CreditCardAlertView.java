/*
 * Builds the dashboard tile view for a CreditCardAlertWidget. It inflates the layout, tints and
 * styles it from the widget's resources, routes clicks to the widget, and shows the current bank
 * access's getAnzahlNeuerKreditkartenUmsaetze value as a badge. A new view is built on each
 * createView call, so the badge reflects the session state at that moment.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.sparda.banking.privat.R;

import app.session.SessionManager;

public class CreditCardAlertView extends LogoTileWidget.LogoWidgetView {

    public final CreditCardAlertWidget widget;

    public CreditCardAlertView(CreditCardAlertWidget widget) {
        // LogoWidgetView is an inner class, so widget.super() runs its constructor with widget as
        // the enclosing instance.
        widget.super();
        this.widget = widget;
    }

    @Override
    public View createView() {
        View view = widget.getBoundView().inflateLayout(R.layout.widget_benachrichtigungen);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView countView = (TextView) view.findViewById(R.id.lbl_unread_count);
        imageView.setColorFilter(ContextCompat.getColor(
                widget.getBoundView().getContext(), R.color.dashboard_widget_color
        ));
        // This image is replaced further down by resourceId, so the final icon does not come from
        // getLogoRes.
        imageView.setImageResource(widget.getLogoRes());
        view.setBackgroundResource(widget.getBackgroundRes());
        view.setOnClickListener(new CreditCardAlertClickListener(this));
        BankAccess bankAccess =
                SessionManager.getInstance().bankState().getCurrentAccess();

        // Default icon, switched only for a positive count. Example: a count of 3 shows "3" with
        // the new icon; a count of 0, or no current access, hides the label and keeps this icon.
        int resourceId = R.drawable.widget_benachrichtigung;
        if (bankAccess != null) {
            int unreadCount = bankAccess.getAnzahlNeuerKreditkartenUmsaetze();
            if (unreadCount > 0) {
                countView.setText(String.valueOf(unreadCount));
                resourceId = R.drawable.widget_benachrichtigung_neu;
            } else {
                countView.setVisibility(View.GONE);
            }
        } else {
            countView.setVisibility(View.GONE);
        }
        imageView.setImageResource(resourceId);
        return view;
    }
}
