/*
 * Runs Bootstrap.initialize once when the class loads, before any instance exists. onCreate then
 * enables logging and calls getInstance(true) on the PFM and Bluetooth pairing singletons, and
 * only then runs the base onCreate.
 */
package de.belbenia.smartphone.android.banking.app.run;

import de.belbenia.smartphone.android.banking.app.BankingBaseApplication;

import app.bluetooth.BluetoothPairingController;
import app.pfm.PfmFeature;
import app.log.AppLog;
import app.strings.Bootstrap;

public class RuntimeBaseApplication extends BankingBaseApplication {

    static {
        Bootstrap.initialize();
    }

    @Override
    public void onCreate() {
        AppLog.setEnabled(true);

        PfmFeature.getInstance(true);

        BluetoothPairingController.getInstance(true);

        super.onCreate();
    }
}
