/*
 * Dashboard widget that shows up to eight of the newest transactions of one chosen account, either
 * as a one-column pager with one page per transaction or as a two-column list. create wires one
 * LatestTransactionsWidget into both slot types; whichever slot builds its cell clears the other
 * slot's cell field, and the new cell registers itself in listCell or pagerCell, so later display
 * updates reach only the cell currently shown. The account comes from the stored last selection or
 * else a default from the first account group, and it is replaced when the account selection
 * screen returns a result. Cached transactions are shown first; refreshes go through a lazily
 * created TransactionsController or a background logon, and the callbacks onTransactionsLoaded and
 * onRefreshDone redraw the current cell from the account's getUmsaetze().
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountSelectionActivity;
import de.belbenia.smartphone.android.banking.frontend.common.LogonController;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.common.frontend.control.RefreshController;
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

import app.session.AppSettings;
import app.session.SessionManager;
import app.banking.order.TransactionPage;
import app.log.FormatUtils;
import app.log.AppLogFacade;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.messages.TouchUtils;
import ui.actionbar.ActionBarTheme;
import app.strings.NativeBridge;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

public class LatestTransactionsWidget extends DashboardItem implements AccountListManager.AccountListView, ResizableWidget.ActionListener, TransactionsController.TransactionsListener {
    /**
     * Cap applied by limitTransactions: an array of 12 transactions is cut to its first 8 (indices
     * 0 to 7), while one of 5 is shown whole.
     */
    private static final int MAX_TRANSACTIONS = 8;

    private ToolbarWidget toolbar;
    /**
     * Header used when the widget's span X is 2. It is created eagerly, unlike toolbar, which
     * initToolbar creates on the first createView.
     */
    private ToolbarTextWidget titleWidget = new ToolbarTextWidget(2003);
    private TransactionsController controller;
    /**
     * Account whose transactions are shown. Null means no eligible account was found, and the
     * cells then show the empty placeholder.
     */
    private BankContract account;
    /**
     * Set by setEnabled and refreshView. Once true, onBuild without cached accounts resolves the
     * account directly instead of asking AccountListManager to load accounts.
     */
    private boolean accountsRequested;
    /**
     * Set by clearView. It stops onBuild from registering this widget with AccountListManager and
     * starting an account load.
     */
    private boolean cancelled;
    /**
     * Each cell stores itself here in its createView, and each slot's createWidgets nulls the
     * other field, so display updates go to one cell only.
     */
    private ListSlot.ListCell listCell;
    private PagerSlot.PagerCell pagerCell;

    /**
     * Prefers the account stored by the last selection and falls back to findDefaultAccount. The
     * bound view must exist, because its context is needed to read the settings.
     */
    private BankContract resolveAccount() {
        Context context = getBoundView().getContext();
        BankContract lastAccount = loadLastAccount(context);

        if (lastAccount != null) {
            return lastAccount;
        }
        return findDefaultAccount();
    }

    /**
     * Returns the first account of the first group that passes the filter and either has
     * getSparte() equal to 2 or holds UMSATZANZEIGE. Each way of finding nothing logs a debug
     * message and returns null.
     */
    private BankContract findDefaultAccount() {
        AccountGroup[] groups = SessionManager.getInstance().bankState().getGroupedAccounts(new AccountFilter(true, false, false));

        if (groups == null || groups.length <= 0) {
            AppLogFacade.logDebug(LatestTransactionsWidget.class.getName(), NativeBridge.getString(3532));
            return null;
        }

        // Only the first group is searched, so accounts in later groups never become the default,
        // although updateTitleCount counts them.
        AccountGroup group = groups[0];
        BankContract[] accounts = group.getVertragsgegenstaende();

        if (accounts == null || accounts.length <= 0) {
            AppLogFacade.logDebug(LatestTransactionsWidget.class.getName(), NativeBridge.getString(3531));
            return null;
        }

        // The same filter flags used to build the groups are applied again to each single account.
        AccountFilter filter = new AccountFilter(true, false, false);

        for (BankContract a : group.getVertragsgegenstaende()) {
            if (filter.accept(a) && (a.getSparte() == 2
                    || a.hasPermission(Permission.UMSATZANZEIGE))) {
                return a;
            }
        }
        AppLogFacade.logDebug(LatestTransactionsWidget.class.getName(), NativeBridge.getString(3530));
        return null;
    }

    /**
     * One-by-one slot. It inherits the service field from ListSlot, so create can wire both slot
     * kinds in one loop, and it swaps the list cell for a PagerCell.
     */
    private static class PagerSlot extends ListSlot {
        private PagerSlot() {
            this(1, 1);
        }

        private PagerSlot(int spanX, int spanY) {
            super(spanX, spanY);
        }

        @Override
        public GridCell[] createWidgets(Context context, int w, int h) {
            // Clearing listCell routes later updates to the pager cell, which registers itself in
            // pagerCell once its view is created.
            getService().listCell = null;

            PagerCell cell = new PagerCell();
            cell.context = context;

            // applyAccountKey sets or clears the header label depending on the widget's current
            // span.
            if (service.account != null) {
                service.applyAccountKey();
            }
            return new GridCell[]{cell};
        }

        @Override
        public LatestTransactionsWidget getService() {
            return service;
        }

        private final class PagerCell extends GridCell {
            private Context context;
            private ControlPagerAdapter<PagerItem> pager;

            @Override
            public View createView() {
                // Registering here lets the outer widget's showCachedTransactions and the load
                // callbacks find this cell.
                getService().pagerCell = this;

                View view = getService().getBoundView().inflateLayout(R.layout.default_paging);
                pager = PagerFactory.createPager(view);

                // Updates the account-change icon before any content is set.
                service.updateTitleCount();

                // With no logged-in user but an existing database, the account is resolved anew
                // and its cached transactions are shown. Otherwise the account already held is
                // shown directly. A missing account gives the single placeholder page.
                if (SessionManager.getInstance().bankState().getCurrentUser() == null && SessionManager.getInstance().isDatabaseExists()) {
                    service.account = service.resolveAccount();

                    if (service.account != null) {
                        service.showCachedTransactions(service.account);
                        service.applyAccountKey();
                    } else {
                        setItems(null);
                    }
                } else {
                    if (service.account != null) {
                        setItems(service.limitTransactions(service.account.getUmsaetze()));
                    } else {
                        setItems(null);
                    }
                }
                return view;
            }

            /**
             * Rebuilds the pages on the UI thread: clear, then one placeholder page for null or
             * empty input, or one page per transaction in array order, so 3 transactions give 3
             * pages. The pager field must already be set by createView.
             */
            private void setItems(final AccountTransaction[] items) {
                service.getBoundView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pager.clear();

                        if (items == null || items.length == 0) {
                            pager.addItem(new PagerItem());
                        } else {
                            for (AccountTransaction d : items) {
                                PagerItem item = new PagerItem(d);
                                pager.addItem(item);
                            }
                        }
                    }
                });
            }

            /**
             * One pager page. A null transaction marks the placeholder page.
             */
            private final class PagerItem extends ViewControl {
                private AccountTransaction transaction;

                private PagerItem() {
                }

                private PagerItem(AccountTransaction transaction) {
                    this.transaction = transaction;
                }

                @Override
                public View createView() {
                    // The placeholder page is clickable too and opens the same transaction
                    // overview as a real page.
                    if (transaction == null) {
                        TextView empty = new TextView(context);
                        empty.setText(R.string.transactions_no_transactions);
                        empty.setGravity(Gravity.CENTER_VERTICAL);
                        empty.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                service.openTransactions();
                            }
                        });
                        return empty;
                    }
                    TransactionItem t = TransactionItem.fromTransaction(transaction);

                    View view = LayoutInflater.from(context).inflate(R.layout.widget_last_transactions_small_page, null);

                    TextView lblPartner = (TextView) view.findViewById(R.id.lbl_empfaenger);
                    TextView lblExtra = (TextView) view.findViewById(R.id.lbl_verwendungszweck);
                    TextView lblAmount = (TextView) view.findViewById(R.id.lbl_umsatz_betrag);

                    // The partner label takes its colour from the current action bar theme; the
                    // amount colour depends on the amount's sign.
                    int textColorId = ActionBarTheme.getCurrent().getTextColor(2003);
                    lblPartner.setTextColor(ContextCompat.getColor(context, textColorId));
                    lblPartner.setText(t.getCounterpartyName());
                    lblExtra.setText(t.getExtraInfo());
                    BigDecimal amount = t.getAmount();

                    if (amount != null) {
                        int colorResourceId;
                        // Negative amounts, for example -12.50 with signum -1, use
                        // negative_balance; zero and positive amounts use black.
                        if (amount.signum() < 0) {
                            colorResourceId = R.color.negative_balance;
                        } else {
                            colorResourceId = R.color.black;
                        }

                        lblAmount.setTextColor(ContextCompat.getColor(context, colorResourceId));
                        // The amount is formatted with the widget account's getWaehrung(), not
                        // with a value taken from the transaction.
                        lblAmount.setText(FormatUtils.formatAmountWithUnit(amount.doubleValue(), service.account.getWaehrung()));
                    } else {
                        // A missing amount clears the text and leaves the label's colour
                        // unchanged.
                        lblAmount.setText(null);
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            service.openTransactions();
                        }
                    });
                    return view;
                }
            }
        }
    }

    /**
     * Two-by-one slot. service stays null until create assigns it, so createWidgets and createCell
     * must run only after create has returned.
     */
    private static class ListSlot extends DashboardSlot {
        public LatestTransactionsWidget service;

        private ListSlot() {
            this(2, 1);
        }

        private ListSlot(int spanX, int spanY) {
            super(spanX, spanY);
        }

        @Override
        public GridCell[] createWidgets(Context context, int w, int h) {
            // Clearing pagerCell routes later updates to the list cell, which registers itself in
            // listCell in createView.
            getService().pagerCell = null;

            GridCell cell = createCell(context);
            return new GridCell[]{cell};
        }

        public LatestTransactionsWidget getService() {
            return service;
        }

        /**
         * Builds the list cell and refreshes the header label when an account is already held.
         */
        private ListCell createCell(Context context) {
            ListCell cell = new ListCell();
            cell.context = context;
            if (service.account != null) {
                service.applyAccountKey();
            }
            return cell;
        }

        private class ListCell extends GridCell implements RefreshController.Reloadable {
            private Context context;
            private ControlPagerAdapter<TransactionListControl> pager;
            private TransactionsAdapter adapter;

            @Override
            public View createView() {
                getService().listCell = this;
                // A new adapter is built on each createView, so items set before this call are
                // lost. The list control added below shows this adapter.
                adapter = new TransactionsAdapter(getService().getBoundView().getActivity(), NativeBridge.getString(12435), false);

                View view = getService().getBoundView().inflateLayout(R.layout.default_paging);
                pager = PagerFactory.createPager(view);

                service.updateTitleCount();

                // Same branching as the pager cell: without a logged-in user but with a database,
                // the account is resolved anew and its cache shown; otherwise the held account's
                // transactions are shown directly.
                if (SessionManager.getInstance().bankState().getCurrentUser() == null && SessionManager.getInstance().isDatabaseExists()) {
                    service.account = service.resolveAccount();

                    if (service.account != null) {
                        service.showCachedTransactions(service.account);
                        service.applyAccountKey();
                    } else {
                        setItems(null);
                    }
                } else {
                    if (service.account != null) {
                        setItems(service.limitTransactions(service.account.getUmsaetze()));
                    } else {
                        setItems(null);
                    }
                }
                // The single list page is added after the adapter already holds its items.
                pager.addItem(new TransactionListControl(adapter));

                return view;
            }

            /**
             * Unlike the pager cell, this updates the adapter on the calling thread. A null array
             * is handed straight to the adapter.
             */
            private void setItems(final AccountTransaction[] headers) {
                adapter.clear();
                adapter.setItems(headers);
                adapter.notifyDataSetChanged();
            }

            private final class TransactionListControl extends ListControl<TransactionsAdapter> {
                private TransactionListControl(TransactionsAdapter adapter) {
                    super(context, adapter, true);
                }

                @Override
                public void onStart() {
                    // Attaches an empty view with the no-transactions text, shown while the
                    // adapter holds no rows.
                    Activity activity = service.getBoundView().getActivity();
                    EmptyViewHelper.attach(getContext(), getListView(), ListView.LayoutParams.WRAP_CONTENT,
                            activity.getString(R.string.transactions_no_transactions));
                }

                @Override
                public void reload() {
                    // Accounts for which isBelbeniaAccount() is true go through
                    // requestTransactions, which may log on first. Other accounts reload only with
                    // UMSATZANZEIGE; without it this does nothing.
                    if (service.account == null) {
                        return;
                    }
                    if (service.account.isBelbeniaAccount()) {
                        service.requestTransactions(service.account);
                    } else if (service.account.hasPermission(Permission.UMSATZANZEIGE)) {
                        service.loadAccount(service.account);
                    }
                }

                @Override
                public void configureList() {
                    super.configureList();

                    // Touch feedback is linked to the pager. A tap on any row opens the overview
                    // of the whole account, whatever the row's position.
                    ListView listView = getListView();
                    TouchUtils.setPressedOnTouch(listView, pager);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (service.account != null) {
                                service.openTransactions();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Private, so instances come only from create, which also links the slots back to the widget.
     */
    private LatestTransactionsWidget(DashboardItem parent, DashboardSlot[] slots) {
        super(10003, parent, slots);
    }

    /**
     * Entfernt den Listener.
     */
    private void clearListener() {
        // Sets AccountListManager's listener to null whoever registered it. It is called from
        // onBindAnimated after onBuild may have registered this widget.
        AccountListManager.setListener(null);
    }

    /**
     * Setzt den Top-Header-Text.
     */
    private void applyAccountKey() {
        // At span X 2 the label is the shortened IBAN of account, which must then be non-null. At
        // any other span the label is cleared.
        if (getSpanX() == 2) {
            setLabel(shortIban(account));
        } else {
            setLabel(null);
        }
    }

    /**
     * Öffnet die Umsätze für das aktuelle Konto.
     */
    private void openTransactions() {
        // With a database, or once all transactions were fetched, it navigates to
        // TransactionsOverviewActivity with a paging state keyed by the account. Otherwise it asks
        // the controller to refresh the account with the flag true, and does nothing if no bound
        // view allowed a controller.
        if (account != null) {
            if (SessionManager.getInstance().isDatabaseExists() || account.hasFetchedAllTransactions()) {
                TransactionsPagingState pagingState = new TransactionsPagingState(null,
                        account.getAccountKey(), true);
                getBoundView().getHostFragment().navigateWithArg(TransactionsOverviewActivity.class, pagingState);
            } else {
                ensureController();
                if (controller != null) {
                    controller.refreshAccount(account, true);
                }
            }
        }
    }

    /**
     * Zeigt das Symbol zum Kontowechsel nur, wenn mehr als ein Konto vorhanden ist.
     */
    private void updateTitleCount() {
        // Counts accounts over all groups, not only the first one. For example, groups with 1 and
        // 2 accounts give 3, so the change icon is shown. A count of 0 or 1 passes 0 instead of an
        // icon resource.
        AccountGroup[] groups = SessionManager.getInstance().bankState().getGroupedAccounts(new AccountFilter(true, false, false));

        int accountCount = 0;

        if (groups != null && groups.length > 0) {
            for (AccountGroup g : groups) {
                BankContract[] accounts = g.getVertragsgegenstaende();

                if (accounts != null) {
                    accountCount += accounts.length;
                }
            }
        }

        // At span 2 the title widget gets a string resource as its icon; at other spans the
        // toolbar gets a drawable.
        if (getSpanX() == 2) {
            if (titleWidget != null) {
                if (accountCount <= 1) {
                    titleWidget.setRightIcon(0);
                } else {
                    titleWidget.setRightIcon(R.string.account_change);
                }
            }
        } else {
            if (toolbar != null) {
                if (accountCount <= 1) {
                    toolbar.setRightIcon(0);
                } else {
                    toolbar.setRightIcon(R.drawable.configure);
                }
            }
        }
    }

    /**
     * Null and empty input both give null, so the cells show their placeholder. Arrays of up to
     * eight entries are returned as the same array; longer ones are copied down to the first
     * eight.
     */
    private AccountTransaction[] limitTransactions(AccountTransaction[] all) {
        if (all == null || all.length == 0) {
            return null;
        }
        if (all.length > MAX_TRANSACTIONS) {
            return Arrays.copyOfRange(all, 0, MAX_TRANSACTIONS);
        }
        return all;
    }

    /**
     * Chooses between showing cached data and starting a load, based on whether a database exists,
     * the account kind, login state and staleness. account must be non-null.
     */
    private void loadAccountData(BankContract account) {
        boolean hasDatabase = SessionManager.getInstance().isDatabaseExists();
        UserAccount currentUser = SessionManager.getInstance().bankState().getCurrentUser();

        // The title count is posted to the UI thread, and only when a view with an activity is
        // bound.
        if (getBoundView() != null && getBoundView().getActivity() != null) {
            getBoundView().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTitleCount();
                }
            });
        }
        // Without a database, stale accounts go to requestTransactions, which returns at once for
        // accounts where isBelbeniaAccount() is false.
        if (!hasDatabase) {
            if (account.shouldLoadTransactions()) {
                requestTransactions(account);
            } else {
                showCachedTransactions(account);
            }
        } else {
            // The cache is always shown first. A request follows only for a logged-in user when
            // the data is stale or missing from the database.
            if (account.isBelbeniaAccount()) {
                if (currentUser == null) {
                    showCachedTransactions(account);
                } else {
                    showCachedTransactions(account);
                    if (account.shouldLoadTransactions() || !account.hasTransactionsInDatabase()) {
                        // Cached getUmsaetze() are cleared when the database holds no transactions
                        // for this account, before new ones are requested.
                        if (!account.hasTransactionsInDatabase()) {
                            account.clearUmsaetze();
                        }
                        requestTransactions(account);
                    }
                }
            } else {
                // Other accounts show their cache and load only with a used PIN, when stale and
                // when holding UMSATZANZEIGE. getKundenstamm() and getZugang() must be non-null.
                showCachedTransactions(account);
                boolean hasPin = account.getKundenstamm().getZugang().getUsedPIN() != null;
                if (hasPin) {
                    if (account.shouldLoadTransactions() && account.hasPermission(Permission.UMSATZANZEIGE)) {
                        loadAccount(account);
                    }
                }
            }
        }
    }

    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent b) {
        // The toolbar is created once, on the first call, with its icons; later calls reuse it.
        if (toolbar == null) {
            initToolbar(b.getContext());

            toolbar.setLeftIcon(R.drawable.menu_impressum);
            toolbar.setRightIcon(R.drawable.configure);
        }
        ResizableWidget widget;
        // A span of 2 uses the title widget, any other span uses the toolbar, and this widget
        // receives the header's click events in both cases.
        if (getSpanX() == 2) {
            titleWidget.setLeftIcon(R.string.transactions_overview);
            titleWidget.setRightIcon(R.string.account_change);

            widget = titleWidget;
        } else {
            widget = toolbar;
        }
        widget.setListener(this);

        return new DashboardWidgetHolder(b, this, widget, false, true);
    }

    @Override
    public void onLeftClick() {
        openTransactions();
    }

    /**
     * Opens the account selection for result. The answer arrives in handleActivityResult, which
     * onBind registered for this request code.
     */
    @Override
    public void onRightClick() {
        Resources resources = getBoundView().getContext().getResources();
        String hint = resources.getString(R.string.account_selection_default_prompt);
        getBoundView().getHostFragment().navigateWithArgForResult(AccountSelectionActivity.class,
                new AccountSelectionActivity.AccountSelectionParams(AccountSelectionActivity.AccountFilterType.LIST_LAST_TRANSACTIONS, hint),
                RequestCode.REQUEST_ACCOUNT_SELECTION);
    }

    @Override
    public void onCenterClick() {
    }

    /**
     * Acts only on an OK result for the account selection, and returns true in every case. The
     * result extra is an account key; both the key and the IBAN are stored, so loadLastAccount
     * picks this account on the next resolve.
     */
    @Override
    public boolean handleActivityResult(RequestCode request, ResultCode result, Intent data) {
        if (request == RequestCode.REQUEST_ACCOUNT_SELECTION && result == ResultCode.RESULT_OK) {
            String selected = (String) getBoundView().getHostFragment().getResultExtra(data);

            BankContract newAccount = SessionManager.getInstance().bankState().findAccount(selected);

            if (newAccount != null) {
                account = newAccount;
                Context context = getBoundView().getContext();
                AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(context);
                settings.setLastTransactionsAccountKey(selected, context);
                settings.setLastTransactionsAccountIban(newAccount.getIban(), context);

                // The current cell is emptied to its placeholder until new data arrives, and the
                // label is updated for the new account.
                if (listCell != null) {
                    listCell.setItems((AccountTransaction[]) null);
                } else {
                    pagerCell.setItems((AccountTransaction[]) null);
                }
                applyAccountKey();

                // Without a logged-in user the cache is shown here, and loadAccountData may show
                // it again.
                if (SessionManager.getInstance().bankState().getCurrentUser() == null) {
                    showCachedTransactions(newAccount);
                }
                loadAccountData(newAccount);
            }
        }
        return true;
    }

    @Override
    public boolean isRestorable() {
        return true;
    }

    /**
     * With no bound view the account is dropped. Otherwise it is resolved anew, and null means
     * nothing is shown or loaded.
     */
    @Override
    public void setEnabled(boolean refresh) {
        accountsRequested = true;

        if (getBoundView() == null) {
            account = null;
            return;
        }
        account = resolveAccount();

        // For accounts where isBelbeniaAccount() is true, this returns before labelling or loading
        // anything.
        if (account == null || account.isBelbeniaAccount()) {
            return;
        }
        applyAccountKey();
        updateTitleCount();

        showCachedTransactions(account);

        // A load starts only with UMSATZANZEIGE, only when the data is stale, and only when a PIN
        // was used or refresh is true.
        boolean hasPin = account.getKundenstamm().getZugang().getUsedPIN() != null;

        if (account.hasPermission(Permission.UMSATZANZEIGE)) {
            showCachedTransactions(account);
            if (hasPin || refresh) {
                if (account.shouldLoadTransactions()) {
                    loadAccount(account);
                }
            }
        }
    }

    @Override
    public void onBind(DashboardFragment<?, ?>.DashboardContent b) {
        // Routes results for the account selection request to handleActivityResult.
        b.registerWidget(RequestCode.REQUEST_ACCOUNT_SELECTION, this);
    }

    /**
     * With cached accounts it resolves and loads. Without them it either resolves once accounts
     * were requested, or, unless cancelled, registers this widget with AccountListManager and
     * starts loading the accounts given by MainActivity.takePendingFavorites().
     */
    @Override
    public void onBuild() {
        ensureController();

        if (SessionManager.getInstance().bankState().hasCachedAccounts()) {
            AccountGroup[] groups = SessionManager.getInstance().bankState().getGroupedAccounts(new AccountFilter(true, false, false));
            if (groups != null && groups.length > 0) {
                account = resolveAccount();
                if (account != null) {
                    applyAccountKey();
                    loadAccountData(account);
                }
            }
        } else {
            if (accountsRequested) {
                if (account == null) {
                    account = resolveAccount();
                }
                if (account != null) {
                    applyAccountKey();
                    loadAccountData(account);
                }
            } else if (!cancelled) {
                AccountListManager.setListener(this);
                AccountListManager.getInstance().loadAccountsByIds(MainActivity.takePendingFavorites());
            }
        }
    }

    /**
     * With no account held it runs onBuild first, which may resolve one, and then loads data for
     * whichever account is held afterwards.
     */
    public void notifyChanged() {
        if (account == null) {
            onBuild();
        }
        if (account != null) {
            loadAccountData(account);
        }
    }

    @Override
    public void clearView() {
        // Later onBuild calls no longer register the listener or start loading accounts.
        cancelled = true;
    }

    /**
     * Always resolves the account anew, replacing the current one, and loads only when the new
     * account holds UMSATZANZEIGE.
     */
    @Override
    public void refreshView() {
        accountsRequested = true;
        this.account = resolveAccount();

        if (account == null) {
            return;
        }
        applyAccountKey();

        if (account.hasPermission(Permission.UMSATZANZEIGE)) {
            loadAccountData(account);
        }
    }

    @Override
    public void onBindAnimated(DashboardFragment<?, ?>.DashboardContent b, boolean added) {
        super.onBindAnimated(b, added);
        clearListener();
    }

    /**
     * Looks the account up by the stored key first and then by the stored IBAN. With a database, a
     * missing or inactive account gives null; without one, an inactive account is still returned.
     */
    private BankContract loadLastAccount(Context context) {
        AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(context);
        String key = settings.getLastTransactionsAccountKey();
        BankContract account = null;

        if (key != null) {
            account = SessionManager.getInstance().bankState().findAccount(key);
        }
        if (account == null) {
            key = settings.getLastTransactionsAccountIban();
            if (key != null) {
                account = SessionManager.getInstance().bankState().findAccount(key);
            }
        }
        if (SessionManager.getInstance().isDatabaseExists()) {
            if (account == null || account.isInactive()) {
                return null;
            }
        }
        return account;
    }

    /**
     * Prefix from NativeBridge plus the IBAN's last ten characters; a 22-character IBAN yields the
     * characters from index 12 on. The IBAN must be at least ten characters long.
     */
    private String shortIban(BankContract account) {
        String iban = account.getIban();
        return NativeBridge.getString(3533) + iban.substring(iban.length() - 10);
    }

    /**
     * The controller is created only when a view is bound; later calls point it at the current
     * holder. Callers check for null because it can stay unset.
     */
    private void ensureController() {
        DashboardWidgetHolder holder = getBoundView();

        if (controller == null) {
            if (holder != null) {
                controller = new TransactionsController(holder.getHostFragment(), holder, this);
            }
        } else if (holder != null) {
            controller.setDashboard(holder);
        }
    }

    private void requestTransactions(BankContract account) {
        // Only accounts where isBelbeniaAccount() is true are requested. Everything else is
        // ignored.
        if (account == null || !account.isBelbeniaAccount()) {
            return;
        }
        final SessionManager manager = SessionManager.getInstance();

        // When logged out, a logon runs on a new thread with empty callbacks, so this call
        // requests no transactions itself. When logged in, the controller refreshes the account
        // with the flag false.
        if (manager.isLoggedOut()) {
            new Thread() {
                @Override
                public void run() {
                    new LogonController(getBoundView().getHostFragment().getHostActivity(),
                            new LogonController.LogonListener() {
                                @Override
                                public void onLogonSuccess(app.banking.order.ProfileInfo profile) {
                                }

                                @Override
                                public void onLogonFailed() {
                                }
                            })
                    .logon(manager.bankState().getBelbeniaAccess());
                }
            }.start();
        } else {
            ensureController();
            if (controller != null) {
                controller.refreshAccount(account, false);
            }
        }
    }

    /**
     * Needs UMSATZANZEIGE. It updates the list cell if set, else the pager cell, and does nothing
     * while neither cell exists.
     */
    private void showCachedTransactions(BankContract account) {
        if (account == null || !account.hasPermission(Permission.UMSATZANZEIGE)) {
            return;
        }
        if (listCell != null) {
            listCell.setItems(limitTransactions(account.getUmsaetze()));
        } else if (pagerCell != null) {
            pagerCell.setItems(limitTransactions(account.getUmsaetze()));
        }
    }

    /**
     * Shows progress before calling refreshTransactions with null; onLoadingChanged and
     * onRefreshDone hide it again. Nothing happens without a bound view.
     */
    private void loadAccount(BankContract account) {
        ensureController();
        if (controller != null && getBoundView() != null) {
            getBoundView().setProgressVisible(true);
            controller.refreshTransactions(account, null);
        }
    }

    @Override
    public void onRefreshDone() {
        // Only with a bound view: progress is hidden, the label is updated and the current cell is
        // redrawn from account's getUmsaetze().
        DashboardWidgetHolder holder = getBoundView();
        if (holder != null) {
            holder.setProgressVisible(false);

            applyAccountKey();

            if (listCell != null) {
                listCell.setItems(limitTransactions(account.getUmsaetze()));
            } else {
                if (pagerCell != null) {
                    pagerCell.setItems(limitTransactions(account.getUmsaetze()));
                }
            }
        }
    }

    private void initToolbar(Context context) {
        // When no context is given, the bound view's context is used, which then must exist.
        if (context == null) {
            context = getBoundView().getContext();
        }
        toolbar = new ToolbarWidget(ContextCompat.getColor(context, R.color.dashboard_widget_color));
    }

    @Override
    public void onTransactionsLoaded(TransactionPage page, Date afterDate, boolean fetchedAll) {
        // page, afterDate and fetchedAll are not read; the cell is redrawn from the held account's
        // getUmsaetze().
        applyAccountKey();

        if (listCell != null) {
            listCell.setItems(limitTransactions(account.getUmsaetze()));
        } else {
            if (pagerCell != null) {
                pagerCell.setItems(limitTransactions(account.getUmsaetze()));
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean loading, boolean silent) {
        if (getBoundView() != null) {
            // Progress is hidden whatever the loading and silent flags say.
            getBoundView().setProgressVisible(false);
        }
    }

    public static LatestTransactionsWidget create(DashboardItem parent) {
        // The pager slot comes first and the list slot second; both share one widget, which the
        // loop assigns before any cell is built.
        ListSlot[] slots = new ListSlot[]{new PagerSlot(), new ListSlot()};
        LatestTransactionsWidget service = new LatestTransactionsWidget(parent, slots);

        for (ListSlot slot : slots) {
            slot.service = service;
        }
        return service;
    }
}
