package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.brokerage.session.BrokerageNavigator;
import app.creditcard.alert.CreditCardAlertModule;
import app.log.FormatUtils;
import app.main.BankingApplication;
import app.overview.navigation.MeineBankNavigator;
import app.pfm.PfmFeature;
import app.session.AppSettings;
import app.session.BankInfo;
import app.session.SessionManager;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.frontend.banking.BankingAccountsOverviewFragment;
import de.belbenia.smartphone.android.banking.frontend.banking.StandingOrdersOverviewFragment;
import de.belbenia.smartphone.android.banking.frontend.banking.TransactionProcessFragment;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.info.LizenzOverviewFragment;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.PFKundenUebersichtFragment;
import de.belbenia.smartphone.android.banking.frontend.kontakt.service.ServiceAuftraegeFragment;
import de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.overview.NachrichtenActivity;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKANavigator;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.MeinBeraterFragment;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.TeaserListLoader;
import de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.FinanzstatusFragment;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteNavigator;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.GBMainFragment;
import de.belbenia.smartphone.android.banking.frontend.promon.mcash.AuszahlungsOverviewFragment;
import de.belbenia.smartphone.android.banking.frontend.rbf.WebGVEinstiegFragment;
import de.belbenia.smartphone.android.banking.frontend.user.logon.LogonDashboardFragment;
import de.belbenia.smartphone.android.banking.frontend.user.logon.LogonFragment;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.multibanking.mof.MOFSelectionFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentHost;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentLauncher;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentWrappingActivity;
import de.sparda.banking.privat.R;

/**
 * The main screen. It shows one top-level screen at a time in its content area (logon first, the
 * dashboard once a user is logged in, then the section chosen in the menu), with a loader bar above
 * it and the three favourite entries below it. The menu lists every {@link MenuEntry} the current
 * bank and user may open.
 * <p>
 * Screens and tasks reach the running main screen through the static methods; calls from other
 * threads are carried over to the main thread. A call made while no main screen runs is kept and
 * carried out when the next one resumes.
 */
public class MainActivity extends FragmentWrappingActivity<Serializable, Object> {

    /** The container of the top-level screens; every screen opened in the main screen uses it. */
    public static final int CONTAINER_ID = 888888888;

    /** Start mode of {@link MenuEntry#open}: the entry decides where to go. */
    private static final int MODE_DEFAULT = -1;

    private static final int MENU_GROUP = 0x4d41;
    private static final int MENU_ID_BASE = 0x4d410000;

    private static MainActivity instance;

    private static MenuEntry pendingEntry;
    private static int pendingMode = MODE_DEFAULT;
    private static boolean pendingClear;
    private static MainScreen pendingScreen;

    private static MenuEntry selectedEntry;
    private static MenuEntry previousEntry;
    private static Integer pendingResult;

    private static MenuEntry[] favorites;
    private static final List<String> pendingFavorites = new ArrayList<>();
    private static final Set<FeatureMenuEntry> switchedOff = EnumSet.noneOf(FeatureMenuEntry.class);

    private static BankInfo selectedBank;
    private static boolean accountsUpdated;
    private static boolean iconBarVisible = true;
    private static boolean loaderVisible;
    private static int unreadAlerts;
    private static boolean meineBankUpdated;

    private Hub hub;

    /*
     * ============================================================================================
     * Static interface used by the screens and tasks
     * ============================================================================================
     */

    /**
     * Opens the entry in the main screen.
     *
     * @param clear true to replace the screens shown, false to put the entry on top of them
     */
    public static void selectItem(final MenuEntry entry, final boolean clear) {
        openEntry(null, entry, MODE_DEFAULT, clear);
    }

    public static void openSection(final FeatureMenuEntry section, final boolean clear) {
        selectItem(section, clear);
    }

    public static void openService(final BankingService service, final boolean clear) {
        selectItem(service, clear);
    }

    /**
     * Opens the entry of a feature whose setup has just finished, for example after logon.
     */
    public static void openAlertSetting(final MenuEntry entry, final boolean clear) {
        selectItem(entry, clear);
    }

    /**
     * Starts the main screen from the given activity and opens the entry in it. A main screen
     * below the activity is replaced by a new one, which closes the activities above it.
     */
    public static void startWithItem(final Activity parent, final MenuEntry entry) {
        if (instance != null && parent != instance) {
            pendingEntry = entry;
            pendingMode = MODE_DEFAULT;
            pendingClear = true;
            pendingScreen = null;
            start(parent);
        } else {
            openEntry(parent, entry, MODE_DEFAULT, true);
        }
    }

    /**
     * Shows the start screen of the logged-in user: the dashboard or the accounts overview, as the
     * bank facade decides.
     */
    public static void selectDefault(final Context context) {
        startScreen(MainScreen.HOME, true, context);
    }

    public static void startScreen(final MainScreen screen, final boolean clear) {
        startScreen(screen, clear, null);
    }

    /**
     * Opens the entry with the entry specific start mode. With no main screen running it is
     * opened when the main screen next resumes; a given activity then starts the main screen.
     */
    public static void openEntry(final Activity activity, final MenuEntry entry, final int mode, final boolean clear) {
        final MainActivity main = instance;
        if (main != null) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    main.hub.open(entry, mode, clear);
                }
            });
        } else {
            pendingEntry = entry;
            pendingMode = mode;
            pendingClear = clear;
            pendingScreen = null;
            if (activity != null) {
                start(activity);
            }
        }
    }

    private static void startScreen(final MainScreen screen, final boolean clear, final Context context) {
        final MainActivity main = instance;
        if (main != null) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    main.hub.showScreen(screen, clear);
                }
            });
        } else {
            pendingScreen = screen;
            pendingEntry = null;
            if (context != null) {
                start(context);
            }
        }
    }

    private static void start(final Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        // Without SINGLE_TOP a main screen in the task is closed with everything above it and
        // created anew, so it starts from its create hook.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Makes the bank the one the main screen shows in its title; null clears it.
     */
    public static void selectBank(final BankInfo bank) {
        selectedBank = bank;
        final MainActivity main = instance;
        if (main != null) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    main.hub.showBank();
                }
            });
        }
    }

    public static void openBank(final BankInfo bank) {
        selectBank(bank);
    }

    public static void applyBankInfo(final BankInfo bank) {
        selectBank(bank);
    }

    /**
     * Shows the new logo of the bank if it is the one in the title.
     */
    public static void refreshBankLogo(final BankInfo bank) {
        if (bank != null && bank.equals(selectedBank)) {
            selectBank(bank);
        }
    }

    /**
     * Rebuilds the menu for the logon screen, which offers only the entries that need no login.
     */
    public static void showLogonMenu() {
        final MainActivity main = instance;
        if (main != null) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    main.invalidateOptionsMenu();
                }
            });
        }
    }

    /**
     * Updates menu, favourites and the shown screen after the data of the user changed.
     *
     * @param reload true to load the data of the shown screen again
     */
    public static void refreshHomeOnUi(final boolean reload) {
        final MainActivity main = instance;
        if (main != null) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    main.hub.refreshHome(reload);
                }
            });
        }
    }

    public static void setLoaderVisible(final boolean visible) {
        loaderVisible = visible;
        final MainActivity main = instance;
        if (main != null) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    main.hub.showLoader();
                }
            });
        }
    }

    /**
     * Marks that a flow started from the menu is running and will leave its result in the main
     * screen; the menu keeps the entry of the flow selected.
     */
    public static void setPendingResult(final int result) {
        pendingResult = result;
    }

    /**
     * Ends a flow without result: the entry selected before it is selected again.
     */
    public static void cancelPendingResult() {
        if (pendingResult != null) {
            pendingResult = null;
            resetMenuSelection();
        }
    }

    /**
     * Selects the menu entry at the position of the menu.
     */
    public static void setMenuSelection(final int position) {
        final MainActivity main = instance;
        if (main != null) {
            final List<MenuEntry> items = getAllItems(main);
            if (position >= 0 && position < items.size()) {
                previousEntry = selectedEntry;
                selectedEntry = items.get(position);
                showLogonMenu();
            }
        }
    }

    /**
     * Selects the entry that was selected before the last selection again.
     */
    public static void resetMenuSelection() {
        selectedEntry = previousEntry;
        showLogonMenu();
    }

    /**
     * Switches a section on or off for this process, for example the brokerage when the user has
     * no depot account.
     */
    public static void setSectionEnabled(final FeatureMenuEntry section, final boolean enabled) {
        if (enabled) {
            switchedOff.remove(section);
        } else {
            switchedOff.add(section);
        }
        showLogonMenu();
    }

    static boolean isSwitchedOff(final FeatureMenuEntry section) {
        return switchedOff.contains(section);
    }

    /**
     * The accounts of the session were loaded again; the shown screen reloads when the main screen
     * next resumes.
     */
    public static void setAccountsUpdated(final boolean updated) {
        accountsUpdated = updated;
    }

    /**
     * Remembers a newly added access, so that the account list shows it when it next loads.
     */
    public static void addFavorite(final String accessId) {
        synchronized (pendingFavorites) {
            if (accessId != null && !pendingFavorites.contains(accessId)) {
                pendingFavorites.add(accessId);
            }
        }
    }

    /**
     * @return the accesses added since the last call, or null if there are none; the list is
     *         cleared
     */
    public static String[] takePendingFavorites() {
        synchronized (pendingFavorites) {
            if (pendingFavorites.isEmpty()) {
                return null;
            }
            final String[] ids = pendingFavorites.toArray(new String[pendingFavorites.size()]);
            pendingFavorites.clear();
            return ids;
        }
    }

    /**
     * Sets the favourites shown below the screens, in left, center, right order.
     */
    public static void setMenuItems(final MenuEntry[] entries) {
        favorites = entries == null ? null : entries.clone();
        refreshHomeOnUi(false);
    }

    /**
     * @return every entry the menu offers for the current bank and user, in menu order; the list
     *         may be changed by the caller
     */
    public static List<MenuEntry> getAllItems(final Context context) {
        final List<MenuEntry> all = new ArrayList<>();
        all.addAll(Arrays.asList(FeatureMenuEntry.values()));
        all.addAll(Arrays.asList(ExtraMenuEntry.values()));
        all.addAll(Arrays.asList(ContactMenuEntry.values()));
        all.addAll(Arrays.asList(BankingService.values()));
        final List<MenuEntry> items = new ArrayList<>();
        for (MenuEntry entry : all) {
            if (entry.isVisible(context)) {
                items.add(entry);
            }
        }
        return items;
    }

    public static void showIconBar() {
        setIconBarVisible(true);
    }

    public static void hideIconBar() {
        setIconBarVisible(false);
    }

    private static void setIconBarVisible(final boolean visible) {
        iconBarVisible = visible;
        final MainActivity main = instance;
        if (main != null) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    main.hub.showIconBar();
                }
            });
        }
    }

    /**
     * Counts the new credit card alerts of the main access, which the menu shows beside the entry.
     */
    public static void countUnreadMessages() {
        final BankAccess access = mainAccess();
        unreadAlerts = access == null ? 0 : access.getAnzahlNeuerKreditkartenUmsaetze();
        showLogonMenu();
    }

    /**
     * Checks again whether the bank changed its pages since "Meine Bank" was last opened; the
     * entry then shows its "new" icon.
     */
    public static void updateMeineBankBadge() {
        final MainActivity main = instance;
        if (main != null) {
            meineBankUpdated = isMeineBankUpdated(main);
            refreshHomeOnUi(false);
        }
    }

    /*
     * ============================================================================================
     * Helpers of the menu entries
     * ============================================================================================
     */

    static boolean hasCurrentUser() {
        return SessionManager.getInstance().hasCurrentUser();
    }

    private static AppSettings settings(final Context context) {
        return context == null ? SessionManager.getInstance().bankState().getApplicationSettings()
                : SessionManager.getInstance().bankState().getApplicationSettings(context);
    }

    /**
     * @return true for the id 0, otherwise whether the bank lists the function as available
     */
    static boolean isFunctionAvailable(final Context context, final int functionId) {
        if (functionId == 0) {
            return true;
        }
        final AppSettings appSettings = settings(context);
        return appSettings != null && de.belbenia.smartphone.android.banking.model.BankInfo
                .isPBFunctionAvailable(functionId, appSettings.getAvailablePBFunctions());
    }

    /**
     * @return the label the bank's menu gave the function, or the fallback
     */
    static String getMenuLabel(final Context context, final int functionId, final String fallback) {
        if (functionId != 0) {
            final AppSettings appSettings = settings(context);
            final String label = appSettings == null ? null : appSettings.getMenuItemLabel(functionId, context);
            if (label != null) {
                return label;
            }
        }
        return fallback;
    }

    private static BankAccess mainAccess() {
        final BankAccess access = SessionManager.getInstance().bankState().getBelbeniaAccess();
        return access != null ? access : SessionManager.getInstance().bankState().getB21Zugang();
    }

    private static boolean isMeineBankUpdated(final Context context) {
        final de.belbenia.smartphone.android.banking.model.BankInfo bank =
                SessionManager.getInstance().bankState().getCurrentBank();
        if (bank == null || bank.getMeineBankLetzteAktualisierung() == null) {
            return false;
        }
        try {
            final long lastUpdate = FormatUtils.parseDateTime(bank.getMeineBankLetzteAktualisierung()).getTime();
            return settings(context).getLastTimeCalledMeineBank() < lastUpdate;
        } catch (ParseException e) {
            return false;
        }
    }

    /*
     * ============================================================================================
     * The screen
     * ============================================================================================
     */

    @Override
    public Hub createActivityDelegate() {
        hub = new Hub();
        return hub;
    }

    /**
     * Presenter of the main screen: hosts the top-level screens and the menu.
     */
    public class Hub extends FragmentContainer {

        private LinearLayout iconBar;
        private ProgressBar loader;
        private LinearLayout root;

        public Hub() {
            super(BankingApplication.lifecycleCallbacks);
        }

        /**
         * Without a screen named in the intent, a logged-in user starts on the dashboard and
         * everybody else on the logon screen.
         */
        @Override
        public FragmentSpec<Serializable, Object> createParams() {
            final FragmentSpec<Serializable, Object> spec = super.createParams();
            if (spec != null) {
                return spec;
            }
            return new FragmentSpec<Serializable, Object>(startFragment(), true);
        }

        private Class<? extends Fragment> startFragment() {
            if (BankingApplication.isLoggedIn() && hasCurrentUser()) {
                return BankingFacade.getInstance().getDashboardClass(MainActivity.this);
            }
            return LogonFragment.class;
        }

        /**
         * The base creates the container with the first screen; the loader bar and the favourites
         * are placed around it.
         */
        @Override
        public void onCreateScreen(final Bundle state) {
            super.onCreateScreen(state);
            instance = MainActivity.this;

            // The base sets the container as the whole content; it is put between the loader bar
            // and the favourites. A new intent makes the base build a new container, which is
            // wrapped the same way.
            final View container = getContainerView();
            if (container != null && (root == null || container.getParent() != root)) {
                final ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null) {
                    parent.removeView(container);
                }

                root = new LinearLayout(MainActivity.this);
                root.setOrientation(LinearLayout.VERTICAL);

                loader = new ProgressBar(MainActivity.this, null, android.R.attr.progressBarStyleHorizontal);
                loader.setIndeterminate(true);
                root.addView(loader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

                iconBar = new LinearLayout(MainActivity.this);
                iconBar.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(iconBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                MainActivity.this.setContentView(root);
            }

            showLoader();
            showBank();
            buildIconBar();
        }

        @Override
        public void onResumeHook() {
            super.onResumeHook();
            instance = MainActivity.this;

            if (pendingScreen != null) {
                final MainScreen screen = pendingScreen;
                pendingScreen = null;
                showScreen(screen, true);
            } else if (pendingEntry != null) {
                final MenuEntry entry = pendingEntry;
                pendingEntry = null;
                open(entry, pendingMode, pendingClear);
            } else if (accountsUpdated) {
                accountsUpdated = false;
                refreshHome(true);
            }
        }

        @Override
        public void notifyDestroy() {
            super.notifyDestroy();
            if (instance == MainActivity.this) {
                instance = null;
            }
        }

        @Override
        public boolean createMenu(final Menu menu, final MenuInflater inflater) {
            final List<MenuEntry> items = getAllItems(MainActivity.this);
            for (int i = 0; i < items.size(); i++) {
                final MenuEntry entry = items.get(i);
                String title = entry.getTitle(MainActivity.this);
                if (entry == FeatureMenuEntry.KREDITKARTENALERTS && unreadAlerts > 0) {
                    title = title + " (" + unreadAlerts + ")";
                }
                final MenuItem item = menu.add(MENU_GROUP, MENU_ID_BASE + i, i, title);
                item.setIcon(iconOf(entry));
                item.setCheckable(true);
                item.setChecked(entry == selectedEntry);
            }
            return super.createMenu(menu, inflater);
        }

        @Override
        public boolean onMenuItemClicked(final MenuItem item) {
            if (item.getGroupId() == MENU_GROUP) {
                final List<MenuEntry> items = getAllItems(MainActivity.this);
                final int index = item.getItemId() - MENU_ID_BASE;
                if (index >= 0 && index < items.size()) {
                    open(items.get(index), MODE_DEFAULT, true);
                    return true;
                }
            }
            return super.onMenuItemClicked(item);
        }

        private int iconOf(final MenuEntry entry) {
            if (entry == FeatureMenuEntry.MEINE_BANK && meineBankUpdated) {
                return R.drawable.meine_bank_fixed_neu;
            }
            return entry.getIconRes();
        }

        void showLoader() {
            if (loader != null) {
                loader.setVisibility(loaderVisible ? View.VISIBLE : View.GONE);
            }
        }

        void showIconBar() {
            if (iconBar != null) {
                iconBar.setVisibility(iconBarVisible && iconBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Puts the bank's name and logo into the action bar.
         */
        void showBank() {
            final ActionBar actionBar = MainActivity.this.getSupportActionBar();
            if (actionBar == null) {
                return;
            }
            if (selectedBank == null) {
                actionBar.setSubtitle(null);
                actionBar.setLogo(null);
            } else {
                actionBar.setSubtitle(selectedBank.getResolvedBankName());
                if (selectedBank.getBanklogo() != null) {
                    actionBar.setLogo(new BitmapDrawable(MainActivity.this.getResources(), selectedBank.getBanklogo()));
                }
            }
        }

        /**
         * One button for each favourite the user may open; the stored favourites name entries by
         * their icon ids, otherwise the bank facade's favourites are used.
         */
        void buildIconBar() {
            if (iconBar == null) {
                return;
            }
            iconBar.removeAllViews();
            for (final MenuEntry entry : currentFavorites()) {
                if (entry == null || !entry.isVisible(MainActivity.this)) {
                    continue;
                }
                final Button button = new Button(MainActivity.this);
                button.setText(entry.getTitle(MainActivity.this));
                button.setCompoundDrawablesWithIntrinsicBounds(0, iconOf(entry), 0, 0);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        open(entry, MODE_DEFAULT, true);
                    }
                });
                iconBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            showIconBar();
        }

        private MenuEntry[] currentFavorites() {
            if (favorites != null) {
                return favorites;
            }
            final String stored = settings(MainActivity.this).getFavorites();
            if (stored != null) {
                final Set<String> iconIds = new LinkedHashSet<>(Arrays.asList(stored.split(NativeBridge.a(10359))));
                final List<MenuEntry> entries = new ArrayList<>();
                for (String iconId : iconIds) {
                    for (MenuEntry entry : getAllItems(MainActivity.this)) {
                        if (String.valueOf(entry.getIconRes()).equals(iconId)) {
                            entries.add(entry);
                            break;
                        }
                    }
                }
                if (!entries.isEmpty()) {
                    return entries.toArray(new MenuEntry[entries.size()]);
                }
            }
            return BankingFacade.getInstance().getMenuItems();
        }

        void refreshHome(final boolean reload) {
            MainActivity.this.invalidateOptionsMenu();
            buildIconBar();
            showBank();
            final Fragment shown = MainActivity.this.getSupportFragmentManager().findFragmentById(CONTAINER_ID);
            if (shown instanceof FragmentHost) {
                ((FragmentHost<?, ?>) shown).getDelegate().refresh(reload);
            }
        }

        private BackStackPolicy policy(final boolean clear) {
            return clear ? BackStackPolicy.Mode.CLEAR : BackStackPolicy.Mode.ADD;
        }

        private <T extends Fragment> void show(final Class<T> screen, final boolean clear) {
            FragmentLauncher.createFragment(MainActivity.this, screen, CONTAINER_ID, policy(clear));
        }

        private <S extends Serializable, T extends FragmentHost<S, ?>> void show(final Class<T> screen, final S args,
                final boolean clear) {
            FragmentLauncher.createFragmentWithArgs(MainActivity.this, screen, CONTAINER_ID, args, policy(clear));
        }

        void showScreen(final MainScreen screen, final boolean clear) {
            selectedEntry = null;
            if (screen == MainScreen.LOGON || !hasCurrentUser()) {
                show(LogonFragment.class, clear);
            } else {
                selectedEntry = FeatureMenuEntry.DASHBOARD;
                show(BankingFacade.getInstance().getDashboardClass(MainActivity.this), clear);
            }
            MainActivity.this.invalidateOptionsMenu();
        }

        /**
         * Opens the screen, activity or flow of the entry.
         */
        void open(final MenuEntry entry, final int mode, final boolean clear) {
            if (entry == BankingService.EMPTY) {
                return;
            }
            previousEntry = selectedEntry;
            selectedEntry = entry;

            if (entry instanceof FeatureMenuEntry) {
                openSection((FeatureMenuEntry) entry, mode, clear);
            } else if (entry instanceof ContactMenuEntry) {
                openContact((ContactMenuEntry) entry, clear);
            } else if (entry instanceof BankingService) {
                openService((BankingService) entry, clear);
            } else if (entry instanceof ExtraMenuEntry) {
                openExtra((ExtraMenuEntry) entry, clear);
            }
            MainActivity.this.invalidateOptionsMenu();
        }

        private void openSection(final FeatureMenuEntry section, final int mode, final boolean clear) {
            switch (section) {
                case KREDITKARTENALERTS: {
                    final BankAccess access = mainAccess();
                    if (access != null) {
                        final KKANavigator navigator = new KKANavigator(new CreditCardAlertModule(access.getIdentifikation()));
                        FragmentLauncher.addFragment(MainActivity.this, navigator.createOverviewFragment(), CONTAINER_ID,
                                policy(clear));
                    }
                    break;
                }
                case GELDBOTE:
                    openGeldbote(mode, clear);
                    break;
                case SCAN_TO_BANK:
                    show(TransactionProcessFragment.class, new TransactionProcessFragment.TransactionParams(section, false, true), clear);
                    break;
                case DEPOT:
                case BROKERAGE:
                    BrokerageNavigator.launch(BrokerageNavigator.BrokerageOrigin.MI_BROKERAGE, this, null);
                    break;
                case UNIONDEPOT:
                    show(WebGVEinstiegFragment.class, new WebGVEinstiegFragment.RbfArguments(getString(R.string.ufcid),
                            SessionManager.getInstance().getOverrideUrl(), pssssqh.n_2.a(996)), clear);
                    break;
                case MEINE_BANK: {
                    final MeineBankNavigator navigator = MeineBankNavigator.getInstance(MainActivity.this);
                    navigator.requestMeineBankWithProgress(this, new TeaserListLoader(this, navigator.peekPage(), false), null,
                            navigator.peekPage());
                    navigator.recordCallTime(MainActivity.this);
                    break;
                }
                case BANKING:
                    show(BankingAccountsOverviewFragment.class, clear);
                    break;
                case DASHBOARD:
                    showScreen(MainScreen.HOME, clear);
                    break;
                case LOGOFF:
                    SessionManager.getInstance().endSession(MainActivity.this, false, false);
                    BankingApplication.setLoggedIn(false);
                    selectBank(null);
                    showScreen(MainScreen.LOGON, true);
                    break;
                default:
                    break;
            }
        }

        /**
         * The Geldbote entry first routes by the registration state; the navigator then opens the
         * entry again with the target it chose (the ordinal of its LaunchTarget).
         */
        private void openGeldbote(final int mode, final boolean clear) {
            if (mode == MODE_DEFAULT) {
                new GeldboteNavigator(MainActivity.this).start();
                return;
            }
            final GeldboteNavigator.LaunchTarget target = GeldboteNavigator.LaunchTarget.values()[mode];
            switch (target) {
                case OPEN_REGISTRATION:
                case OPEN_DEVICECHANGE:
                    new GeldboteNavigator(MainActivity.this).openRegistration();
                    break;
                case OPEN_MOF_STATUS:
                    show(MOFSelectionFragment.class, getString(R.string.webviewkey_gad_gb_status_anzeigen), clear);
                    break;
                case OPEN_MOF_REGISTRATION:
                    show(MOFSelectionFragment.class, getString(R.string.webviewkey_gad_gb_register), clear);
                    break;
                default:
                    show(GBMainFragment.class, clear);
                    break;
            }
        }

        private void openContact(final ContactMenuEntry entry, final boolean clear) {
            switch (entry) {
                case MEIN_BERATER:
                    show(MeinBeraterFragment.class, clear);
                    break;
                case POSTFACH:
                    show(PFKundenUebersichtFragment.class, clear);
                    break;
                case DIGITALE_KARTEN:
                    MainActivity.this.startActivity(new Intent(MainActivity.this, DigitaleKartenECheckActivity.class));
                    break;
                case ADVERTISING:
                    show(LogonDashboardFragment.class, clear);
                    break;
                default:
                    break;
            }
        }

        /**
         * The facade knows the bank's variant of each service page; the licences list is the app's.
         */
        private void openService(final BankingService service, final boolean clear) {
            switch (service) {
                case FINDER:
                    BankingFacade.getInstance().onPause(this);
                    break;
                case SPERRHOTLINE:
                    BankingFacade.getInstance().onStart(this);
                    break;
                case IMPRESSUM:
                    BankingFacade.getInstance().onRestart(this);
                    break;
                case LIZENZEN:
                    show(LizenzOverviewFragment.class, clear);
                    break;
                default:
                    break;
            }
        }

        private void openExtra(final ExtraMenuEntry entry, final boolean clear) {
            switch (entry) {
                case TRANSFER:
                    show(TransactionProcessFragment.class, new TransactionProcessFragment.TransactionParams(entry, false, false), clear);
                    break;
                case STANDING_ORDERS:
                    show(StandingOrdersOverviewFragment.class, clear);
                    break;
                case FINANZSTATUS:
                    show(FinanzstatusFragment.class, clear);
                    break;
                case PFM:
                    PfmFeature.getInstance(false).handleActivity(MainActivity.this, true);
                    break;
                case MOBILE_CASH:
                    show(AuszahlungsOverviewFragment.class, clear);
                    break;
                case NACHRICHTEN:
                    MainActivity.this.startActivity(new Intent(MainActivity.this, NachrichtenActivity.class));
                    break;
                case SERVICE:
                    show(ServiceAuftraegeFragment.class, clear);
                    break;
                case SETTINGS:
                    show(SettingsOverviewFragment.class, clear);
                    break;
                default:
                    break;
            }
        }
    }
}
