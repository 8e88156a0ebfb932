/*
 * Defines the common contract for a bank-specific facade and keeps one process-wide registered
 * instance of it. A subclass becomes that instance either by passing true to the constructor or by
 * calling register(), and other code reaches it through getInstance(). Most capability checks, the
 * screen lifecycle hooks taking a ScreenDelegate, and the menu and resource lookups are abstract;
 * only a few carry defaults here. The concrete helpers read the application settings from the
 * SessionManager bank state, both to choose the start fragment and to list the sorted banks.
 */
package de.belbenia.smartphone.android.banking.frontend.facade;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import app.banking.request.BranchSearchRequest;
import app.session.AppSettings;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.frontend.banking.BankingAccountsOverviewFragment;
import de.belbenia.smartphone.android.banking.frontend.user.BankingDashboardFragment;
import de.belbenia.smartphone.android.banking.frontend.user.MenuEntry;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.BankLocation;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.sparda.banking.privat.R;

import java.io.InputStream;
import java.util.List;

import app.strings.NativeBridge;

public abstract class BankingFacade
{
    /**
     * Holds the last facade registered; every call to setInstance overwrites it. It stays null
     * until a constructor with true or register() runs.
     */
    private static BankingFacade instance;

    static
    {
        Integer.valueOf(R.drawable.ic_view_banklogo);
    }

    /**
     * Registration happens inside super(), before any subclass field initializers or constructor
     * body run. Passing false leaves the current instance untouched, so that facade must call
     * register() later.
     */
    public BankingFacade (final boolean isInstance)
    {
        if (isInstance)
        {
            setInstance(this);
        }
    }

    public abstract boolean isFeatureEnabled();
    public abstract boolean isBluetoothTanEnabled();
    public abstract boolean isMeineBankEnabled();
    public abstract boolean isContactAllowed();
    public abstract boolean isSparte6Enabled();
    public abstract boolean isReady();
    public abstract boolean isAddAccountAllowed();
    public abstract boolean isPostboxEnabled();
    public abstract boolean isNotificationListEnabled();
    public abstract boolean isInitialized();
    public abstract boolean isHandelsangebotAvailable();
    public abstract boolean isForeignTradingEnabled();
    public abstract boolean isFavoritesAvailable();
    public abstract boolean isDigitalCardsEnabled();
    public abstract boolean isDepotLoadingEnabled();

    /**
     * Default is true; subclasses override it to hide the overview.
     */
    public boolean showsAccountsOverview() {
        return true;
    }

    public abstract boolean isContactAvailable();
    public abstract boolean hasAccounts();
    public abstract boolean canAddAccess();
    public abstract boolean isBeraterEnabled();
    public abstract boolean isEnabled();
    public abstract boolean isAccountsEnabled();
    public abstract boolean isSupported();

    public abstract boolean isPfmEnabled();
    public abstract boolean isFilialfinderEnabled();
    public abstract boolean isBelbeniaReachable();
    public abstract boolean isSupportedFeature();
    public abstract boolean isAdvisorEnabled();
    public abstract boolean isNoBankSelected();
    public abstract boolean isPhotoTransferEnabled();
    public abstract boolean isDashboardEnabled();
    public abstract boolean isRealTimeTransferEnabled();
    public abstract boolean isVisible();
    public abstract boolean isCardLockEnabled();
    public abstract boolean isAddressChangeEnabled();
    public abstract boolean isFinancialOverviewEnabled();
    public abstract boolean isDirectDebitReturnEnabled();
    public abstract boolean isCardOrderEnabled();
    public abstract boolean isFeedbackEnabled();
    public abstract boolean isStandingOrderEnabled();

    public abstract int getTitleResource(ScreenDelegate<?, ?> activity);

    public abstract int getMenuResource(ScreenDelegate<?, ?> activity);

    public abstract void onCreate(ScreenDelegate<?, ?> activity);

    public abstract void onStart(ScreenDelegate<?, ?> activity);

    public abstract void onRestart(ScreenDelegate<?, ?> activity);

    public abstract void onResume(ScreenDelegate<?, ?> activity);

    public abstract void onPause(ScreenDelegate<?, ?> activity);

    public abstract void onStop(ScreenDelegate<?, ?> activity);

    public abstract void onDestroy(ScreenDelegate<?, ?> activity);

    public abstract int getStringResource();

    public abstract String getSupportEmail();

    public abstract Class getClassForStart();

    public abstract MenuEntry[] getMenuItems();

    public abstract int getBankCode();

    public abstract InputStream getLogoStream();

    public abstract String getVersionName();

    public abstract List<BankInfo> getAccounts();

    public abstract boolean isEnabledForContext(Context context);

    public abstract boolean onPrepareMenu(Context context, final Menu menu);

    /**
     * The default handles nothing and returns false for every item; subclasses override it to act
     * on their own entries.
     */
    public boolean onMenuItemSelected(final Context context, final MenuItem item)
    {
        return false;
    }

    public abstract Integer getBankIcon(BankLocation pBankLocation);

    public abstract boolean isFavourite(BankLocation pBankLocation);

    /**
     * The default returns null rather than an empty list and ignores all four arguments, so
     * callers must handle null unless a subclass overrides this.
     */
    public List<BankLocation> getAccountEntries(BranchSearchRequest branchSearchRequest, int height, int width, Context context) {
        return null;
    }

    /**
     * Throws IllegalStateException until some facade has been registered. After that it returns
     * the most recently registered one.
     */
    public static BankingFacade getInstance()
    {
        if (instance == null)
        {
            // The message text comes from NativeBridge by numeric id.
            throw new java.lang.IllegalStateException(NativeBridge.getString(6360));
        }
        return instance;
    }

    private static void setInstance(BankingFacade facade)
    {
        instance = facade;
    }

    /**
     * Get the designated start class for this bank: the dashboard when it is available, enabled
     * and has widgets, otherwise the {@code BankingAccountsOverviewFragment}.
     *
     * @return the class to display
     */
    public Class<? extends BaseFragment<?, ?>> getDashboardClass(Context context) {
        // The dashboard is considered only when isDashboardEnabled() holds. Otherwise the overview is
        // always returned.
        if (isDashboardEnabled()) {
            // The settings are read only on this branch, so a facade with the dashboard switched
            // off never touches the session here.
            AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(context);
            DashboardItem[] mainDashboardWidgets = appSettings.getMainDashboardWidgets();
            boolean dashboardIsNotDisabled = !appSettings.isDashboardDisabled();
            // A null widget array counts as having widgets; only a non-null empty array blocks the
            // dashboard. Example: widgets null and not disabled gives BankingDashboardFragment,
            // while widgets of length 0 gives the overview.
            boolean dashboardHasWidgets = (mainDashboardWidgets == null || mainDashboardWidgets.length > 0);
            if (dashboardIsNotDisabled && dashboardHasWidgets) {
                return BankingDashboardFragment.class;
            }
        }
        return BankingAccountsOverviewFragment.class;
    }

    /**
     * Makes this facade the global instance regardless of the constructor flag, replacing any
     * earlier one.
     */
    public void register()
    {
        setInstance(this);
    }

    /**
     * Get an array with the available banks to work with, in sorted order
     *
     * @param context the context
     * @return a BankInfo object for each available bank, in sorted order
     */
    public app.session.BankInfo[] getSortedBanks (final Context context) {
        // All the sorting happens in the settings object; this only forwards the call. The element
        // type is app.session.BankInfo, not the model BankInfo that getAccounts() returns.
        return SessionManager.getInstance().bankState().getApplicationSettings(context).sortedBanks();
    }
}
