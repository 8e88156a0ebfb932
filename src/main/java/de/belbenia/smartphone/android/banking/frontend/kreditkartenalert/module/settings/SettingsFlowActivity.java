/*
 * Generic base activity whose parameter type P and result type R let the intent helper check, at
 * compile time, what a settings screen receives and returns.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import app.event.util.ListenerUtils;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import app.activity.BaseTransactionsActivity;

import java.io.Serializable;

public class SettingsFlowActivity<P extends Serializable, R extends Serializable> extends BaseTransactionsActivity {

    /**
     * Registers listeners on this activity for the credit cards from the given config.
     */
    public void launch(KKAConfig params) {
        ListenerUtils.addListeners(this, params.getCreditCards());
    }
}
