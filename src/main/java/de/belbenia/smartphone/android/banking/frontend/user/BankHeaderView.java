package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.session.BankInfo;
import app.session.SessionManager;

/**
 * Shows a bank's two name lines and its logo in the views of a screen header.
 */
public class BankHeaderView {

    private final Context context;
    private TextView line1;
    private TextView line2;
    private ImageView logo;

    public BankHeaderView(Context context) {
        this.context = context;
    }

    public void bind(TextView line1, TextView line2, ImageView logo) {
        this.line1 = line1;
        this.line2 = line2;
        this.logo = logo;
    }

    /**
     * With no bank the name lines are emptied; a bank without a logo keeps the header's own image.
     */
    public void showBank(BankInfo bank) {
        setLine(line1, bank != null ? bank.getBankname1() : null);
        setLine(line2, bank != null ? bank.getBankname2() : null);
        if (logo != null && bank != null) {
            Bitmap bitmap = bank.getBanklogo();
            if (bitmap != null) {
                logo.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Shows the most recently used bank again, for example after the accesses have changed.
     */
    public void refresh() {
        showBank(SessionManager.getInstance().bankState().getApplicationSettings(context).findMostRecentBank());
    }

    private static void setLine(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
