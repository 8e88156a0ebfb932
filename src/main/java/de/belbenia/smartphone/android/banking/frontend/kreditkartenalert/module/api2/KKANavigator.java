/*
 * Gives other code access to the credit-card alert module through one KKAConfig. It builds the
 * overview fragment and the settings intent, and it gets the new-alert count either as a return
 * value or through a ResultListener callback. Each count call creates a fresh AlertCountService
 * from the stored config, so no service state carries over between calls.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.service.AlertCountService;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings.KKASettingsActivity;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht.KKAUebersichtFragment;

public class KKANavigator {
    private KKAConfig config;

    public KKANavigator(KKAConfig config) {
        this.config = config;
    }

    public Fragment createOverviewFragment() {
        return KKAUebersichtFragment.newInstance(config);
    }

    /**
     * Callback passed to AlertCountService.loadNewAlertCount to receive the number of new alerts.
     */
    public interface ResultListener {
        void onResult(int numAlerts);
    }

    public int getAlertCount(Context context) {
        AlertCountService ncs = new AlertCountService(config);
        return ncs.countNewAlerts(context);
    }

    public Intent createSettingsIntent(Context context) {
        return KKASettingsActivity.newIntent(context, config);
    }

    public void loadAlertCount(Context context, ResultListener resultListener) {
        AlertCountService ncs = new AlertCountService(config);
        ncs.loadNewAlertCount(context, resultListener);
    }
}
