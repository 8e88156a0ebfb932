/*
 * Builds and maintains the banking dashboard. The fragment's delegate picks widget ids, turns each
 * id into a dashboard item, queues it for display and keeps the layout in the session's
 * application settings. On first show, with no stored layout, it builds a default list from the
 * current bank's features. Otherwise it restores the stored layout and appends any newly available
 * widgets the user has not deleted. The menu toggles an edit mode in which drops are not saved and
 * removed ids are collected until the done action writes layout and deletions together. Results
 * from the widget picker and the login flow, B21 data callbacks and config changes rebuild or
 * refresh the widgets.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.maps.MapsInitializer;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.session.AppSettings;
import app.session.ChangeListener;
import app.session.SessionManager;
import app.strings.NativeBridge;
import app.widget.overview.DepotOverviewWidget;

import de.belbenia.smartphone.android.banking.frontend.banking.AccountListManager;
import de.belbenia.smartphone.android.banking.frontend.banking.AccountsWidget;
import de.belbenia.smartphone.android.banking.frontend.banking.CreditCardAlertWidget;
import de.belbenia.smartphone.android.banking.frontend.banking.ScanToBankWidget;
import de.belbenia.smartphone.android.banking.frontend.banking.LatestTransactionsWidget;
import de.belbenia.smartphone.android.banking.frontend.banking.UnionDepotWidget;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.finder.FinderDashboardItem;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.PostboxWidget;
import de.belbenia.smartphone.android.banking.frontend.kontakt.service.ServiceDashboard;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.AdvisorWidget;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.MeineBankOverviewWidget;
import de.belbenia.smartphone.android.banking.model.Advisor;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.ItemList;
import de.belbenia.smartphone.android.banking.model.MenuNode;
import de.belbenia.smartphone.android.banking.pfm.frontend.PfmDashboardWidget;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BankingDashboardFragment extends DashboardFragment<Serializable, Void>{

    /**
     * Dashboard content delegate that also listens for B21 data and session config changes. It
     * holds the widget and deletion state below for the lifetime of one fragment delegate.
     */
    final class WidgetController extends DashboardFragment<Serializable, Void>.DashboardContent
            implements BankAccess.Bank21DataListener, ChangeListener
    {
        /**
         * Last accounts widget created by addWidget for id 1000, or null until that id is added.
         * It is refreshed after a finished transaction and rebound to AccountListManager in
         * onChanged and onStartHook.
         */
        private AccountsWidget accountsWidget;
        /**
         * Last transactions widget created for id 10003. It is notified after a finished
         * transaction and set as the AccountListManager listener in onStartHook, which then
         * receives null if none exists.
         */
        private LatestTransactionsWidget transactionsWidget;
        /**
         * Ids removed while editing. The set is created on the first removal, and flushDeferred
         * hands it to the settings and clears it, so each batch is saved once.
         */
        private Set<Integer> deletedWidgetIds;

        private WidgetController() {
            // The column count is read from an integer resource, so it can differ by device
            // configuration.
            super(BankingApplication.lifecycleCallbacks, BankingDashboardFragment.this.getResources().getInteger(R.integer.dashboard_columns));
            setEditable(false);
        }

        @Override
        public void onEnabledChanged(boolean isEnabled) {
            // The base class is updated first, then the inverse is stored: enabling writes
            // dashboardDisabled as false.
            super.onEnabledChanged(isEnabled);
            AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(getContext());
            appSettings.setDashboardDisabled(! isEnabled);
        }

        @Override
        public boolean isDefaultEnabled() {
            AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(getContext());
            return appSettings.isDashboardDisabled();
        }

        @Override
        public String getEmptyHintText() {
            return getString(R.string.dashboard_empty_hint_text);
        }

        @Override
        public boolean createMenu(Menu menu, MenuInflater menuInflater) {
            // The enabled state acts as edit mode: it shows only the done item (id 3), otherwise
            // add (1) and edit (2), the same ids switched on in onMenuItemClicked.
            if (isDashboardEnabled()) { // edit layout state
                menu.add(Menu.NONE, 3, Menu.NONE, R.string.fertig_menu_item).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
            else {
                menu.add(Menu.NONE, 1, Menu.NONE, R.string.item_add)
                        .setIcon(R.drawable.menu_add)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(Menu.NONE, 2, Menu.NONE, R.string.item_bearbeiten)
                        .setIcon(R.drawable.dashboard_edit)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            return true;
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            switch (item.getItemId()) {
                case 1: // add widget
                    // Passes the current widget ids as the extra; the picker's result returns
                    // through onIntentReceived with SELECT_WIDGETS_REQUEST_CODE.
                    startActivityWithExtraForResult(WidgetSelectionActivity.class, getWidgetIds(), RequestCode.SELECT_WIDGETS_REQUEST_CODE);
                    break;
                case 2: // edit widgets
                    // Entering edit mode rebuilds the menu, so the done item replaces add and
                    // edit.
                    setDashboardEnabled(true);
                    invalidateMenu();
                    break;
                case 3: // finish editing
                    flushDeferred();
                    break;
                default:
                    // Returning false leaves the item unconsumed for other handlers.
                    return false;
            }
            return true;
        }

        /**
         * Leaves edit mode and saves what was deferred during it: the current layout plus the ids
         * removed while editing. saveInstance runs after both updates to the settings object, so
         * one save covers layout and deletions.
         */
        private void flushDeferred()
        {
            setDashboardEnabled(false);

            DashboardItem[] widgets = collectWidgets();

            Context context = getContext();

            AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(context);
            appSettings.setMainDashboardWidgets(widgets, context);

            // Deleted ids are merged only when some were collected; a null or empty set skips the
            // call, and clearing afterwards lets the next edit session start empty.
            if (deletedWidgetIds != null && deletedWidgetIds.size() > 0)
            {
                appSettings.addUserDeletedWidgets(deletedWidgetIds, context);

                deletedWidgetIds.clear();
            }

            appSettings.saveInstance(getContext());

            invalidateMenu();
        }

        @Override
        public void findTargetFragment(int widgetId) {
            // Id 0 is ignored, and the HashSet keeps repeated removals of the same id to one
            // entry.
            if (widgetId != 0) {
                if (deletedWidgetIds == null) {
                    deletedWidgetIds = new HashSet<>();
                }
                deletedWidgetIds.add(widgetId);
            }
        }

        @Override
        public void onIntentReceived(RequestCode rCode, ResultCode resultCode, Intent data) {
            // A finished transaction refreshes the accounts and transactions widgets whatever the
            // request code was, and ends handling there; either widget may be absent.
            if (resultCode == ResultCode.TRANSACTION_FINISHED) {
                if(accountsWidget != null) {
                    accountsWidget.notifyChanged();
                }
                if(transactionsWidget != null) {
                    transactionsWidget.notifyChanged();
                }
            }
            else if (rCode == RequestCode.REQUEST_CODE_ADD_ACCESS) {
                if (resultCode == ResultCode.RESULT_CANCELED) {
                    return;
                }

                // The extra holds the id of the newly added access, used to look it up in the bank
                // state.
                String accessId = (String) getExtra(data);
                BankAccess access = SessionManager.getInstance().bankState().getAccess(accessId);

                // Only a Belbenia access triggers the full rebuild; other accesses leave the
                // widgets as they are.
                if (access.isBelbeniaAccess()) {
                    // b21-Login war erfolgreich, Widgets müssen ausgetauscht werden!
                    clearWidgets();
                }
            }
            else if (rCode == RequestCode.SELECT_WIDGETS_REQUEST_CODE) {
                if (resultCode == ResultCode.RESULT_CANCELED) {
                    return;
                }
                // The extra is the full selection from the picker, not only the additions.
                int[] requested = (int[]) getExtra(data);
                // Ids in the returned array count as already present and are skipped below; each
                // other requested id is added. Example: requested {1000, 6001} with {6001}
                // returned adds only 1000, with span 2.
                int[] existing = retainWidgetIds(requested);
                for(int i : requested) {
                    boolean newWidget = true;
                    for(int e : existing) {
                        if(e == i) {
                            newWidget = false;
                            break;
                        }
                    }
                    if(newWidget) {
                        // Ids 1000, 3000 and 9998 get span 2 and every other new widget span 1;
                        // for example 8001 gets 1.
                        int span = (i == 1000  ||  i == 3000  ||  i == 9998) ? 2 : 1;
                        addWidget(i, null, true, span);
                    }
                }

                // The new layout is stored right away, unlike changes made in edit mode.
                DashboardItem[] newWidgets = collectWidgets();
                AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(getContext());
                appSettings.setMainDashboardWidgets(newWidgets, getContext());
                // An empty selection also marks the dashboard as disabled in the settings before
                // syncSwitch runs.
                if (requested.length == 0) {
                    AppSettings applicationSettings = SessionManager.getInstance().bankState().getApplicationSettings(getActivity());
                    applicationSettings.setDashboardDisabled(true);
                }
                syncSwitch();
            }
        }

        @Override
        public void onWidgetDropped(DashboardItem widget) {
            if (! isDashboardEnabled()) {
                // while editing, the layout is only stored by the done button
                DashboardItem[] newWidgets = collectWidgets();
                AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(getContext());
                appSettings.setMainDashboardWidgets(newWidgets, getContext());
            }
        }

        @Override
        public boolean isEmptyStateHandled() {
            // Restores the stored layout, or returns false when none is stored so the empty case
            // is not handled here.
            AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(getContext());
            DashboardItem[] dashboardItems = appSettings.getMainDashboardWidgets();

            if (dashboardItems == null) {
                return false;
            }

            SessionManager sessionManager = SessionManager.getInstance();
            // The non-recursive default list uses positive ids only and never contains 1000 or
            // 10003; it serves as the set of widgets currently offered.
            List<Integer> widgets = buildWidgetList(sessionManager.bankState().getCurrentBank(), false);

            // When logged out, a logon widget is queued ahead of the restored widgets.
            if (sessionManager.isLoggedOut()) {
                LogonWidgetProvider provider = new LogonWidgetProvider();
                enqueueRequest(provider);
            }

            for (DashboardItem widgetItem : dashboardItems) {

                int widgetId = widgetItem.getPosition();

                // The Integer cast selects List.remove(Object), which removes the value rather
                // than the element at that index. It returns true only if the id was in the
                // default list, and that marks the widget for a full refresh.
                boolean exists = (widgets != null) && widgets.remove((Integer) widgetId);

                // Stored widgets keep their saved item and get span 0. Those no longer offered get
                // refresh as false, which skips creation for the refresh-guarded cases, while
                // 1000, 10003, 6002 and 7000 are created regardless.
                addWidget(widgetId, widgetItem, exists, 0);
            }

            // Ids still left in the default list were not in the stored layout; each is appended
            // with span 1 unless the user deleted it earlier. Example: default {8001, 2200} and
            // stored {1000, 8001} leave 2200, which is added unless it is in the deleted list.
            if (widgets != null && widgets.size() > 0) {
                int[] deletedWidgets = SessionManager.getInstance().bankState().getApplicationSettings(getContext()).getUserDeletedWidgets();
                for (Integer widgetId : widgets) {
                    boolean isNew = true;
                    if (deletedWidgets != null) {
                        for (int id : deletedWidgets) {
                            if (id == widgetId) {
                                isNew = false;
                                break;
                            }
                        }
                    }
                    if (isNew) {
                        addWidget(widgetId, null, true, 1);
                    }
                }
            }

            return true;
        }

        @Override
        public void onEmptyDashboard() {
            SessionManager sessionManager = SessionManager.getInstance();

            // When logged out, a logon widget is queued and this controller registers as a config
            // listener, which notifyDestroy removes again.
            if (sessionManager.isLoggedOut()) {
                LogonWidgetProvider provider = new LogonWidgetProvider();

                sessionManager.getConfig().addListener(this);
                enqueueRequest(provider);
            }

            // The recursive list adds the accounts and last-transactions widgets and encodes the
            // wanted span in the sign of each id.
            List<Integer> newWidgets = buildWidgetList(sessionManager.bankState().getCurrentBank(), true);

            for (int newWidgetId : newWidgets) {

                // negative ids are added with a span of 1
                if (newWidgetId < 0) {
                    // Example: -10003 becomes addWidget(10003, null, true, 1). A positive id such
                    // as 1000 is added with span 2, though cases like 8001 set their own span of
                    // 1, 1.
                    addWidget(-newWidgetId, null, true, 1);
                }
                else {
                    addWidget(newWidgetId, null, true, 2);
                }
            }
        }

        /**
         * Lists default widget ids in the order they will be added. With recursive true, the
         * first-layout variant, it prepends 1000 and -10003 and negates 6003 and 6002 so
         * onEmptyDashboard gives them span 1. With recursive false it returns positive ids only
         * and omits 1000 and 10003. Union depot, depot, credit card alerts and scan to bank appear
         * only when available in the current context.
         */
        private List<Integer> buildWidgetList(BankInfo bankInfo, boolean recursive) {

            List<Integer> newWidgets;
            // Without a current bank, only the accounts, transactions and feature-dependent
            // widgets are offered.
            if (bankInfo == null) {

                newWidgets = new ArrayList<>();

                if (recursive) {
                    newWidgets.add(1000);
                    newWidgets.add(-10003);
                    if(FeatureMenuEntry.UNIONDEPOT.isAvailable(getContext())) {
                        newWidgets.add(8001);
                    }
                    if(FeatureMenuEntry.DEPOT.isAvailable(getContext())) {
                        newWidgets.add(2200);
                    }
                    if (FeatureMenuEntry.KREDITKARTENALERTS.isAvailable(getContext())) {
                        newWidgets.add(8002);
                    }
                    if(FeatureMenuEntry.SCAN_TO_BANK.isAvailable(getContext())) {
                        newWidgets.add(5008);
                    }
                }
                else {
                    if (FeatureMenuEntry.UNIONDEPOT.isAvailable(getContext())) {
                        newWidgets.add(8001);
                    }
                    if (FeatureMenuEntry.DEPOT.isAvailable(getContext())) {
                        newWidgets.add(2200);
                    }
                    if (FeatureMenuEntry.KREDITKARTENALERTS.isAvailable(getContext())) {
                        newWidgets.add(8002);
                    }
                    if (FeatureMenuEntry.SCAN_TO_BANK.isAvailable(getContext())) {
                        newWidgets.add(5008);
                    }
                }
            }
            else {

                boolean hasGadAccess = hasGadAccessForBank(bankInfo);

                BankingFacade bankingFacade = BankingFacade.getInstance();
                String availablePBFunctionen = bankInfo.getAvailablePBFunctions();

                newWidgets = new ArrayList<>();

                boolean isMeineBankEnabled = BankingFacade.getInstance().isMeineBankEnabled();
                Advisor berater = bankInfo.getBerater();
                // The advisor widget needs an advisor, the facade's advisor switch and PB function
                // 6003 in the bank's function list.
                boolean zeigeBerater = (berater != null) && bankingFacade.isAdvisorEnabled()
                        && BankInfo.isPBFunctionAvailable(6003, availablePBFunctionen);
                // The advertisement widget is offered when there is GAD access, while extended
                // settings are still loading, or when the bank has a dashboard advertisement.
                boolean zeigeWerbung = hasGadAccess
                        || bankInfo.isLoadingExtendedSettings()
                        || (bankInfo.getBankWerbungDashboard() != null);

                if (recursive) {
                    newWidgets.add(1000);
                    newWidgets.add(-10003);
                }

                if (zeigeBerater) {
                    if (recursive) {
                        newWidgets.add(-6003);
                    } else {
                        newWidgets.add(6003);
                    }
                }
                if(FeatureMenuEntry.UNIONDEPOT.isAvailable(getContext())) {
                    newWidgets.add(8001);
                }
                if (FeatureMenuEntry.DEPOT.isAvailable(getContext())) {
                    newWidgets.add(2200);
                }
                // The postbox is offered only to banks without a GAD access.
                if (!hasGadAccess && ContactMenuEntry.POSTFACH.isAvailable(getContext())) {
                    newWidgets.add(6001);
                }
                if(FeatureMenuEntry.KREDITKARTENALERTS.isAvailable(getContext())) {
                    newWidgets.add(8002);
                }

                if (isMeineBankEnabled) {
                    if (recursive) {
                        newWidgets.add(-6002);
                    } else {
                        newWidgets.add(6002);
                    }
                }

                if(FeatureMenuEntry.SCAN_TO_BANK.isAvailable(getContext())) {
                    newWidgets.add(5008);
                }

                // PFM needs both the facade switch and PB function 3000.
                if (bankingFacade.isPfmEnabled() && BankInfo.isPBFunctionAvailable(3000, availablePBFunctionen)) {
                    newWidgets.add(3000);
                }

                if (zeigeWerbung) {
                    newWidgets.add(9998);
                }
            }

            return newWidgets;
        }

        /**
         * True when the bank's code equals the bank code of any GAD access in the session; a bank
         * without a code, or no GAD accesses at all, gives false.
         */
        private boolean hasGadAccessForBank(BankInfo bankInfo) {

            if (bankInfo.getBankCode() == null) {
                return false;
            }

            List<BankAccess> gadAccesses = SessionManager.getInstance().bankState().getGADAccesses();
            if (gadAccesses != null && ! gadAccesses.isEmpty()) {
                for (BankAccess access2 : gadAccesses) {
                    if (bankInfo.getBankCode().equals(access2.getBankCode())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Creates the widget for one id and queues it. dashboardItem carries a stored item, or
         * null for a new one. The span argument is honoured only for new items, while several
         * cases fix a span of 1, 1 on every call. A refresh value of false suppresses creation for
         * most ids, and an id without a case adds nothing.
         */
        private void addWidget(int widgetId, DashboardItem dashboardItem, boolean refresh, int span) {

            switch (widgetId) {
                case 6002: // Meine Bank
                    // Meine Bank depends on the facade switch rather than on refresh; its span is
                    // set only for a new item requested with span 1.
                    if (BankingFacade.getInstance().isMeineBankEnabled()) {
                        DashboardItem widget = MeineBankOverviewWidget.create(dashboardItem);
                        widget.setTitle(getString(R.string.widget_meinebank_title));

                        if (dashboardItem == null && span == 1) {
                            widget.setSpan(span, 1);
                        }
                        enqueueRequest(widget);
                    }
                    break;
                case 6003: // Mein Berater
                    if (refresh) {
                        DashboardItem widget = AdvisorWidget.create(dashboardItem);
                        widget.setTitle(getString(R.string.mein_berater));
                        enqueueRequest(widget);
                    }
                    break;
                case 1000: // accounts overview
                    // Kept in a field for onIntentReceived, onChanged and onStartHook.
                    accountsWidget = AccountsWidget.create(dashboardItem);
                    accountsWidget.setTitle(getString(R.string.widget_accounts_overview_title));

                    // A new accounts widget with a span above 1 gets setSpan(span, 2), for example
                    // setSpan(2, 2) from onEmptyDashboard.
                    if (dashboardItem == null && span > 1) {
                        accountsWidget.setSpan(span, 2);
                    }
                    // AccountListManager is pointed at each newly created accounts widget.
                    AccountListManager.setHelper(accountsWidget);
                    enqueueRequest(accountsWidget);
                    break;
                case 10003: // last transactions
                    transactionsWidget = LatestTransactionsWidget.create(dashboardItem);
                    transactionsWidget.setTitle(getString(R.string.widget_last_transactions_title));

                    if (dashboardItem == null && span > 1) {
                        transactionsWidget.setSpan(span, 1);
                    }
                    enqueueRequest(transactionsWidget);
                    break;
                case 5008: // scan to bank
                    if (refresh) {
                        DashboardItem widget = new ScanToBankWidget();
                        widget.setTitle(getString(R.string.menu_item_scan_to_bank));
                        widget.setSpan(1, 1);
                        enqueueRequest(widget);
                    }
                    break;
                case 8001: // union depot
                    if (refresh) {
                        DashboardItem widget = new UnionDepotWidget();
                        widget.setTitle(getUnionDepotTitle());
                        widget.setSubtitle(getString(R.string.depotuebersicht));
                        widget.setSpan(1, 1);
                        enqueueRequest(widget);
                    }
                    break;
                case 2200: // depot
                    if (refresh) {
                        DepotOverviewWidget depotOverviewWidget = new DepotOverviewWidget();
                        depotOverviewWidget.setTitle(getString(R.string.brokerage_title));
                        depotOverviewWidget.setSubtitle(getString(R.string.depotuebersicht));
                        depotOverviewWidget.setSpan(1, 1);
                        enqueueRequest(depotOverviewWidget);
                    }
                    break;
                case 9998: // bank advertisement
                    if (refresh) {
                        DashboardItem widget = new BankAdvertisementWidget(dashboardItem);

                        if (dashboardItem == null) {
                            widget.setSpan(span, 1);
                        }
                        enqueueRequest(widget);
                    }
                    break;
                case 3000: // PFM
                    if (refresh) {
                        DashboardItem widget = PfmDashboardWidget.create(dashboardItem, getController());

                        if (dashboardItem == null && span > 1) {
                            widget.setSpan(span, 1);
                        }
                        enqueueRequest(widget);
                    }
                    break;
                case 5005: // service orders
                    if (refresh) {
                        DashboardItem serviceDashboard = ServiceDashboard.create(dashboardItem);
                        serviceDashboard.setTitle(getString(R.string.widget_service_auftraege_title));
                        enqueueRequest(serviceDashboard);
                    }
                    break;
                case 6001: // postbox
                    if (refresh) {
                        DashboardItem postbox = new PostboxWidget(dashboardItem);
                        postbox.setTitle(getString(MenuItemHelper.getPostboxTitleResId()));
                        postbox.setSpan(1, 1);
                        enqueueRequest(postbox);
                    }
                    break;
                case 8002: // credit card alerts
                    if(refresh) {
                        DashboardItem ccalerts = new CreditCardAlertWidget();
                        ccalerts.setTitle(getCardAlertTitle());
                        ccalerts.setSpan(1, 1);
                        enqueueRequest(ccalerts);
                    }
                    break;
                case 7000: // finder
                    // MapsInitializer returns a status code where 0 means success; any other value
                    // logs an error and queues no finder widget.
                    int availability = MapsInitializer.initialize(getContext(), MapsInitializer.Renderer.LATEST, null);

                    if (availability != 0) {
                        AppLogFacade.logError(NativeBridge.resolve(3585), NativeBridge.resolve(3586));
                    }
                    else {
                        DashboardItem finderItem = new FinderDashboardItem(dashboardItem);
                        if(dashboardItem == null) {
                            finderItem.setSpan(2, 1);
                        }
                        enqueueRequest(finderItem);
                    }
                    break;
            }
        }

        /**
         * Uses the feature entry's title while the fragment has a context, otherwise a fixed
         * fallback string.
         */
        private String getCardAlertTitle() {
            Context context = BankingDashboardFragment.this.getContext();
            if(context != null) {
                return FeatureMenuEntry.KREDITKARTENALERTS.getTitle(context);
            }
            return NativeBridge.resolve(3587);
        }

        /**
         * Uses the settings label for menu item 8001 when login is possible. Otherwise it scans
         * the menu of the access behind the override URL for items whose id ends with the resource
         * suffix. The loop does not stop, so the last match wins. The resource default is used
         * when nothing matched or any lookup step gave null.
         */
        private String getUnionDepotTitle() {
            SessionManager sm = SessionManager.getInstance();
            String title = null;
            if(sm.canLogin()) {
                AppSettings settings = SessionManager.getInstance()
                        .bankState()
                        .getApplicationSettings(getContext());
                title = settings.getMenuItemLabel(8001, getContext());
            }
            else {
                String url = sm.getOverrideUrl();
                if(url != null) {
                    BankAccess bankAccess = sm.bankState().getAccess(url);
                    if(bankAccess != null) {
                        ItemList menuDefinition = bankAccess.getMenuDefinition();
                        if(menuDefinition != null) {
                            List<MenuNode> items = menuDefinition.getItems();
                            for(MenuNode item : items) {
                                String menuItemId = item.getMenuItemId();

                                if(menuItemId != null && menuItemId.endsWith(getActivityResources().getString(R.string.ufcid_suffix))) {
                                    title = item.getLabel();
                                }
                            }
                        }
                    }
                }
            }
            return (title != null) ? title : getString(R.string.menu_item_union_depot);
        }

        @Override
        public void anmeldungB21Completed(final ItemList items) {
            // Posts clearWidgets to the UI thread so the rebuild does not run on the caller's
            // thread.
            Activity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearWidgets();
                }
            });
        }

        @Override
        public void onChanged() {
            // A config change clears the widgets on the UI thread and rebinds AccountListManager
            // to the accounts widget field.
            Activity activity = getActivity();
            activity.runOnUiThread(() -> {
                clearWidgets();
                AccountListManager.setHelper(accountsWidget);
            });
        }

        /**
         * Only primary B21 connections among the GAD accesses receive this controller as their
         * data listener.
         */
        private void registerB21Listeners() {
            List<BankAccess> gadAccesses = SessionManager.getInstance().bankState().getGADAccesses();

            if (gadAccesses != null && ! gadAccesses.isEmpty()) {
                for (BankAccess access : gadAccesses) {
                    if (access.isPrimaereB21Verbindung()) {
                        access.setBank21DataListener(this);
                    }
                }
            }
        }

        /**
         * Clears only listeners that still point at this controller, leaving any other registered
         * listener in place.
         */
        private void unregisterB21Listeners() {
            List<BankAccess> gadAccesses = SessionManager.getInstance().bankState().getGADAccesses();

            if (gadAccesses != null && ! gadAccesses.isEmpty()) {
                for (BankAccess access : gadAccesses) {
                    if (access.isPrimaereB21Verbindung() && access.getBank21DataListener() == this) {
                        access.setBank21DataListener(null);
                    }
                }
            }
        }

        @Override
        public void notifyDestroy() {
            unregisterB21Listeners();
            SessionManager.getInstance().getConfig().removeListener(this);
            super.notifyDestroy();
        }

        @Override
        public void onResumeHook()
        {
            super.onResumeHook();
            /*
             * Hack: b21 Menu manuell beschicken
             */
            String overrideUrl = SessionManager.getInstance().getOverrideUrl();

            // For the override access, the evaluated flag is set before the call, so the menu is
            // fed only once across resumes.
            if (overrideUrl != null) {
                BankAccess b21Access = SessionManager.getInstance().bankState().getAccess(overrideUrl);
                if (b21Access != null && ! b21Access.isMenuEvaluated()) {
                    b21Access.setMenuEvaluated(true);
                    anmeldungB21Completed(b21Access.getMenuDefinition());
                }
            }
        }

        @Override
        public void onStartHook()
        {
            super.onStartHook();
            // Registers this controller and the current widgets with AccountListManager on every
            // start; account loading is requested only when an accounts widget exists.
            AccountListManager.setActivity(this);
            if (accountsWidget != null) {
                AccountListManager.setHelper(accountsWidget);
                AccountListManager.getInstance().ensureAccountsLoaded();
            }
            AccountListManager.setListener(transactionsWidget);

            // B21 listeners are attached only when login is not possible; unregisterB21Listeners
            // in notifyDestroy detaches them.
            if(! SessionManager.getInstance().canLogin()) {
                registerB21Listeners();
            }
        }
    }

    @Override
    public WidgetController createFragmentDelegate()
    {
        return new WidgetController();
    }
}
