package de.belbenia.smartphone.android.banking.app;

import app.main.BankingApplication;

import de.belbenia.smartphone.android.banking.app.branding.bank.BankProvider;
import de.belbenia.smartphone.android.banking.app.branding.theme.BrandingUiController;
import de.belbenia.smartphone.android.banking.app.branding.theme.light.LightTheme;

/**
 * Application of this bank's branding. Before the common start in BankingApplication runs, it
 * creates the objects of the branding that the start and every screen read: the UI controller
 * (splash theme, web view set-up, notification icon), the bank facade and the theme.
 */
public class BankingBaseApplication extends BankingApplication {

    @Override
    public void onCreate() {
        // Registers itself as the process-wide controller; BankingApplication.onCreate asks it
        // whether the device shows the tablet layout, and the TAN web view it creates uses it.
        new BrandingUiController();

        // The first call creates the facade and makes it the current BankingFacade.
        BankProvider.getInstance(true);

        // The light theme is the default; a theme the user chose is activated again by the
        // session callbacks when the first activity starts.
        new LightTheme().activate();

        super.onCreate();
    }
}
