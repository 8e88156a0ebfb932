/*
 * Builds a dashboard item that lists the user's accounts as swipeable pages and offers toolbar
 * actions to add a bank access or start a transfer. create wires three slots to the widget as
 * their owner: one AccountsSection and two BalanceSections. When a slot's content creates its
 * view, it installs itself as the widget's single WidgetCallback, so the content created last
 * receives the refresh and account-change notifications. Depot values are fetched with one
 * DepotValueLoader task per contract whose getSparte() is 6. Each successful task stores the value
 * on the contract and calls onReset, which redraws the selected page. onBind registers the widget
 * for the add-access request code, so that result comes back through handleActivityResult.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.bank.setup.AmountFormatter;
import app.depot.service.depot.DepotRequest;
import app.response.DepotResponse;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.messages.TouchUtils;
import app.dialog.task.BankingTask;
import app.dialog.task.TaskExecutor;
import app.http.caller.Request;
import app.log.FormatUtils;
import app.log.StringUtils;
import app.main.BankingApplication;
import app.net.ConnectionOpener;
import app.session.BankInfo;
import app.session.SessionManager;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountTransferLauncher;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.einrichten.ZugangEinrichtenActivity;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentNavigation;
import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.belbenia.smartphone.android.common.frontend.control.base.PagerFactory;
import de.belbenia.smartphone.android.common.frontend.control.base.ViewControl;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardSlot;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;
import de.belbenia.smartphone.android.common.frontend.dashboard.ResizableWidget;
import de.belbenia.smartphone.android.common.frontend.dashboard.ToolbarTextWidget;
import de.belbenia.smartphone.android.common.frontend.dashboard.ToolbarWidget;
import de.sparda.banking.privat.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Dashboard-Konto Widget
 */
public final class AccountsWidget extends DashboardItem implements AccountListManager.AccountListHelper, ResizableWidget.ActionListener {
    /**
     * One callback shared by every slot content, overwritten by each content's createView. Every
     * notify path checks it for null because no content may have built its view yet.
     */
    private WidgetCallback listener;
    /**
     * Created lazily by initAccentColor on the first createView. refreshActions dereferences it,
     * so createView sets it before its own refreshActions call.
     */
    private ToolbarWidget primaryAction;
    /**
     * Text-based toolbar variant, chosen by createView when the widget spans two columns. It is
     * built eagerly, unlike primaryAction, because it needs no context.
     */
    private ToolbarTextWidget secondaryAction = new ToolbarTextWidget(2003);

    private AccountsWidget(DashboardItem parent, DashboardSlot[] dashboardSlots) {
        super(1000, parent, dashboardSlots);
    }

    /**
     * Toggles icons on both toolbar variants together, so switching span never shows stale
     * actions; an id of 0 clears the icon. The add action needs a ready database and facade
     * permission to add another access. The transfer action needs the bank state to report
     * transactions enabled.
     */
    private void refreshActions() {
        if (BankingApplication.isDatabaseReady() && BankingFacade.getInstance().canAddAccess()) {
            primaryAction.setLeftIcon(R.drawable.plus_button);
            secondaryAction.setLeftIcon(R.string.item_add);
        } else {
            primaryAction.setLeftIcon(0);
            secondaryAction.setLeftIcon(0);
        }

        if (SessionManager.getInstance().bankState().areTransactionsEnabled(null, false, true)) {
            primaryAction.setRightIcon(R.drawable.scan_ueberweisung);
            secondaryAction.setRightIcon(R.string.menu_item_transaction);
        } else {
            primaryAction.setRightIcon(0);
            secondaryAction.setRightIcon(0);
        }
    }

    /**
     * Collects only contracts that getEligibleContracts accepts, across all groups returned for
     * filter (true, true, false). When the facade reports no accounts the list stays empty, and
     * loadBalances then dispatches no task.
     */
    private List<BankContract> loadAccounts() {
        List<BankContract> list = new ArrayList<>();
        if (BankingFacade.getInstance().hasAccounts()) {
            final AccountGroup[] groups = SessionManager.getInstance().bankState().getGroupedAccounts(new AccountFilter(true, true, false));
            for (AccountGroup group : groups) {
                list.addAll(getEligibleContracts(group));
            }
        }
        return list;
    }

    /**
     * Picks between two empty-state texts. The query here sets the third filter flag to true,
     * unlike the page queries, which set it to false. If even this query yields null or no groups,
     * the no-accounts text is used; otherwise pages can be empty while accounts still exist, so
     * the other text is used.
     */
    private String buildEmptyText(Context context) {
        AccountGroup[] arr = SessionManager.getInstance().bankState().getGroupedAccounts(new AccountFilter(true,true,true));
        if(arr == null || arr.length == 0){
            return context.getString(R.string.banking_accounts_no_accounts_field);
        }
        else {
            return context.getString(R.string.banking_accounts_no_displayed_accounts_widget);
        }
    }

    /**
     * The manager list is refreshed for the returned card number, and toolbar icons are updated
     * only if refreshIfDirty reports a refresh. The overlay reset through the callback runs either
     * way.
     */
    private void onAccessChanged(String cardNumber) {
        if (AccountListManager.getInstance().refreshIfDirty(cardNumber)) {
            refreshActions();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void onBuild() {
        // Hands the favourites taken from MainActivity to the account list manager when the item
        // is built.
        AccountListManager.getInstance().loadAccountsByIds(MainActivity.takePendingFavorites());
    }

    /**
     * A null account with true asks the current content to redraw its selected page if that page
     * matches the content's null-account rule. See each onAccountChanged.
     */
    public void notifyChanged() {
        if (listener != null) {
            listener.onAccountChanged(null, true);
        }
    }

    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent dashboardHost) {
        // primaryAction is null only before the first call, so the accent colour is resolved once
        // per widget instance.
        if (primaryAction == null) {
            initAccentColor(dashboardHost.getContext());
        }

        refreshActions();
        // For example, getSpanX() of 2 selects secondaryAction, and any other span selects the
        // icon toolbar. The chosen toolbar routes its clicks to onLeftClick, onCenterClick and
        // onRightClick here.
        ResizableWidget widget = getSpanX() == 2 ? secondaryAction : primaryAction;
        widget.setListener(this);
        return new DashboardWidgetHolder(dashboardHost, this, widget, false, true);
    }

    @Override
    public void onReset() {
        if (listener != null) {
            listener.onAccountChanged(null, true);
        }
    }

    /**
     * Returns true only when refresh is set, a view is bound and change is set. That branch can
     * show a no-accounts dialog and skips the isChanged handling below. With refresh but no
     * change, a GZS-card hint may be shown and depot values are reloaded before falling through.
     * Every other path returns false.
     */
    @Override
    public boolean shouldSkipLoad(boolean change, boolean refresh, boolean isChanged) {
        if(refresh) {
            final DashboardWidgetHolder boundView = getBoundView();
            if(boundView != null){
                final ScreenDelegate<?, ?> screenDelegate = boundView.getHostFragment();
                if(change){
                    AccountGroup[] arr = SessionManager.getInstance().bankState().getGroupedAccounts(new AccountFilter(true,true,true));
                    // This uses the widest filter (third flag true), so the dialog appears only
                    // when the user has no account groups at all.
                    if(arr == null || arr.length == 0) {
                        String errorMessage = screenDelegate.getString(R.string.banking_accounts_error_no_accounts);
                        screenDelegate.showInfoDialog(errorMessage, null);
                    }
                    return true;
                }
                else {
                    if(SessionManager.getInstance().bankState().userHasGZSCards()){
                        String errorGZSMessage = screenDelegate.getString(R.string.credit_cards_error_gzs_some);
                        screenDelegate.showInfoDialog(errorGZSMessage, null);
                    }
                }
                loadBalances(loadAccounts());
            }
        }

        // isChanged clears the overlay through the callback and then recomputes the toolbar icons.
        if(isChanged) {
            if(listener != null){
                listener.onRefresh();
            }

            refreshActions();
        }

        return false;
    }

    @Override
    public boolean shouldInclude(BankContract account, boolean isZweitanwendung, boolean isCreditCloud, boolean showClosed, Object previousAccount) {
        // The callback decides inclusion, with isCreditCloud passed as includeBalance.
        // AccountsContent answers true only for a non-null account with includeBalance false, and
        // BalanceContent always answers false. Without a callback, or when isZweitanwendung is
        // false, the result is false.
        return isZweitanwendung && listener != null && listener.onAccountChanged(account,isCreditCloud);
    }

    @Override
    public void startLoad(AccountTransferLauncher accountTransferLauncher, AccountTransferLauncher.AccountsUpdateTask task, boolean isFavoriteReload) {
        // The favourite-reload flag is not forwarded. The fetch always gets null and false.
        accountTransferLauncher.fetchAccounts(null, task, false);
    }

    /**
     * A user whose VRNetKey matches lookup(3519), ignoring case, gets only a hint. Otherwise
     * adding an access requires a current user, a Belbenia access or a connection, plus a stored
     * password. The coordinator is marked dirty before the setup screen starts.
     */
    @Override
    public void onLeftClick() {
        // The flag keeps the hint path from falling through into the add-access flow below.
        boolean demo = false;
        UserAccount user = SessionManager.getInstance().bankState().getCurrentUser();
        if(user != null) {
            String vrNetKey = user.getVRNetKey();
            if (app.strings.NativeBridge.lookup(3519).equalsIgnoreCase(vrNetKey)) {
                getBoundView().confirm(R.string.hint_demo_add_access, null);
                demo = true;
            }
        }

        if(!demo) {
            // Any one of the three conditions lets the flow continue. Only when all fail is the
            // no-connection message shown.
            if (SessionManager.getInstance().bankState().getCurrentUser() != null || SessionManager.getInstance().hasBelbeniaAccess() || ConnectionOpener.isConnected(getBoundView().getContext())) {
                // Marking happens before the password check, so the manager is also left dirty
                // when the missing-password message is shown.
                AccountListManager.getInstance().markDirty();
                if (DatabaseHelper.hasPassword()) {
                    ZugangEinrichtenActivity.ZugangArgs args = new ZugangEinrichtenActivity.ZugangArgs(null, null);
                    // No access arguments are given, only start mode 1.
                    args.setStartMode(1);
                    getBoundView().startActivityWithExtras(ZugangEinrichtenActivity.class, args, RequestCode.REQUEST_CODE_ADD_ACCESS);
                } else {
                    getBoundView().confirm(R.string.err_add_access_no_masterpassword, null);
                }
            } else {
                getBoundView().confirm(R.string.err_add_access_no_connection, null);
            }
        }
    }

    @Override
    public void onBind(DashboardFragment<?, ?>.DashboardContent dashboardHost) {
        // Registration under REQUEST_CODE_ADD_ACCESS routes the result of the activity started in
        // onLeftClick back to handleActivityResult.
        dashboardHost.registerWidget(RequestCode.REQUEST_CODE_ADD_ACCESS, this);
    }

    @Override
    public void onCenterClick() {
    }

    @Override
    public void onRightClick() {
        // Opens the transfer flow with default parameters, clears the back stack and passes a
        // request code so the host can receive the result.
        getBoundView().getHostFragment().showFragmentWithArgs(TransactionProcessFragment.class, 0, new TransactionProcessFragment.TransactionParams(),
                RequestCode.START_TRANSACTION_REQUEST_CODE, BackStackPolicy.Mode.CLEAR, -1);
    }

    @Override
    public Object getToken() {
        return null;
    }

    @Override
    public MenuItem getMenuItem() {
        return null;
    }

    @Override
    public boolean isRestorable() {
        // Marks the item as restorable when the dashboard is recreated.
        return true;
    }

    /**
     * All tasks share one ProgressCounter sized to the list, so progress ends when every contract
     * has answered. For example, three contracts give a counter of 3 and three tasks. Each task
     * asks the depot position caller with the contract number, and DepotValueLoader handles the
     * answer. The bound view's activity is needed for dispatch.
     */
    private void loadBalances(List<BankContract> accountList) {
        TaskExecutor.ProgressCounter progressCounter = new TaskExecutor.ProgressCounter(accountList.size());
        for (BankContract account : accountList) {
            TaskExecutor.TaskRequest depotLoader = new TaskExecutor.TaskRequest(ServiceProvider.getInstance().getDepotPositionCaller(), new DepotValueLoader(account), null, null, progressCounter);
            depotLoader.setInput(new DepotRequest(account.getNummer()));
            TaskExecutor.dispatchToUi(getBoundView().getActivity(), depotLoader);
        }
    }

    /**
     * Keeps contracts whose getSparte() is 6. updateBalance uses the same test to show the depot
     * value instead of the capital balance.
     */
    private List<BankContract> getEligibleContracts(AccountGroup group) {
        List<BankContract> list = new ArrayList<>();
        for (BankContract contract : group.getVertragsgegenstaende()) {
            if (contract.getSparte() == 6) {
                list.add(contract);
            }
        }
        return list;
    }

    @Override
    public boolean handleActivityResult(RequestCode requestCode, ResultCode resultCode, Intent returnIntent) {
        // Any result other than cancel triggers the access refresh. The card number is read from
        // the returned intent through the bound view. The method always returns false.
        if (resultCode != ResultCode.RESULT_CANCELED) {
            String cardNumber = (String) getBoundView().getIntentData(returnIntent);
            onAccessChanged(cardNumber);
        }
        return false;
    }

    /**
     * Of the AccountListHelper balance hooks, applyBalance ignores its arguments, and
     * calculateBalance and collectIds below return null.
     */
    @Override
    public void applyBalance(BigDecimal total, Object tag) {
    }

    @Override
    public BigDecimal calculateBalance(AccountGroup group, Set<String> accounts) {
        return null;
    }

    @Override
    public Set<String> collectIds(AccountGroup[] accounts) {
        return null;
    }

    /**
     * Uses the bound view's context when none is given, then builds the icon toolbar with the
     * dashboard widget colour.
     */
    private void initAccentColor(Context context) {
        int accentColor;
        if (context == null) {
            accentColor = ContextCompat.getColor(getBoundView().getContext(), R.color.dashboard_widget_color);
        } else {
            accentColor = ContextCompat.getColor(context, R.color.dashboard_widget_color);
        }
        primaryAction = new ToolbarWidget(accentColor);
    }

    /**
     * Static accessors let the nested section classes reach this widget's private members.
     */
    public static List<BankContract> accountsOf(AccountsWidget widget) { return widget.loadAccounts(); }

    public static String emptyAccountsText(AccountsWidget widget, Context context) { return widget.buildEmptyText(context); }

    /**
     * Replaces the shared callback and returns the value just assigned.
     */
    public static WidgetCallback setListener(AccountsWidget widget, WidgetCallback listener) { return widget.listener = listener; }

    /**
     * The sections are passed to the constructor, so they exist before the widget does. Their
     * owner can only be set after construction, which the loop below does. Spans are 1x1, 2x1 and
     * 2x2.
     */
    public static AccountsWidget create(DashboardItem parent) {
        AccountsSection[] sections = new AccountsSection[]{new AccountsSection(), new BalanceSection(2,1), new BalanceSection(2,2)};
        AccountsWidget widget = new AccountsWidget(parent, sections);
        for(AccountsSection section : sections) {
            AccountsSection.setOwner(section, widget);
        }
        return widget;
    }

    public static void showAccounts(AccountsWidget widget, List<BankContract> accountList) { widget.loadBalances(accountList); }

    /**
     * onAccountChanged both redraws and answers whether an account should be included, as
     * shouldInclude uses it.
     */
    private interface WidgetCallback {
        void onRefresh();

        boolean onAccountChanged(BankContract account, boolean includeBalance);
    }

    /**
     * Inner class, because each task reports back to the widget that dispatched it.
     */
    final class DepotValueLoader extends BankingTask<DepotRequest, DepotResponse, Void> {
        private final BankContract account;

        public DepotValueLoader(BankContract account) {
            // Reads the host fragment from the bound view, so tasks must be created while the
            // widget is bound.
            super(AccountsWidget.this.getBoundView().getHostFragment(), true, true, BankingApplication.getLockRouter());
            this.account = account;
        }

        @Override
        public void onSuccessHook(Request<DepotRequest, Void> request, DepotResponse depotResponse) {
            BigDecimal depotwert = depotResponse.getDepotbestand().getDepotwert();
            // A null depot value leaves the contract unchanged and skips the redraw.
            if (depotwert != null) {
                account.setDepotwert(depotwert);
                // onReset notifies the callback with a null account, which redraws the selected
                // page when the content's null-account rule matches.
                AccountsWidget.this.onReset();
            }
        }
    }

    /**
     * Base dashboard slot with a single content cell of account pages. Its owner is set by create,
     * and the label helpers are reached through static wrappers from the inner content classes.
     */
    private static class AccountsSection extends DashboardSlot {
        private AccountsWidget owner;

        private AccountsSection() {
            this(1, 1);
        }

        public AccountsSection(int spanX, int spanY) {
            super(spanX, spanY);
        }

        public AccountsWidget getOwner() { return owner; }

        /**
         * Falls back to lookup(2586) when the group has no name.
         */
        private String getGroupLabel(AccountGroup group) { return group.getName() != null ? group.getName() : NativeBridge.lookup(2586); }

        /**
         * Falls back to lookup(2585) when the contract has no description.
         */
        private String getAccountLabel(BankContract account) { return account.getBezeichnung() != null ? account.getBezeichnung() : NativeBridge.lookup(2585); }

        /**
         * Starts with the value of lookup(2587). The most recent bank's names are used only for a
         * primary B21 connection while the session cannot log in, and only if at least one name is
         * non-empty. With both names non-empty, lookup(2588) becomes the separator, and the result
         * is name1 + separator + name2, trimmed.
         */
        private String getHeaderText(AccountGroup group, BankContract currentAccount, Context context) {
            String headerText = NativeBridge.lookup(2587);

            if (group.getZugang() != null && group.getZugang().isPrimaereB21Verbindung() && !SessionManager.getInstance().canLogin()) {
                BankInfo bankInfo = SessionManager.getInstance().bankState().getApplicationSettings(context).findMostRecentBank();

                if (bankInfo != null && (org.apache.commons.lang3.StringUtils.isNotEmpty(bankInfo.getBankname1()) || org.apache.commons.lang3.StringUtils.isNotEmpty(bankInfo.getBankname2()))) {
                    // withFallback replaces only null, so an empty name stays empty and the check
                    // below then keeps the starting separator.
                    String bankName1 = withFallback(bankInfo.getBankname1());
                    String bankName2 = withFallback(bankInfo.getBankname2());

                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(bankName1) && org.apache.commons.lang3.StringUtils.isNotEmpty(bankName2)) {
                        headerText = NativeBridge.lookup(2588);
                    }
                    headerText = (bankName1 + headerText + bankName2).trim();
                }
            }

            // Only a blank header falls back to the access's bank name and then to the contract's.
            // The length cut applies only here, so names from the bank-info path are never
            // shortened.
            if (org.apache.commons.lang3.StringUtils.isBlank(headerText)) {
                if (group.getZugang() != null && group.getZugang().getBankName() != null) {
                    headerText = group.getZugang().getBankName();
                } else if (currentAccount.getBankname() != null) {
                    headerText = currentAccount.getBankname();
                }

                // For example, a 30-character bank name keeps its first 25 characters followed by
                // lookup(2589). A name of exactly 25 characters is also suffixed, because the test
                // is >= 25.
                if (headerText.length() >= 25) {
                    headerText = headerText.substring(0, 25) + NativeBridge.lookup(2589);
                }
            }

            return headerText;
        }

        private String withFallback(String value) { return value == null ? NativeBridge.lookup(2590) : value; }

        public static String accountLabel(AccountsSection section, BankContract account) {
            return section.getAccountLabel(account);
        }

        public static String getGroupTitle(AccountsSection section,AccountGroup accountGroup, BankContract currentAccount, Context context) {
            return section.getHeaderText(accountGroup, currentAccount, context);
        }

        public static String getGroupName(AccountsSection section, AccountGroup account){
            return  section.getGroupLabel(account);
        }

        public static AccountsWidget ownerOf(AccountsSection section){
            return  section.getOwner();
        }

        public static AccountsWidget setOwner(AccountsSection section, AccountsWidget val){
            return  section.owner = val;
        }

        /**
         * Overridden by BalanceSection, which is why createWidgets goes through this method.
         */
        public GridCell createContent(Context context){
            final AccountsContent content = new AccountsContent();
            AccountsContent.setContext(content, context);
            return content;
        }

        @Override
        public GridCell[] createWidgets(Context context, int spanX, int spanY){

            // Each slot holds exactly one cell, whatever span is requested.
            return  new GridCell[]{createContent(context)};
        }

        /**
         * Shows one page per contract across all groups, or a single page without an account when
         * there are no groups. When installed as the widget callback, it redraws the selected
         * page's balance.
         */
        private final class AccountsContent extends GridCell implements WidgetCallback {
            private ControlPagerAdapter<AccountItemPage> pager;
            private Context context;

            private AccountsContent() {
                super();
            }

            public static Context getContext(AccountsContent content) { return content.context; }

            public static Context setContext(AccountsContent content, Context context) { return content.context = context; }

            /**
             * For example, two groups with 2 and 3 contracts give five pages in group order. A
             * null or empty result gives one page with no account, whose createView shows the
             * empty-state text.
             */
            private void loadAccounts() {
                AccountGroup[] groups = SessionManager.getInstance().bankState().getGroupedAccounts(new AccountFilter(true,true,false));
                if (groups != null && groups.length != 0) {
                    for (AccountGroup group : groups) {
                        for (BankContract account : group.getVertragsgegenstaende()) {
                            String title = getTitle(group,account);
                            AccountItemPage page = new AccountItemPage();
                            page.setAccount(account);
                            page.setTitle(title);
                            pager.addItem(page);
                        }
                    }
                } else {
                    pager.addItem(new AccountItemPage());
                }
            }


            @Override
            public View createView(){
                // The pager must exist before loadAccounts fills it. Registering as callback last
                // replaces whichever content registered before.
                final View view = AccountsSection.ownerOf(AccountsSection.this).getBoundView().inflateLayout(R.layout.default_paging);
                pager = PagerFactory.createPager(view);
                loadAccounts();
                AccountsWidget.setListener(AccountsSection.ownerOf(AccountsSection.this), this);
                return view;
            }

            @Override
            public void onRefresh() {
                // Clears the overlay on the owner's bound view.
                AccountsSection.ownerOf(AccountsSection.this).getBoundView().setOverlay(null, false);
            }


            @Override
            public boolean onAccountChanged(BankContract account, boolean includeBalance) {
                // A non-null account without includeBalance only clears the overlay and is
                // reported as included.
                if (account != null && !includeBalance) {
                    onRefresh();
                    return true;
                }

                // Otherwise only the selected page is redrawn. A null account matches when that
                // page's contract isBelbeniaAccount, and a given account matches only the same
                // instance (== identity). This path always returns false.
                final AccountItemPage page = pager.getSelectedItem();
                if (page != null && page.getAccount() != null) {
                    if (account == null) {
                        if (page.getAccount().isBelbeniaAccount()) {
                            page.updateBalance();
                        }
                    } else if (page.getAccount() == account) {
                        page.updateBalance();
                    }
                }
                return false;
            }

            /**
             * Both branches fill the same format string with a group part and the account label.
             * An existing database selects the bank header text, otherwise the plain group name.
             */
            private String getTitle(AccountGroup group, BankContract account) {
                String title = AccountsSection.accountLabel(AccountsSection.this, account);
                if (SessionManager.getInstance().isDatabaseExists()) {
                    String groupTitle = AccountsSection.getGroupTitle(AccountsSection.this,group, account, context);
                    return context.getString(R.string.accounts_section_title_widget, groupTitle, title);
                } else {
                    String groupName = AccountsSection.getGroupName(AccountsSection.this,group);
                    return context.getString(R.string.accounts_section_title_widget, groupName, title);
                }
            }

            /**
             * One page per contract. balanc is set only by createView for pages with an account,
             * so updateBalance before that shows a toast instead of writing the text.
             */
            private final class AccountItemPage extends ViewControl {
                private BankContract account;
                private String title;
                private TextView balanc;

                private AccountItemPage() {
                    super();
                }

                public BankContract getAccount() { return account; }

                public BankContract setAccount(BankContract val) { return account = val; }

                public String setTitle(String val) { return title = val;}

                private void updateBalance() {
                    if (balanc == null) {
                        Toast.makeText(AccountsContent.getContext(AccountsContent.this), NativeBridge.lookup(11971) + account, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Contracts with getSparte() of 6 show the depot value filled in by
                    // DepotValueLoader, and all others show the capital balance.
                    BigDecimal balance = account.getSparte() == 6 ? account.getDepotwert() : account.getKapitalsaldo();

                    // For example, null shows lookup(11972), 12.50 shows lookup(11973) followed by
                    // the formatted amount, and 0 or -3 show the formatted amount only.
                    if (balance == null) {
                        balanc.setText(NativeBridge.lookup(11972));
                    } else if (balance.signum() > 0) {
                        balanc.setText(NativeBridge.lookup(11973) + FormatUtils.formatAmountWithUnit(balance.doubleValue(), account.getWaehrung()));
                    } else {
                        balanc.setText(FormatUtils.formatAmountWithUnit(balance.doubleValue(), account.getWaehrung()));
                    }

                }

                @Override
                public void onAttach() {
                    // Pages without an account have no balance field, so they are skipped.
                    if (account != null) {
                        updateBalance();
                    }
                }

                @Override
                @SuppressLint("InflateParams")
                public View createView() {
                    // Without an account the page is a plain TextView with the widget's
                    // empty-state text.
                    if (account == null) {
                        TextView textView = new TextView(AccountsContent.getContext(AccountsContent.this));
                        textView.setText(AccountsWidget.emptyAccountsText(AccountsSection.ownerOf(AccountsSection.this), AccountsContent.getContext(AccountsContent.this)));
                        return textView;
                    } else {
                        View view = LayoutInflater.from(AccountsContent.getContext(AccountsContent.this)).inflate(R.layout.widget_banking_accounts_overview_small_page, null);
                        TextView lblAccountName = view.findViewById(R.id.lbl_depositor);
                        lblAccountName.setText(title);

                        CharSequence text;
                        // A non-empty IBAN is shown styled by AmountFormatter, otherwise the raw
                        // account number.
                        if (StringUtils.isNotEmpty(account.getIban())) {
                            text = AmountFormatter.styleAccountPrefix(account.getIban());
                        } else {
                            text = account.getNummer();
                        }

                        TextView accountId = view.findViewById(R.id.lbl_account_id);
                        accountId.setText(text);
                        this.balanc = view.findViewById(R.id.lbl_balance_value);
                        // Name and balance take the text colour of the current action bar theme
                        // for 2003, the same value used to build secondaryAction.
                        int textColor = ContextCompat.getColor(AccountsContent.getContext(AccountsContent.this), ActionBarTheme.getCurrent().getTextColor(2003));
                        lblAccountName.setTextColor(textColor);
                        balanc.setTextColor(textColor);
                        // The balance is drawn once balanc is set, so a value already loaded
                        // appears immediately.
                        updateBalance();
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the page opens the account through the list manager.
                                AccountListManager.getInstance().openAccount(account);
                            }
                        });
                        return view;
                    }

                }

            }

        }

    }

    /**
     * Same slot type as AccountsSection, but its content shows account lists grouped by access
     * instead of one page per contract. create builds it with spans 2x1 and 2x2.
     */
    private static final class BalanceSection extends AccountsSection {
        private BalanceSection(int spanX, int spanY) {
            super(spanX, spanY);
        }

        @Override
        public GridCell createContent(Context context) {
            BalanceContent balanceContent = new BalanceContent();
            BalanceContent.setContext(balanceContent, context);
            return balanceContent;
        }

        public static boolean canShowBalance(AccountGroup[] arr) {
            return hasBalancePermission(arr);
        }

        /**
         * Returns true as soon as any group isDummy or any contract has both balance permissions,
         * and false for an empty array. BalancePage passes the result as the third ListControl
         * constructor argument.
         */
        private static boolean hasBalancePermission(AccountGroup[] arr) {
            for(AccountGroup accountGroup : arr) {
                if (accountGroup.isDummy()) {
                    return true;
                }
                for (BankContract account : accountGroup.getVertragsgegenstaende()) {
                    if (account.hasPermission(Permission.SALDENVERFBETRAGANZEIGEN) && account.hasPermission(Permission.SALDENVERFBETRAGAKTUALISIEREN)) {
                        return true;
                    }
                }
            }

            return  false;
        }

        /**
         * Shows one list page per access, with consecutive Belbenia groups merged. When installed
         * as the widget callback, it refreshes the selected page's list.
         */
        private final class BalanceContent extends GridCell implements WidgetCallback {
            private ControlPagerAdapter<BalancePage> pager;
            private Context context;

            private BalanceContent() {
                super();
            }

            public static Context getContext(BalanceContent content) { return content.context; }

            public static Context setContext(BalanceContent content, Context context) {return content.context = context; }

            private void loadPages() {
                AccountGroup[] accountGroups = SessionManager.getInstance().bankState().getGroupedAccounts(new AccountFilter(true,true,false));
                if (accountGroups != null && accountGroups.length != 0) {
                    // Aufeinanderfolgende Belbenia-Zugänge werden auf einer gemeinsamen Seite zusammengefasst
                    BankAccess belbeniaAccess = null;
                    List<AccountGroup> filteredGroups = null;
                    for (AccountGroup accountGroup : accountGroups) {
                        BankAccess access = accountGroup.getZugang();
                        // A group without an access stops the split: one page holding every group
                        // is added, and the method returns. Pages already added stay, and an open
                        // Belbenia run is not added. For example, groups [X, G] with G lacking an
                        // access give a page for X, then a page with X and G.
                        if (access == null) {
                            pager.addItem(new BalancePage(accountGroups));
                            return;
                        }
                        // The first Belbenia group creates the list and fixes the access for the
                        // combined page. Later Belbenia groups only join that list, so the page
                        // takes the access of the first group in the run.
                        if (access.isBelbeniaAccess()) {
                            if (filteredGroups == null) {
                                filteredGroups = new ArrayList<>();
                                belbeniaAccess = access;
                            }
                            filteredGroups.add(accountGroup);
                        } else {
                            // A non-Belbenia group closes any open Belbenia run before its own page
                            // is added, which keeps the page order the same as the group order.
                            // Clearing the access stops the same run from being flushed twice.
                            if (belbeniaAccess != null) {
                                addBelbeniaGroup(belbeniaAccess, filteredGroups);
                                belbeniaAccess = null;
                                filteredGroups = null;
                            }
                            BalancePage balancePage = new BalancePage(new AccountGroup[]{accountGroup});
                            balancePage.setAccess(access);
                            pager.addItem(balancePage);
                        }
                    }

                    // A Belbenia run that reaches the end of the array has not been flushed inside
                    // the loop, so it is added here.
                    if (belbeniaAccess != null) {
                        // For example, Belbenia groups B1, B2, B3 and another group X in the order
                        // [B1, B2, X, B3] give pages {B1, B2} with B1's access, {X}, and {B3}.
                        addBelbeniaGroup(belbeniaAccess, filteredGroups);
                    }
                } else {
                    // No groups gives a single placeholder page.
                    pager.addItem(new BalancePage());
                }
            }


            @Override
            public void onRefresh() {
                // Clears the overlay on the owner's bound view.
                BalanceSection.this.getOwner().getBoundView().setOverlay(null, false);
            }

            @SuppressLint("InflateParams")
            @Override
            public View createView() {
                // Same order as in AccountsContent: the pager first, pages second, and callback
                // registration last.
                View view = BalanceSection.this.getOwner().getBoundView().inflateLayout(R.layout.default_paging);
                pager = PagerFactory.createPager(view);
                loadPages();
                AccountsWidget.setListener(BalanceSection.this.getOwner(), this);
                return view;
            }

            @Override
            public boolean onAccountChanged(BankContract account, boolean includeBalance) {
                // A null account refreshes the selected page when its access is null, which is the
                // case for the all-groups page, or when the access isBelbeniaAccess. A given
                // account refreshes the page only if its customer record's access is the same
                // instance as the page's. The method always returns false.
                BalancePage selectedPage = pager.getSelectedItem();
                if (selectedPage != null) {
                    if (account == null) {
                        if (selectedPage.getAccess() == null || selectedPage.getAccess().isBelbeniaAccess()) {
                            selectedPage.updateAdapter();
                        }
                    } else if (account.getKundenstamm().getZugang() == selectedPage.getAccess()) {
                        selectedPage.updateAdapter();
                    }
                }

                return false;
            }

            /**
             * Copies the run into an array for a single page whose access is the first access of
             * the run.
             */
            private void addBelbeniaGroup(BankAccess access, List<AccountGroup> list) {
                AccountGroup[] accountGroups = new AccountGroup[list.size()];
                list.toArray(accountGroups);
                BalancePage page = new BalancePage(accountGroups);
                page.setAccess(access);
                pager.addItem(page);
            }

            /**
             * A list page of contracts. Its access is null for the all-groups and placeholder
             * pages and set by loadPages otherwise.
             */
            private final class BalancePage extends ListControl<ContractAdapter> {
                private BankAccess access;
                private boolean placeholder;
                private BalancePage() {
                    // Only the no-argument constructor marks a placeholder. It passes no adapter
                    // and false for the balance flag.
                    super(BalanceContent.getContext(BalanceContent.this), null, false);
                    this.placeholder = true;
                }

                private BalancePage(AccountGroup[] accountGroups) {
                    // The adapter gets the page's groups with true, and canShowBalance decides the
                    // third argument from those same groups.
                    super(BalanceContent.getContext(BalanceContent.this), new ContractAdapter(BalanceContent.getContext(BalanceContent.this), accountGroups, true), BalanceSection.canShowBalance(accountGroups));
                }
                public BankAccess getAccess() { return access; }

                public BankAccess setAccess(BankAccess val) { return access = val; }


                private void updateAdapter() {
                    getAdapter().notifyDataSetChanged();
                }


                @Override
                public void onStart() {
                    // Loads the page's access accounts, with null for the all-groups page. Unless
                    // logged out, it then reloads depot values for every eligible contract through
                    // the owner, so each start dispatches a fresh set of tasks.
                    AccountListManager.getInstance().loadAccountsForAccess(access);
                    if (!SessionManager.getInstance().isLoggedOut()) {
                        AccountsWidget.showAccounts(BalanceSection.this.getOwner(), AccountsWidget.accountsOf(BalanceSection.this.getOwner()));
                    }
                }

                @Override
                public void onAttach() {
                    // Placeholder pages skip the refresh.
                    if (!placeholder) {
                        updateAdapter();
                    }
                }

                @Override
                public void onDetach() {

                    // Placeholder pages attach the widget's empty-state text to their list view
                    // here, with -2 as the helper's parameter.
                    if (placeholder) {
                        EmptyViewHelper.attach(BalanceContent.getContext(BalanceContent.this), getListView(), -2, AccountsWidget.emptyAccountsText(BalanceSection.this.getOwner(), BalanceContent.getContext(BalanceContent.this)));
                    }
                }

                @Override
                public void configureList() {
                    super.configureList();
                    // Pressed-state feedback and item clicks are wired only for real pages.
                    if (!placeholder) {
                        ListView listView = getListView();
                        TouchUtils.setPressedOnTouch(listView, pager);
                        listView.setOnItemClickListener(new BalanceItemClickListener());
                    }
                }

                private class BalanceItemClickListener implements AdapterView.OnItemClickListener {
                    private BalanceItemClickListener() {

                    }

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i maps straight to the adapter item, and the tapped contract is
                        // opened through the list manager.
                        BankContract account = getAdapter().getItemAt(i);
                        AccountListManager.getInstance().openAccount(account);
                    }
                }
            }
        }
    }
}
