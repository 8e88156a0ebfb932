package app.pfm;

import android.app.Activity;
import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.common.NavigationHandler;
import de.belbenia.smartphone.android.banking.pfm.frontend.AppNameProvider;
import de.belbenia.smartphone.android.banking.pfm.frontend.PFMLandingPageActivity;
import de.belbenia.smartphone.android.banking.pfm.frontend.PFMMainActivity;
import de.belbenia.smartphone.android.banking.pfm.frontend.ActivityLifecycleDelegate;
import de.belbenia.smartphone.android.banking.pfm.frontend.PfmViewFactory;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.sparda.banking.privat.R;

import app.pfm.model.HttpRequestClient;
import app.finance.common.BankBrand;
import app.finance.common.AlertsController;
import app.finance.common.AlertCountListener;

import java.util.HashMap;
import java.util.Map;

import app.strings.NativeBridge;

/**
 * This class contains two parts: On the one hand this is the integration of the pfm module into the
 * Main navigation. On the other hand, it initializes the alerts controller with a list of required
 * parameters depending on the configuration of the pfm module and some information out of the
 * service provider. See {@link #handleContext(Context, ActivityRedirector, AlertCountListener)}
 * to see which parameters are passed.
 */
public class PfmFeature extends NavigationHandler {

    /**
     * Holds the only instance once the first getInstance call has created it.
     */
    private static volatile PfmFeature instance;

    private PfmFeature(boolean startsOnBoot) {
        super(startsOnBoot);
    }

    /**
     * This method returns the bank type which will be used in the module alerts of the pfm module.
     * Banks listed in {@link #BANK_TYPES} have their own types. All other banks are configured as default.
     */
    public static BankBrand getBankType(Context context) {
        // Each build supplies its bank type through this string resource. A value not in
        // BANK_TYPES falls back to DEFAULT.
        String bankType = context.getResources().getString(R.string.bankType);
        BankBrand resultType = BankBrand.DEFAULT;
        if (BANK_TYPES.containsKey(bankType)) {
            resultType = BANK_TYPES.get(bankType);
        }
        return resultType;
    }

    /**
     * Returns a singleton instance of PfmFeature.
     * <p>
     * If one doesn't exists yet, a new instance is created and returned. Otherwise, if startsOnBoot
     * is true, {@link #register()} is called upon the existing one; the existing instance is returned.
     *
     * @param startsOnBoot - passed to a new instance; re-registers an existing instance if true.
     *
     * @return a new PfmFeature, if it's the first call, a unique and singleton instance of PfmFeature
     * otherwise.
     */
    public static PfmFeature getInstance(boolean startsOnBoot) {
        // Only the first call's startsOnBoot reaches the constructor. Later calls never create a
        // new instance; they only call register() again when startsOnBoot is true.
        if (instance == null) {
            instance = new PfmFeature(startsOnBoot);
        } else if (startsOnBoot) {
            instance.register();
        }
        return instance;
    }

    /**
     * This method starts either the pfm main activity or the pfm landing page.
     * It depends on the parameter startDashboard
     */
    @Override
    public void handleActivity(Activity activity, boolean startDashboard) {
        if (startDashboard) {
            ActivityNavigator.navigateToStatic(activity, PFMMainActivity.class);
        } else {
            ActivityNavigator.navigateToStatic(activity, PFMLandingPageActivity.class);
        }
    }

    /**
     * Here the alerts controller will be initialized.
     */
    @Override
    public void handleContext(Context context, ActivityRedirector redirector, AlertCountListener listener) {
        // The collaborators are created fresh on every call, so each init of the alerts controller
        // gets its own client, factory and delegates.
        HttpRequestClient httpRequestClient = new HttpRequestClient();
        PfmViewFactory viewFactory = new PfmViewFactory();
        AppNameProvider appNameProvider = new AppNameProvider(context);
        ActivityLifecycleDelegate lifecycleDelegate = new ActivityLifecycleDelegate(redirector);
        // Readiness is read once, at the moment of this call. If the provider becomes ready later,
        // the controller is not told unless handleContext runs again.
        boolean inflowAlertActive = ProviderBase.getInstance().isReady();
        BankBrand bankType = PfmFeature.getBankType(context);
        AlertsController.getInstance().init(context, listener, httpRequestClient, viewFactory, appNameProvider, lifecycleDelegate,
                bankType, inflowAlertActive);
    }

    /**
     * Keys are compared with the bankType resource string. The first entry maps to DEFAULT, the
     * same result that getBankType gives for unknown keys.
     */
    public static final Map<String, BankBrand> BANK_TYPES = new HashMap<>();

    static {
        BANK_TYPES.put(NativeBridge.getString(5545), BankBrand.DEFAULT);
        BANK_TYPES.put(NativeBridge.getString(5546), BankBrand.PSD_BANK);
        BANK_TYPES.put(NativeBridge.getString(5547), BankBrand.WUSTENROT_BANK);
        BANK_TYPES.put(NativeBridge.getString(5548), BankBrand.EVANGELISCHE_BANK);
    }
}
