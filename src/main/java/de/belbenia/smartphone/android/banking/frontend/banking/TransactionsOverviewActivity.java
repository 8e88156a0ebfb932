/*
 * Shows one account's transactions in a list with a balance panel, a filter header and a search
 * field, and pages through them in steps of 25 rows. The activity only creates the
 * TransactionsOverviewView delegate, which holds all state: the account looked up by the model's
 * account key, the list adapter, the active filter, the search text and the filtered and searched
 * lists. Loading goes through TransactionsController, which reports back via onTransactionsLoaded
 * and onLoadingChanged. Balance updates go through AccountTransferLauncher and end in
 * checkPendingNavigation. Filter and transfer results return through onResultDelivered. Most
 * methods use account without a null check, so onParamsLoaded or loadAccount must have resolved it
 * first.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bank.setup.TanAvailabilityChecker;
import app.banking.order.AccountBalanceHolder;
import app.banking.order.PersonListHolder;
import app.banking.order.TransactionPage;
import app.banking.request.AccountNumberList;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.net.ConnectionOpener;
import app.session.SessionManager;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;
import app.ui.adapter2.SpecialRowAdapter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountTransferLauncher;
import de.belbenia.smartphone.android.banking.frontend.common.RestrictedFunctionAuth;
import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.StandingOrder;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.TitledActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.control.RefreshController;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Thin activity whose behaviour lives entirely in the delegate returned by createActivityDelegate;
 * the paging state type serves as both its params and its model.
 */
public class TransactionsOverviewActivity extends BaseActivity<TransactionsPagingState, TransactionsPagingState> {

    @Override
    public TransactionsOverviewView createActivityDelegate() {
        return new TransactionsOverviewView(this);
    }

    /**
     * Delegate that owns the screen's views and state; it is both the pull-to-refresh target
     * through reload() and the listener that TransactionsController reports page loads and loading
     * changes to.
     */
    public static final class TransactionsOverviewView extends TitledActivityDelegate<TransactionsPagingState, TransactionsPagingState> implements RefreshController.Reloadable, TransactionsController.TransactionsListener {
        /**
         * Created in prepareMenu only when takePendingNavigation returns true, so it can stay
         * null; it is replaced each time the menu is prepared.
         */
        private MenuItem refreshMenuItem;
        private ListView listView;
        private BalancePanel balanceHelper;

        /**
         * Set once a transfer flow returns TRANSACTION_FINISHED; it is saved in writeState and
         * turned into this screen's own result in handleClearTimers.
         */
        private boolean transactionsFinished;
        private AccountTransferLauncher progressHelper;
        private BankContract account;
        private SpecialRowAdapter<AccountTransaction> transactionAdapter;
        private View defaultFilterView;
        private View filterSetView;
        /**
         * Filter returned by TransactionFilterActivity; null means unfiltered, and while it is
         * set, reload() and the refresh action do nothing.
         */
        private de.belbenia.smartphone.android.banking.model.TransactionFilter activeFilter;
        private TransactionsController transactionLoader;
        /**
         * Current query text, or null when no search is open; text of up to two characters counts
         * as no search yet, and only three or more characters trigger matching.
         */
        private String searchText;
        private MenuItem searchMenuItem;
        private SearchView searchView;
        /**
         * Start index used when a filtered or searched list is copied into the adapter; reset to 0
         * on each new filter and advanced by 25 when the load-more row is tapped.
         */
        private int listPosition;
        /**
         * Result of the active filter, kept so that later taps on the load-more row can page
         * through it.
         */
        private List<AccountTransaction> filteredTransactions;
        /**
         * Holds only the transactions matching the current search text, not the whole account;
         * rebuilt on each query of three or more characters.
         */
        private List<AccountTransaction> allTransactions;

        private TransactionsOverviewView(TransactionsOverviewActivity delegator) {
            super(delegator, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Lazily builds the balance panel, then returns true only when a balance is available or
         * the model is loaded, and the account is alive; this gates both the refresh menu item and
         * reload().
         */
        private boolean takePendingNavigation() {
            if (balanceHelper == null) {
                balanceHelper = BalancePanel.create(this, account.hasPermission(Permission.SALDENVERFBETRAGANZEIGEN));
            }

            return (balanceHelper.isBalanceAvailable() || getModel().isLoaded()) && account.isAlive();
        }

        /**
         * Looks the account up only while it is null; a failed lookup leaves it null, so the next
         * call tries again.
         */
        private void loadAccount() {
            if (account == null) {
                String accountKey = getModel().getAccountKey();
                account = SessionManager.getInstance().bankState().findAccount(accountKey);
            }
        }

        /**
         * Fetches fresh data for this one account through a launcher created once and then reused;
         * the refresh item is passed along, and UpdateTransactionsCallback redraws the balance on
         * success.
         */
        private void startProgressUpdate() {
            if (progressHelper == null) {
                progressHelper = new AccountTransferLauncher(this, new BankContract[]{account});
            }

            progressHelper.fetchAccounts(getString(R.string.progress_update_transactions), refreshMenuItem, new UpdateTransactionsCallback());
        }

        /**
         * Writes each filter part after its caption in the filter header and binds the clear
         * button; it needs activeFilter to be non-null.
         */
        private void applyFilterLabels(){
            TextView lblPeriod = filterSetView.findViewById(R.id.lbl_period);
            TextView lblCategory = filterSetView.findViewById(R.id.lbl_category);
            TextView lblAmount = filterSetView.findViewById(R.id.lbl_amount);
            ImageView deleteButton = filterSetView.findViewById(R.id.delete_button);


            // Each label shows its caption alone when that part of the filter is unset.
            if (activeFilter.getPeriod() != null) {
                lblPeriod.setText(getString(R.string.filter_period) + NativeBridge.decode(9325) + activeFilter.getPeriod().getLabel());
            } else {
                lblPeriod.setText(getString(R.string.filter_period));

            }
            if (activeFilter.getCategory() != null) {
                lblCategory.setText(getString(R.string.filter_category) + NativeBridge.decode(9325) + activeFilter.getCategory());
            } else {
                lblCategory.setText(getString(R.string.filter_category));
            }



            String amountLabel = getString(R.string.filter_amount);

            // The amount label covers three cases: a lower bound only, both bounds, or an upper
            // bound only. Each bound is turned into text with one string replaced by another
            // before it is appended.
            if (activeFilter.getAmountFrom() != null) {
                amountLabel += NativeBridge.decode(9330) + activeFilter.getAmountFrom().toString().replace(NativeBridge.decode(9329), NativeBridge.decode(9328)) + NativeBridge.decode(9327);
                if (activeFilter.getAmountTo() != null) {
                    amountLabel += NativeBridge.decode(9326) + activeFilter.getAmountTo().toString().replace(NativeBridge.decode(9329), NativeBridge.decode(9328)) + NativeBridge.decode(9327);
                }
            } else if (activeFilter.getAmountTo() != null) {
                amountLabel += NativeBridge.decode(9326) + activeFilter.getAmountTo().toString().replace(NativeBridge.decode(9329), NativeBridge.decode(9328)) + NativeBridge.decode(9327);
            }
            lblAmount.setText(amountLabel);
            deleteButton.setOnClickListener(new ClearFilterClickListener());
        }


        /**
         * Chooses the load path by account kind. Accounts passing isNonBelbeniaAccount refresh
         * through the controller, and only with UMSATZANZEIGE permission. For other accounts, a
         * loaded model requests a page. An unloaded model only updates the balance, and only on a
         * reload while a balance is shown.
         */
        private void loadTransactions(boolean isReload) {
            if (account.isNonBelbeniaAccount()) {
                if (account.hasPermission(Permission.UMSATZANZEIGE)) {
                    transactionLoader.refreshTransactions(account, refreshMenuItem);
                }
            } else if (getModel().isLoaded()) {
                transactionLoader.loadTransactionsPage(account, false, true);
            } else if (isReload && balanceHelper.isBalanceAvailable()) {
                startProgressUpdate();
            }
        }

        @Override
        public void reload() {
            if (takePendingNavigation()) {
                if (searchText == null && activeFilter == null) {
                    if (account.isBelbeniaAccount()) {
                        handleAccountMenuItem(refreshMenuItem);
                    } else {
                        loadTransactions(true);
                    }
                }
            }

        }

        @Override
        public boolean allowsFragments() {
            // Fragments are allowed only when the application reports itself as secure.
            return BankingApplication.isSecure();
        }

        /**
         * Only redraws the balance panel from the account's capital balance and currency;
         * balanceHelper must already exist.
         */
        public void checkPendingNavigation() {
            balanceHelper.showBalance(account.getKapitalsaldo(), account.getWaehrung());
        }

        /**
         * Resets the account's paging offset, fills the adapter with rows 0 up to 25 of the paging
         * state and scrolls back to the top.
         */
        public void reloadFromStart(boolean clearSearch) {
            account.setPagingOffset(0);
            getParams().applyRange(transactionAdapter, 0, 25);
            listView.setSelection(0);
        }

        @Override
        public Boolean handleClearTimers() {
            // Passes TRANSACTION_FINISHED on to the caller if a transfer was completed while this
            // screen was open, then defers to the base handling.
            if (transactionsFinished) {
                setResult(ResultCode.TRANSACTION_FINISHED, (Serializable) null);
            }

            return super.handleClearTimers();
        }

        @Override
        public void notifyDestroy() {
            super.notifyDestroy();
            // Clears the account's unseen-transactions flag on the way out; account can still be
            // null here if the lookup failed.
            if (account != null) {
                account.resetUmssaetzeUnseenFlag();
            }
        }

        @Override
        public void onResumeHook() {
            super.onResumeHook();

            // Resolves the account again in case it was not found when the screen was created.
            loadAccount();

            // The controller is also created in onCreateScreen. This only covers a resume without
            // it.
            if (transactionLoader == null) {
                transactionLoader = new TransactionsController(this, null, this);
            }
        }

        // Menu ids: 1 refresh, 2 new transaction, 3 new standing order
        private boolean handleMenuAction(int action) {
            // Returns true for ids 1 to 3 and false for any other id, which leaves that item
            // unhandled. Refresh is skipped while a search or filter is active. The two creation
            // actions need a connection and open TransactionProcessFragment; otherwise they show
            // the offline message.
            String accountKey = getModel().getAccountKey();

            switch (action) {
                case 1:
                    if(searchText == null && activeFilter == null) {
                        loadTransactions(true);
                    }
                    break;
                case 2:
                    if (ConnectionOpener.isOnline(getContext())) {
                        // The transfer flow is started with TRANSACTION_REQUEST_CODE so its result
                        // reaches onResultDelivered; the standing-order flow below passes no
                        // request code and gets a fresh StandingOrder as its argument.
                        showFragmentWithArgs(TransactionProcessFragment.class, 0, new TransactionProcessFragment.TransactionParams(accountKey), RequestCode.TRANSACTION_REQUEST_CODE, null, -1);
                    } else {
                        showInfoDialog(R.string.info_no_connection, (DialogInterface.OnClickListener) null);
                    }

                    break;
                case 3:
                    if (ConnectionOpener.isOnline(getContext())) {
                        showFragmentWithArgs(TransactionProcessFragment.class, 0, new TransactionProcessFragment.TransactionParams(accountKey, new StandingOrder()), null, -1);
                    } else {
                        showInfoDialog(R.string.info_no_connection, (DialogInterface.OnClickListener) null);
                    }

                    break;
                default:
                    return false;
            }

            return true;
        }

        /**
         * Tints the whole window background; search uses the pending colour while fewer than three
         * characters are typed and white otherwise.
         */
        private void setWindowColor(int color) {
            getActivity().getWindow().getDecorView().setBackgroundColor(color);
        }

        @Override
        public TransactionsPagingState createModel() {
            // Returns the params object as the model, so getModel() and getParams() both read the
            // same paging state.
            return getParams();
        }

        /**
         * Adds the search item with id 4 and a SearchView as its action view, tied to this
         * activity's searchable configuration from the system SearchManager.
         */
        public void addSearchMenu(Menu menu) {
            searchMenuItem = menu.add(0, 4, 0, NativeBridge.decode(9334));
            searchMenuItem = MenuItemCompat.setActionView(searchMenuItem, new SearchView(getContext()));
            searchMenuItem.setIcon(R.drawable.suche_white);
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(NativeBridge.decode(9335));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            // The value 10 combines the standard flags ifRoom (2) and collapseActionView (8), so
            // the view collapses back to an icon and SearchExpandListener sees each expand and
            // collapse.
            MenuItemCompat.setShowAsAction(searchMenuItem, 10);
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchExpandListener());
            // Not iconified by default, so the expanded item shows its text field at once.
            searchView.setIconifiedByDefault(false);

            // Recolours every TextView inside the SearchView's view tree.
            applyTextColor(searchView);
            searchView.setOnQueryTextListener(new SearchQueryListener());
        }

        @Override
        public void onRefreshDone() {
            reloadFromStart(true);
            checkPendingNavigation();
        }

        @Override
        public void onNewIntent(Intent intent) {
            // New intents reach the base class only when they carry one particular extra; all
            // others are dropped.
            if (intent.hasExtra(NativeBridge.decode(9332))) {
               super.onNewIntent(intent);
            }

        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            setLayoutRes(R.layout.list_with_balance_bar_and_header);

            SwipeRefreshLayout refreshView  = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_listView);
            listView = (ListView) findViewById(R.id.list);
            defaultFilterView = findViewById(R.id.default_filter_view);
            filterSetView = findViewById(R.id.set_filter_view);
            // The filter summary header starts hidden; the default header stays visible until a
            // filter is set.
            filterSetView.setVisibility(View.GONE);
            filterSetView.setOnClickListener(new FilterClickListener());
            defaultFilterView.setOnClickListener(new FilterClickListener());


            ActionBarTheme.getCurrent().onStyleList(getContext(), listView);
            Activity activity = getActivity();
            EmptyViewHelper.attach(activity, listView, AbsListView.LayoutParams.WRAP_CONTENT, getString(R.string.transactions_no_transactions));

            // The title prefers the IBAN, falls back to the account number, and stays unchanged
            // when both are null.
            if (account.getIban() != null) {
                setActionBarTitle(account.getIban());
            } else if (account.getNummer() != null) {
                setActionBarTitle(account.getNummer());
            }

            // The shared TransactionFilter singleton is bound to this account before any filtering
            // or searching uses it.
            TransactionFilter.getInstance().setAccount(account);
            transactionLoader = new TransactionsController(this, null, this);
            new RefreshController<>(refreshView, listView, this).attachListeners();
            ActionBarTheme.getCurrent().onStyleList(activity, listView);


            transactionAdapter = new TransactionsAdapter(activity, account.getWaehrung(), true);
            BankingApplication.getNavigator();

            // With a loaded model, the first 25 cached rows appear at once; otherwise only the
            // no-permission hint is shown and no load starts.
            if (getModel().isLoaded()) {
                account.setPagingOffset(0);
                getParams().applyRange(transactionAdapter, account.getPagingOffset(), 25);

                // When a fetch is due, alive accounts passing isAliveNonBelbeniaAccount load at
                // once, and so do accounts passing isBelbeniaAccount when account data is cached.
                // If that data is not cached, loading waits for authentication, and only if
                // ProviderBase initializes. Otherwise the account is only marked through
                // loadTransactionsNextTime. The expression groups as a || (b && c).
                if (account.shouldLoadTransactions()) {
                    if (account.isAliveNonBelbeniaAccount() || account.isBelbeniaAccount() && SessionManager.getInstance().bankState().hasCachedAccounts()) {
                        loadTransactions(true);
                    } else if (account.isBelbeniaAccount() && ProviderBase.getInstance().initialize(activity)) {
                        new RestrictedFunctionAuth<Serializable>(this) {
                            @Override
                            public void onNoTarget() {
                                loadTransactions(false);
                            }
                        }.authenticateWithoutTarget(null);
                    } else {
                        account.loadTransactionsNextTime();
                    }
                }
            } else {
                showInfoDialog(getString(R.string.transactions_no_permission_hint), null);
            }

            listView.setAdapter(transactionAdapter);
            listView.setOnItemClickListener(new TransactionItemClickListener());
            // Created here with the current permission, replacing any panel that
            // takePendingNavigation built lazily; checkPendingNavigation right after needs it to
            // be non-null.
            balanceHelper = BalancePanel.create(this, account.hasPermission(Permission.SALDENVERFBETRAGANZEIGEN));
            checkPendingNavigation();
            // The base setup runs last, once all views and the adapter exist.
            super.onCreateScreen(savedInstanceState);
        }

        @Override
        public Class<? extends Activity> resolveActivity(Class<? extends Activity> pendingActivity) {
            // Closes the screen when the account is no longer in the session's account list; the
            // method returns null in every case.
            if (SessionManager.getInstance().bankState().getAccount(getParams().getAccountKey()) == null) {
                closeScreen(false);
            }

            return null;
        }

        /**
         * With cached account data, ids 2 and 3 first need a TAN to be available; a failed check
         * returns true so the click counts as consumed. Without cached data, a current bank access
         * is required, otherwise false is returned. The user is authenticated, then accounts are
         * fetched, and FetchAccountsCallback resumes the action. True is returned as soon as
         * authentication starts, before the fetch completes.
         */
        private boolean handleAccountMenuItem(final MenuItem item) {
            if (SessionManager.getInstance().bankState().hasCachedAccounts()) {
                if (isTransactionMenuId(item.getItemId()) && !TanAvailabilityChecker.checkTanAvailable(this, item.getTitle())) {
                    return true;
                } else {
                    return handleMenuAction(item.getItemId());
                }
            } else {
                final BankAccess access =  SessionManager.getInstance().bankState().getCurrentAccess();

                if (access == null) {
                    return false;
                } else {
                    new RestrictedFunctionAuth<Serializable>(this) {
                        @Override
                        public void onNoTarget() {
                            int itemId = item.getItemId();
                            if (!isTransactionMenuId(itemId) || TanAvailabilityChecker.checkTanAvailable(TransactionsOverviewView.this, item.getTitle())) {
                                Caller caller = ServiceProvider.getInstance().createIssuerRequest(access.getBaseURL());
                                TransactionsOverviewView.this.enqueueRequest(caller, null, new FetchAccountsCallback(item), TransactionsOverviewView.this.getString(R.string.progress_get_accounts), true, true);
                            }
                        }
                    }.authenticateWithoutTarget(item.getTitle());

                    return true;
                }
            }
        }

        @Override
        public void writeState(Bundle state) {
            super.writeState(state);
            // Saves transactionsFinished so that handleClearTimers can still report it after the
            // activity is recreated.
            state.putBoolean(NativeBridge.decode(9333), transactionsFinished);
        }

        /**
         * Recursive walk: TextViews get the menu text colour, ViewGroups pass the call on to each
         * child, and null or other views are left alone.
         */
        private void applyTextColor(View v) {
            if (v != null) {
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), R.color.options_menu_item_text));

                } else if (v instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) v;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        applyTextColor(vg.getChildAt(i));
                    }
                }
            }
        }

        @Override
        public void onParamsLoaded(TransactionsPagingState params) {
            super.onParamsLoaded(params);
            String accountKey = params.getAccountKey();
            account = SessionManager.getInstance().bankState().findAccount(accountKey);
            if (account == null) {
                closeScreen(false);
            }
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
            super.onResultDelivered(requestCode, resultCode, data);
            // Both the account and the SearchView are resolved again, since either may still be
            // null at this point and both are used below.
            loadAccount();
            if (searchView == null && searchMenuItem != null) {
                searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            }
            if (resultCode == ResultCode.TRANSACTION_FINISHED) {
                transactionsFinished = true;
                activeFilter = null;
                listPosition = 0;
                filterSetView.setVisibility(View.GONE);
                defaultFilterView.setVisibility(View.VISIBLE);
                if (searchView != null) {
                    searchView.clearFocus();
                }
                defaultFilterView.requestFocus();
                // Collapsing the search item fires onMenuItemActionCollapse, which clears
                // searchText and rebuilds the list through onFilterRemoved.
                MenuItemCompat.collapseActionView(searchMenuItem);
                if (account.shouldLoadTransactions()) {
                    loadTransactions(true);
                }
            } else if (resultCode == ResultCode.FILTER_IS_SET) {
                TransactionFilter filter = TransactionFilter.getInstance();
                // The result extra is cast to the model's TransactionFilter type; a null value
                // takes the removal branch below.
                this.activeFilter = (de.belbenia.smartphone.android.banking.model.TransactionFilter) getResultExtra(data);
                if (activeFilter != null) {
                    defaultFilterView.setVisibility(View.GONE);
                    filterSetView.setVisibility(View.VISIBLE);
                    filterSetView.setFocusableInTouchMode(true);
                    if (searchView != null) {
                        searchView.clearFocus();
                    }
                    filterSetView.requestFocus();
                    // Refresh stays hidden while a filter is active; ClearFilterClickListener and
                    // onFilterRemoved make it visible again.
                    refreshMenuItem.setVisible(false);
                    applyFilterLabels();
                    EmptyViewHelper.attach(getActivity(), listView, AbsListView.LayoutParams.WRAP_CONTENT, getString(R.string.transactions_no_transactions));
                    listPosition = 0;
                    // Filters every in-memory transaction of the account, and the list starts at
                    // row 0.
                    filteredTransactions = filter.applyFilters(Arrays.asList(account.getUmsaetze()), activeFilter);
                    transactionAdapter.clear();
                    // With a search of three or more characters, the filter runs over the search
                    // matches instead, and populate gets false as its last argument, as in the
                    // search listener.
                    if (searchText != null && searchText.length() > 2) {
                        EmptyViewHelper.attach(getActivity(), listView, AbsListView.LayoutParams.WRAP_CONTENT, getString(R.string.search_no_results));
                        filteredTransactions = filter.applyFilters(allTransactions, activeFilter);
                        filter.populate(filteredTransactions, transactionAdapter, listPosition, false);
                    } else {
                        filter.populate(filteredTransactions, transactionAdapter, listPosition, true);
                    }

                    transactionAdapter.notifyDataSetChanged();
                    // The balance panel gets the filtered list together with the account currency.
                    showTransactions(filteredTransactions);
                } else {
                    activeFilter = null;
                    listPosition = 0;
                    filterSetView.setVisibility(View.GONE);
                    defaultFilterView.setVisibility(View.VISIBLE);
                    if (searchView != null) {
                        searchView.clearFocus();
                    }
                    defaultFilterView.requestFocus();
                    transactionAdapter.clear();
                    if (searchText != null && searchText.length() > 2) {
                        EmptyViewHelper.attach(getActivity(), listView, AbsListView.LayoutParams.WRAP_CONTENT, getString(R.string.search_no_results));
                        TransactionFilter.getInstance().populate(allTransactions, transactionAdapter, listPosition, false);
                        showTransactions(allTransactions);
                    } else {
                        EmptyViewHelper.attach(getActivity(), listView, AbsListView.LayoutParams.WRAP_CONTENT, getString(R.string.transactions_no_transactions));
                        // Without a search, the paged list is restored from row 0 up to the
                        // account's current paging offset, and the balance is redrawn.
                        getParams().applyRange(transactionAdapter, 0, account.getPagingOffset());
                        checkPendingNavigation();
                    }
                    transactionAdapter.notifyDataSetChanged();
                }

            }

        }

        @Override
        public void onRestoreState(Bundle state) {
            super.onRestoreState(state);
            transactionsFinished = state.getBoolean(NativeBridge.decode(9331));
        }

        @Override
        public boolean onMenuItemClicked(final MenuItem item) {
            int id = item.getItemId();
            if (account.isBelbeniaAccount()) {
                return handleAccountMenuItem(item);
            } else if (id != 2 && id != 3 || TanAvailabilityChecker.checkAccountTanAvailable(this, item.getTitle(), account.getKundenstamm().getZugang())) {
                return handleMenuAction(id);
            }

            return true;
        }

        /**
         * Hands a received page to the paging state, which updates the adapter; only a first page
         * scrolls the list back to the top.
         */
        private void loadWithFilter(TransactionPage page, boolean isFirstPage) {
            getParams().applyPage(transactionAdapter, page, isFirstPage, true);
            if (isFirstPage) {
                listView.setSelection(0);
            }
        }

        /**
         * Runs when search collapses: it restores the white background and the balance panel and
         * rebuilds the list from the filter state alone. Without a filter, the paged rows up to
         * the current offset return and refresh becomes visible. With a filter, it runs again over
         * all the account's transactions, starting from row 0.
         */
        private void onFilterRemoved(TransactionFilter filter) {
            EmptyViewHelper.attach(getActivity(), listView, AbsListView.LayoutParams.WRAP_CONTENT, getString(R.string.transactions_no_transactions));
            setWindowColor(Color.WHITE);
            searchView.clearFocus();
            if (activeFilter == null) {
                if (refreshMenuItem != null) {
                    refreshMenuItem.setVisible(true);
                }
                defaultFilterView.requestFocus();
                getParams().applyRange(transactionAdapter, 0, account.getPagingOffset());
                checkPendingNavigation();
            } else {
                filterSetView.requestFocus();
                listPosition = 0;
                filteredTransactions = filter.applyFilters(Arrays.asList(account.getUmsaetze()), activeFilter);
                transactionAdapter.clear();
                filter.populate(filteredTransactions, transactionAdapter, listPosition, true);
                transactionAdapter.notifyDataSetChanged();
                showTransactions(filteredTransactions);
            }
            balanceHelper.setPanelVisible(true);
        }

        @Override
        public void onTransactionsLoaded(TransactionPage page, Date changedTransactions, boolean isRefresh) {
            if (isRefresh && balanceHelper.isBalanceAvailable()) {
                startProgressUpdate();
            }
            if(isRefresh) {
                account.setPagingOffset(0);
                getParams().applyRange(transactionAdapter, account.getPagingOffset(), 25);
            } else {
                loadWithFilter(page, false);
            }
        }



        @Override
        public boolean prepareMenu(Menu menu) {
            loadAccount();
            boolean visible = false;
            if (takePendingNavigation()) {
                refreshMenuItem = menu.add(0, 1, 0, R.string.optionsmenu_item_refresh);
                visible = true;
            }

            if (SessionManager.getInstance().bankState().areTransactionsEnabled(null, false, true)) {
                menu.add(0, 2, 0, R.string.transaction_title);
                visible = true;
            }

            if (account.hasAnyPermission(Permission.SEPA_DAU_NEUINL, Permission.SEPA_DAU_NEUAUSL)) {
                menu.add(0, 3, 0, R.string.standing_order_create_title);
                visible = true;
            }
            addSearchMenu(menu);

            return visible;
        }

        @Override
        public void onLoadingChanged(boolean loading, boolean reachedEnd) {
            if (!loading && reachedEnd && balanceHelper.isBalanceAvailable() && account.isBelbeniaAccount()) {
                startProgressUpdate();
            }
        }

        private boolean isTransactionMenuId(int id) {
            // Ids 2 and 3 start payment flows, which is why they need a TAN check first.
            return id == 2 || id == 3;
        }

        /**
         * Runs after FetchAccountsCallback has stored fresh bank data, so each action is checked
         * again against it. The balance panel is refreshed when its availability no longer matches
         * the balance permission. At the end the menu is invalidated so it is rebuilt from the new
         * data.
         */
        private void handleMenuItemClick(MenuItem item) {
            String accountKey = getModel().getAccountKey();
            if (account.hasPermission(Permission.SALDENVERFBETRAGANZEIGEN) != balanceHelper.isBalanceAvailable()) {
                balanceHelper.refresh();
            }

            switch (item.getItemId()) {
                case 1:
                    if (account.hasPermission(Permission.UMSATZANZEIGE)) {
                        loadTransactions(false);
                    } else {
                        // Without transaction-display permission, the paging model and the list
                        // are cleared before the hint appears.
                        getModel().reset();
                        transactionAdapter.clear();
                        showInfoDialog(getString(R.string.transactions_no_permission_hint), null);
                    }
                    break;
                case 2:
                    if (SessionManager.getInstance().bankState().areTransactionsEnabled(null, false, true)) {
                        // The offline message appears only when a local database exists and there
                        // is no connection; without a database the flow starts even offline.
                        if (SessionManager.getInstance().isDatabaseExists() && !ConnectionOpener.isOnline(getContext())) {
                            showInfoDialog(R.string.info_no_connection, (DialogInterface.OnClickListener) null);
                        } else {
                            showFragmentWithArgs(TransactionProcessFragment.class, 0, new TransactionProcessFragment.TransactionParams(accountKey), RequestCode.TRANSACTION_REQUEST_CODE, null, -1);
                        }
                    } else {
                        showInfoDialog(formatString(R.string.transactions_no_function_permission_hint, new Object[]{item.getTitle()}), null);
                    }
                    break;
                case 3:
                    if (account.hasAnyPermission(Permission.SEPA_DAU_NEUINL, Permission.SEPA_DAU_NEUAUSL)) {
                        if (SessionManager.getInstance().isDatabaseExists() && !ConnectionOpener.isOnline(getContext())) {
                            showInfoDialog(R.string.info_no_connection, (DialogInterface.OnClickListener) null);
                        } else {
                            showFragmentWithArgs(TransactionProcessFragment.class, 0, new TransactionProcessFragment.TransactionParams(accountKey, new StandingOrder()), null, -1);
                        }
                    } else {
                        showInfoDialog(formatString(R.string.transactions_no_function_permission_hint, new Object[]{item.getTitle()}), null);
                    }
            }

            invalidateMenu();
        }

        public void showTransactions(List<AccountTransaction> transactions) {
            balanceHelper.showTransactions(transactions, account.getWaehrung());
        }

        /**
         * Task started after authentication in handleAccountMenuItem; it keeps the clicked item so
         * the action can resume once account data arrives.
         */
        private final class FetchAccountsCallback extends BankingTask<Void, PersonListHolder, Void> {

            private final MenuItem menuItem;


            private FetchAccountsCallback(MenuItem item) {
                super(TransactionsOverviewView.this, true, true, BankingApplication.getRouter(TransactionsOverviewView.this.getActivity()));
                this.menuItem = item;
            }


            @Override
            public void onSuccessHook(Request<Void, Void> request, PersonListHolder result) {
                // The fetched data must be stored before handleMenuItemClick runs, because that
                // method reads permissions and session state from it.
                SessionManager.getInstance().setBankDataAndFlag(result);
                handleMenuItemClick(menuItem);
            }

        }

        /**
         * Lets the launcher's base success handling update the accounts, then redraws the balance
         * from them.
         */
        private final class UpdateTransactionsCallback extends AccountTransferLauncher.AccountsUpdateTask {
            private UpdateTransactionsCallback() {
                super(TransactionsOverviewView.this, true, true);
            }

            @Override
            public void onSuccessHook(Request<AccountNumberList, Void> request, AccountBalanceHolder balanceHolder) {
                super.onSuccessHook(request, balanceHolder);
                checkPendingNavigation();
            }


        }

        /**
         * Handles two kinds of rows: one holding a transaction opens its details, and one whose
         * adapter item is null acts as a load-more row that adds 25 rows.
         */
        private class TransactionItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String accountKey = getModel().getAccountKey();

                // Positions include header views, so they are shifted to adapter indexes; a tap on
                // a header gives a negative index and is ignored.
                int itemPosition = position - listView.getHeaderViewsCount();

                if (itemPosition >= 0) {
                    AccountTransaction transaction = transactionAdapter.getItem(itemPosition);
                    if (transaction != null) {
                        // Marks the transaction as seen, saves it and refreshes the list before
                        // opening the details screen.
                        transaction.setUnseen(false);
                        transaction.save();
                        transactionAdapter.notifyDataSetChanged();
                        // For accounts passing isBelbeniaAccount, a missing own name is filled
                        // from the depositor of this account key before the details screen
                        // receives the transaction.
                        if (transaction.getResolvedEigenerName() == null && account.isBelbeniaAccount()) {
                            transaction.setKontoInhaber(SessionManager.getInstance().bankState().getDepositor(accountKey).getName());
                        }

                        ActivityNavigator.launchWithArg(getActivity(), TransactionDetailsActivity.class, new TransactionDetailsActivity.DetailsRequest(transaction, accountKey));
                    } else if (position > 0) {
                         // With a local database, every row is local. Without a filter, the next
                         // 25 rows come from the paging state: an offset of 50 shows rows 50 up to
                         // 75. With a filter, they come from the filtered list.
                         if (SessionManager.getInstance().isDatabaseExists()) {
                            if (activeFilter == null) {
                                int listEnd = account.getPagingOffset() + 25;
                                getParams().applyRange(transactionAdapter, account.getPagingOffset(), listEnd);
                            } else {
                                listPosition = listPosition + 25;
                                TransactionFilter.getInstance().populate(filteredTransactions, transactionAdapter, listPosition, true);
                            }
                        } else {
                            if(activeFilter == null) {
                                // A server page is requested only if the account has not fetched
                                // everything and holds no cached rows past the current offset;
                                // otherwise the next 25 cached rows are shown.
                                boolean hasData = account.getUmsaetze() != null && account.getUmsaetze().length > account.getPagingOffset();
                                if (!account.hasFetchedAllTransactions() && !hasData && !SessionManager.getInstance().isDatabaseExists()) {
                                    transactionLoader.loadTransactionsPage(account, true, false);
                                } else {
                                    int listEnd = account.getPagingOffset() + 25;
                                    getParams().applyRange(transactionAdapter, account.getPagingOffset(), listEnd);
                                }
                            }else{
                                // Filtered paging moves listPosition forward by 25 on each tap:
                                // the first tap populates from index 25, the second from 50.
                                listPosition = listPosition + 25;
                                TransactionFilter.getInstance().populate(filteredTransactions, transactionAdapter, listPosition, true);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Acts only when no search is typed or the search has three or more characters. With a
         * local database, it opens the filter screen for a result. Without one, each tap only
         * requests another page until hasFetchedAllTransactions holds, and the filter screen opens
         * after that.
         */
        private class FilterClickListener implements android.view.View.OnClickListener {
            @Override
            public void onClick(View v) {
                if(searchText == null || searchText.length() > 2) {
                    if (SessionManager.getInstance().isDatabaseExists()) {
                        navigateWithArgForResult(TransactionFilterActivity.class, new TransactionFilterActivity.FilterHolder(activeFilter), RequestCode.FILTER_START_CODE);
                    } else {
                        if (!account.hasFetchedAllTransactions()) {
                            transactionLoader.loadTransactionsPage(TransactionsOverviewView.this.account, true, false);
                        } else {
                            navigateWithArgForResult(TransactionFilterActivity.class, new TransactionFilterActivity.FilterHolder(activeFilter), RequestCode.FILTER_START_CODE);
                        }
                    }
                }
            }
        }
        /**
         * Uses the same search-length guard as opening the filter. It clears the filter, then
         * shows either the search matches alone or, without a search, the paged rows from 0 up to
         * the current offset with refresh visible again.
         */
        private class ClearFilterClickListener implements android.view.View.OnClickListener {
            @Override
            public void onClick(View v) {
                if(searchText == null || searchText.length() > 2) {
                    activeFilter = null;
                    listPosition = 0;
                    transactionAdapter.clear();
                    filterSetView.setVisibility(View.GONE);
                    defaultFilterView.setVisibility(View.VISIBLE);
                    defaultFilterView.setFocusableInTouchMode(false);
                    if (searchText != null && searchText.length() > 2) {
                        TransactionFilter.getInstance().populate(allTransactions, transactionAdapter, listPosition, false);
                    } else {
                        if (searchText == null) {
                            refreshMenuItem.setVisible(true);
                        }
                        getParams().applyRange(transactionAdapter, 0, account.getPagingOffset());
                        checkPendingNavigation();
                    }
                    transactionAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Opening the search empties the list and shows a prompt as the empty view. It tints the
         * window with the pending colour and hides the balance panel until a query of three or
         * more characters arrives.
         */
        private class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
            private SearchExpandListener() {
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                transactionAdapter.clear();
                transactionAdapter.notifyDataSetChanged();
                EmptyViewHelper.attach(getActivity(), listView, AbsListView.LayoutParams.WRAP_CONTENT, NativeBridge.decode(16875));
                setWindowColor(ContextCompat.getColor(getContext(), R.color.pending_color));
                balanceHelper.setPanelVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // searchText is cleared before onFilterRemoved, so that the handlers checking it
                // afterwards see that no search is active.
                searchText = null;
                TransactionFilter filter = TransactionFilter.getInstance();
                onFilterRemoved(filter);
                return true;
            }

        }

        private class SearchQueryListener implements SearchView.OnQueryTextListener {
            private SearchQueryListener() {
            }

            /**
             * Every change hides refresh. At three or more characters, the account's transactions
             * are matched in memory, narrowed by the active filter if there is one, and shown from
             * listPosition together with the balance panel. Shorter text returns to the empty
             * prompt state.
             */
            @Override
            public boolean onQueryTextChange(String newText) {
                getModel().getAccountKey();
                searchText = newText;
                if (refreshMenuItem != null) {
                    refreshMenuItem.setVisible(false);
                }
                setWindowColor(Color.WHITE);
                TransactionFilter filter = TransactionFilter.getInstance();
                if (searchText.length() > 2) {
                    EmptyViewHelper.attach(getActivity(), listView, AbsListView.LayoutParams.WRAP_CONTENT, getString(R.string.search_no_results));
                    setWindowColor(Color.WHITE);
                    getParams().log(searchText);
                    // Rebuilt from scratch on each change: typing a fourth letter matches again
                    // over all the account's transactions rather than narrowing the previous
                    // result.
                    allTransactions = new ArrayList<>();

                    for(AccountTransaction transaction:account.getUmsaetze()){
                        if(TransactionFilter.getInstance().matchesSearch(transaction, searchText)){
                            allTransactions.add(transaction);
                        }
                    }
                    List<AccountTransaction> list;
                    if(activeFilter != null){
                        list = filter.applyFilters(allTransactions, activeFilter);
                    }else{
                       list = allTransactions;
                    }
                    transactionAdapter.clear();
                    filter.populate(list, transactionAdapter, listPosition, false);
                    transactionAdapter.notifyDataSetChanged();
                    showTransactions(list);
                    balanceHelper.setPanelVisible(true);
                } else {
                    transactionAdapter.clear();
                    transactionAdapter.notifyDataSetChanged();
                    EmptyViewHelper.attach(getActivity(), listView, AbsListView.LayoutParams.WRAP_CONTENT, NativeBridge.decode(16874));
                    setWindowColor(ContextCompat.getColor(getContext(), R.color.pending_color));
                    balanceHelper.setPanelVisible(false);
                    // While the query is under three characters, another page is requested as long
                    // as the account has not fetched all its transactions.
                    if(!account.hasFetchedAllTransactions()) {
                        transactionLoader.loadTransactionsPage(TransactionsOverviewView.this.account, false, false);
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only takes focus away from the field; the matching already ran in
                // onQueryTextChange.
                searchView.clearFocus();
                return true;
            }
        }
    }
}
