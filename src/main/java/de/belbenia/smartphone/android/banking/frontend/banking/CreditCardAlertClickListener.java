/*
 * Click handler for the alert tile; each click goes through the view it was built for to that
 * view's widget.openTarget.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.view.View;

public class CreditCardAlertClickListener implements View.OnClickListener {

    public final CreditCardAlertView alertView;

    public CreditCardAlertClickListener(CreditCardAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public void onClick(View view) {
        alertView.widget.openTarget();
    }
}
