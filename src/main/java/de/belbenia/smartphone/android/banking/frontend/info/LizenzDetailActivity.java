/*
 * Shows the full text of one license on its own screen. The activity only hands its lifecycle to a
 * DetailScreen delegate. When that delegate builds the screen, it reads the LicenseInfo passed in
 * as its parameter, puts the text into a small-font label and uses the title as the window title.
 */
package de.belbenia.smartphone.android.banking.frontend.info;

import android.os.Bundle;
import android.widget.TextView;

import app.main.BankingApplication;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;
import ui.actionbar.ActionBarTheme;

import java.io.Serializable;

/**
 * Erzeugt ein Detailfenster fuer Lizenzen
 * @see de.belbenia.smartphone.android.banking.frontend.info.LizenzOverviewFragment
 */

public class LizenzDetailActivity extends BaseActivity<Serializable,Object> {

    @Override
    public DetailScreen createActivityDelegate() {
        return new DetailScreen();
    }

    private final class DetailScreen extends ActivityDelegate<Serializable,Object> {

        private TextView label;


        private DetailScreen() {
            // Binds the delegate to this activity and to the application-wide lifecycle callbacks.
            super(LizenzDetailActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            super.onCreateScreen(savedInstanceState);
            LizenzDetailActivity.this.setContentView(R.layout.lizenz);
            label = (TextView) LizenzDetailActivity.this.findViewById(R.id.lbl_lizenz);
            LizenzDetailActivity.this.registerForContextMenu(label);
            ActionBarTheme.getCurrent().applyTextSize(LizenzDetailActivity.this, label, ActionBarTheme.TextSize.SMALL);
            // Expects the caller to pass a LicenseInfo, as every LicenseType.openDetail does; any
            // other parameter fails here with a ClassCastException.
            LicenseInfo license = (LicenseInfo) getParams();
            label.setText(license.getText());
            getActivity().setTitle(license.getTitle());
        }
    }
}
