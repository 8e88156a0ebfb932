/*
 * Dashboard tile definition that passes fixed ids, icon, background and feature menu entry to
 * LogoTileWidget. Each createWidgets call returns exactly one CreditCardAlertView and ignores the
 * requested spans.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;
import de.sparda.banking.privat.R;

public class CreditCardAlertWidget extends LogoTileWidget {

    public CreditCardAlertWidget() {
        super(
                8002,
                8002,
                R.drawable.widget_benachrichtigung,
                R.drawable.widget_background_kreditkartenalerts,
                FeatureMenuEntry.KREDITKARTENALERTS);
        setColorRes(R.color.dashboard_widget_color);
        // Runs on every construction, so each new widget instance issues this home refresh
        // request.
        MainActivity.refreshHomeOnUi(true);
    }

    @Override
    public GridCell[] createWidgets(Context ctx, int spanx, int spany) {
        return new GridCell[]{
                new CreditCardAlertView(this)
        };
    }
}
