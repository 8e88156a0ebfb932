/*
 * Shows the dated transfer orders of one bank account in a sectioned list, loading them on resume
 * and caching them in a serializable state object between visits. On resume, TransactionsScreen
 * either reuses the cached lists or requests the orders. For one kind of account it requests them
 * through the transfer service; for the other it runs an HBCI statement job with TAN handling.
 * Both callbacks fill the state's lists, and applyGroups sorts them newest-first, wraps them in
 * titled groups and binds them to GroupedTransactionAdapter or shows an empty message. Tapping a
 * row opens TransactionProcessFragment, first fetching details when a SEPA order asks for them,
 * and any result that is not a cancel drops the cache so the next resume reloads.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.SepaOrder;
import de.belbenia.smartphone.android.banking.model.TransferOrder;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.session.SessionManager;
import app.banking.request.OrderDetailsRequest;
import app.banking.request.SourcedIbanRequest;
import app.banking.order.OrderListHolder;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.KeyValueCells;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import app.dialog.task.ErrorMessages;
import app.dialog.task.TaskExecutor;
import app.ui.adapter2.SectionedAdapter;
import ui.actionbar.ActionBarTheme;
import app.log.FormatUtils;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.tan.handlers.AccountQuery;
import app.tan.handlers.TanHandler;
import app.calnerex.tan.ActivityHbciTask;
import app.calnerex.tan.HbciJob;
import app.tan.sync.AccountStatementRequest;
import app.tan.sync.OrderRequest;
import order.service.OrderServiceFactory;
import order.response.DatedTransactionsResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DatedTransactionsOverviewFragment extends
        BaseFragment<DatedTransactionsOverviewFragment.AccountArgs, DatedTransactionsOverviewFragment.TransactionsState> {

    /**
     * Shared zero-length array used for an empty HBCI result; its length of 0 makes applyGroups
     * show the empty message instead of an adapter.
     */
    private static final TransactionGroup[] EMPTY_GROUPS = new TransactionGroup[0];

    public static TransactionGroup[] getEmptyGroups() {
        return EMPTY_GROUPS;
    }

    /**
     * The returned delegate carries all of this screen's logic; the fragment itself only holds the
     * shared empty-groups array.
     */
    @Override
    public TransactionsScreen createFragmentDelegate() {
        return new TransactionsScreen();
    }

    /**
     * One titled section of the list: the title becomes the section header and the items become
     * its rows. The items list is held by reference, so groups built in applyGroups share the
     * state's groupOffen or groupAusgefuehrt list, which is sorted in place.
     */
    private static final class TransactionGroup implements Serializable {
        private final String title;
        private final List<? extends TransferOrder> items;

        /**
         * Returns a raw List, so callers cast each element back to TransferOrder, as
         * getSectionItem does.
         */
        public static List getItems(TransactionGroup group) {
            return group.items;
        }

        public static String getTitle(TransactionGroup group) {
            return group.title;
        }

        private TransactionGroup(String title, List<? extends TransferOrder> items) {
            this.title = title;
            this.items = items;
        }
    }

    /**
     * Screen model kept across recreation through Serializable: the built groups, a reload flag
     * and the two raw lists filled by the load callbacks. The instance initializer sets
     * loadTransactions, so a freshly created model always fetches on its first resume.
     */
    static final class TransactionsState implements Serializable {

        private static final long serialVersionUID = 1L;

        private TransactionGroup[] datedTransactionsGroups;
        /**
         * True means the next onResumeHook must clear both lists and fetch again; onResumeHook
         * resets it before requesting, and onResultDelivered sets it after any result other than a
         * cancel.
         */
        private boolean loadTransactions;

        /**
         * Holds the current orders from the service response on one path and every HBCI result on
         * the other; it is shown as the first group when not empty.
         */
        private final List<TransferOrder> groupOffen;
        /**
         * Filled only on the service path, from the historical orders of the response.
         */
        private final List<TransferOrder> groupAusgefuehrt;

        {
            loadTransactions = true;
            groupOffen = new ArrayList<>();
            groupAusgefuehrt = new ArrayList<>();
        }
    }

    /**
     * Parameters that identify the account: accountId finds it in the session's bank state, and
     * bankCode becomes the payload of the service request.
     */
    public static class AccountArgs implements Serializable {
        private final String accountId;
        private final String bankCode;

        public AccountArgs(final String accountId, final String prefix, final String bankCode) {
            this.accountId = accountId;
            this.bankCode = bankCode;
        }

        public static String getAccountId(AccountArgs args) {
            return args.accountId;
        }

        public static String getBankCode(AccountArgs args) {
            return args.bankCode;
        }
    }

    /**
     * Delegate holding the list view, adapter and flags of one screen instance; of these fields
     * only transactionFinished is written to the saved bundle.
     */
    private final class TransactionsScreen extends
            FragmentDelegate<AccountArgs, TransactionsState> {
        private ListView listView;
        private GroupedTransactionAdapter adapter;

        /**
         * Set when a child flow returns TRANSACTION_FINISHED; closeScreen and handleClearTimers
         * then report that result to this screen's caller.
         */
        private boolean transactionFinished;

        /**
         * Set when an HBCI load ends without success; the next onResumeHook then closes the screen
         * instead of loading again.
         */
        private boolean reloadPending;

        /**
         * Resolved in onParamsLoaded; isStateValid rejects a null value, while createMenu,
         * onCreateScreen and applyGroups dereference it without a check.
         */
        private BankContract account;

        private TransactionsScreen() {
            super(DatedTransactionsOverviewFragment.this, null);
        }

        @Override
        public TransactionsState createModel() {
            return new TransactionsState();
        }

        @Override
        public void writeState(final Bundle outState) {
            super.writeState(outState);

            // Stores the finished flag under a key looked up at run time, so onRestoreState can
            // read it back after recreation.
            outState.putBoolean(app.strings.NativeBridge.get(1127), transactionFinished);
        }

        @Override
        public boolean createMenu(Menu menu, MenuInflater inflater) {
            // The create entry appears only if the account holds at least one of the three
            // permissions; otherwise false is returned and no menu entry is added.
            if (account.hasAnyPermission(Permission.TERMINUEBERWEISUNG, Permission.SEPA_TUE_NEUINL,
                    Permission.SEPA_TUE_NEUAUSL)) {
                menu.add(0, 0, 0, R.string.dated_transaction_usecase_create);
                return true;
            }

            return false;
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            // Starts a new transaction (the true flag plus the account id); only one item is ever
            // added to the menu, so the clicked item is not inspected.
            showFragmentWithArgs(TransactionProcessFragment.class, 0,
                               new TransactionProcessFragment.TransactionParams(true, AccountArgs
                                       .getAccountId(getParams())),
                               RequestCode.UNDEFINED_REQUEST_CODE_1, null, -1);
            return true;
        }

        @Override
        public void onCreateScreen(final Bundle savedState) {
            final Context context = getContext();

            inflateView(R.layout.default_list_wrapped);

            listView = (ListView) findViewById(R.id.list);
            listView.setOnItemClickListener(new ItemClickListener());
            ActionBarTheme.getCurrent().onStyleList(context, listView);

            // The title shows the IBAN, falling back to the account number when the IBAN is null.
            setTitleText(formatString(R.string.dated_transactions_title, account.getIban() == null ?
                    account.getNummer() : account.getIban()));

            super.initialize(savedState);
        }

        @Override
        public boolean isStateValid(final Bundle state) {
            boolean valid = super.isStateValid(state);
            if (valid) {
                // onParamsLoaded may find no account, so a null account marks the saved state
                // unusable even when the superclass accepts it.
                if (account == null) {
                    valid = false;
                }
            }

            return valid;
        }

        @Override
        public void onParamsLoaded(final AccountArgs params) {
            account = SessionManager.getInstance().bankState()
                    .findAccount(AccountArgs.getAccountId(params));
            // Without an account, or for a Belbenia account with no logged-in user, the app goes
            // back to the default screen.
            if (account == null
                    || (account.isBelbeniaAccount() && !SessionManager.getInstance().hasCurrentUser())) {
                // This only requests navigation and does not return early; account keeps the
                // looked-up value, possibly null, which isStateValid then rejects.
                MainActivity.selectDefault(getContext());
            }
        }

        @Override
        public void onRestoreState(final Bundle savedState) {
            super.onRestoreState(savedState);

            transactionFinished = savedState.getBoolean(app.strings.NativeBridge.get(1126));
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode,
                                         Intent result) {
            // Example: a child returning TRANSACTION_FINISHED both resets the cache here and sets
            // transactionFinished below, while a cancel does neither.
            if (resultCode != ResultCode.RESULT_CANCELED) {
                /* forget previous data so it is reloaded on the next resume */
                final TransactionsState state = getModel();

                state.loadTransactions = true;
                state.datedTransactionsGroups = null;
            }

            if (resultCode == ResultCode.TRANSACTION_FINISHED) {
                transactionFinished = true;
            }
        }

        @Override
        public ActivityRedirector getController() {
            return BankingApplication.lifecycleCallbacks;
        }

        @Override
        public Boolean handleClearTimers() {
            // Passes a finished transaction on to the caller before the superclass handles the
            // timers.
            if (transactionFinished) {
                setResult(ResultCode.TRANSACTION_FINISHED, (Serializable) null);
            }

            return super.handleClearTimers();
        }

        @Override
        public void onResumeHook() {
            super.onResumeHook();

            // The flag is reset before closing, so one failed load closes the screen only once.
            if (reloadPending) {
                reloadPending = false;
                closeScreen();
                return;
            }

            final TransactionsState state = getModel();

            /* if transaction was finished successfully, re-load data, otherwise use
             * cached results to avoid unnecessary requests */
            if (state.loadTransactions) {
                // The flag is cleared and the lists are emptied before the request is sent, so the
                // callbacks append into empty lists; without the clear, a reload would show the
                // earlier orders twice.
                state.loadTransactions = false;
                state.groupOffen.clear();
                state.groupAusgefuehrt.clear();

                if (account.isBelbeniaAccount()) {
                    // Service path: the bank code from the parameters is the payload, and
                    // OrdersLoadCallback fills both lists and calls applyGroups in onFinished.
                    enqueueRequest(ServiceProvider.getInstance().createTransferRequest(),
                                   new SourcedIbanRequest(AccountArgs.getBankCode(getParams())),
                                   new OrdersLoadCallback(),
                                   getString(R.string.progress_load_dated_transactions), true, true);
                } else {
                    // HBCI path: a statement job runs with the AccountStatementRequest set as its
                    // input before dispatch, and a TanHandler built from the request's getZugang()
                    // value. LoadTransactionsCallback fills groupOffen and groups it in onAborted.
                    final HbciJob hbciJob = OrderServiceFactory.getInstance().statementRequest();
                    final OrderRequest orderRequest = new AccountStatementRequest(account);
                    final TaskExecutor.TaskRequest request = new ActivityHbciTask<>(this, hbciJob, new LoadTransactionsCallback(),
                            new TanHandler(getHostActivity().getPresenter(), BankingApplication.getNavigator(), false, orderRequest.getZugang()),
                            getString(R.string.progress_load_dated_transactions), true, true);
                    request.setInput(orderRequest);
                    TaskExecutor.dispatchToUi(getActivity(), request);
                }

            } else {
                // The cached lists still hold the last result, so the groups are rebuilt without a
                // new request.
                applyGroups();
            }
        }

        private void showEmptyMessage() {
            EmptyViewHelper.attach(getContext(), listView, -2, getString(R.string.dated_transactions_no_transactions));
        }

        /**
         * Reports a finished transaction to the caller, then switches the main activity to its
         * default screen; called after a failed load.
         */
        private void closeScreen() {
            if (transactionFinished) {
                setResult(ResultCode.TRANSACTION_FINISHED, (Serializable) null);
            }
            MainActivity.selectDefault(getContext());
        }

        /**
         * Builds the group array from the state's lists and binds it to the list view. The
         * comparator compares rhs to lhs, so later execution dates come first: orders due on day 5
         * and day 12 are listed as 12, then 5.
         */
        private void applyGroups() {
            final TransactionsState state = getModel();

            Comparator<TransferOrder> comparator = new Comparator<TransferOrder>() {
                @Override
                public int compare(TransferOrder lhs, TransferOrder rhs) {
                    return rhs.getAusfuehrungsDatumDate()
                            .compareTo(lhs.getAusfuehrungsDatumDate());
                }
            };

            /* check if belbenia or hbci account */
            if (account.isBelbeniaAccount()) {
                final List<TransactionGroup> groups = new ArrayList<>();

                // Empty lists produce no group, so this path yields zero, one or two sections,
                // always with groupOffen before groupAusgefuehrt.
                if (!state.groupOffen.isEmpty()) {
                    Collections.sort(state.groupOffen, comparator);
                    groups.add(new TransactionGroup(getString(R.string.dated_transaction_group_offen),
                            state.groupOffen));
                }

                if (!state.groupAusgefuehrt.isEmpty()) {
                    Collections.sort(state.groupAusgefuehrt, comparator);
                    groups.add(new TransactionGroup(getString(R.string.dated_transaction_group_ausgefuehrt),
                            state.groupAusgefuehrt));
                }

                state.datedTransactionsGroups =
                        groups.toArray(new TransactionGroup[groups.size()]);
            } else {
                // The HBCI path has at most one group, titled with the IBAN or account number, the
                // bank name and the account holder.
                if (state.groupOffen.isEmpty()) {
                    state.datedTransactionsGroups = getEmptyGroups();
                } else {
                    Collections.sort(state.groupOffen, comparator);

                    final String title =
                            formatString(R.string.dated_transactions_hbci_group_title,
                                    account.getIban() == null ? account.getNummer() :
                                            account.getIban(),
                                    account.getKundenstamm().getZugang().getBankName(),
                                    account.getInhaber());
                    state.datedTransactionsGroups = new TransactionGroup[]{
                            new TransactionGroup(title, state.groupOffen)
                    };
                }
            }

            // Four cases follow. With no adapter and some groups, a new adapter is created, and it
            // reads the groups from the model in its constructor. With no adapter and no groups,
            // the empty message is shown. With an adapter and some groups, the sections are
            // swapped and the list is notified. With an adapter and no groups, the adapter is
            // detached and dropped, so the next non-empty result builds a fresh one.
            if (adapter == null) {
                if(state.datedTransactionsGroups.length > 0){
                    adapter = new GroupedTransactionAdapter();
                    listView.setAdapter(adapter);
                }else{
                    showEmptyMessage();
                }
            } else {
                if (state.datedTransactionsGroups.length > 0) {
                    adapter.setSections(state.datedTransactionsGroups);
                    adapter.notifyDataSetChanged();
                }else{
                    listView.setAdapter(null);
                    adapter = null;
                    showEmptyMessage();
                }
            }
        }

        private void openTransaction(final TransferOrder transaction) {
            // Opens an existing order, passing the account id, the order and its execution date
            // under DETAIL_REQUEST_CODE.
            showFragmentWithArgs(TransactionProcessFragment.class, 0,
                                 new TransactionProcessFragment.TransactionParams(
                                         AccountArgs.getAccountId(
                                                 this.getParams()), transaction,
                                         transaction.getAusfuehrungsDatumDate()),
                                 RequestCode.DETAIL_REQUEST_CODE, null, -1);
        }


        /**
         * Handles the service response: onSuccessHook adds the orders and shows any status
         * message, and onFinished groups whatever the lists hold, closing the screen when the load
         * failed.
         */
        private final class OrdersLoadCallback extends BankingTask<SourcedIbanRequest, OrderListHolder, Void> {

            private OrdersLoadCallback() {
                super(TransactionsScreen.this, true, true, BankingApplication.getLockRouter());
            }

            private void addOrders(final List<SepaOrder> auftraege,
                                     final List<SepaOrder> historischeAuftraege) {
                // When both lists are null or empty, nothing is added and the cleared state stays
                // empty.
                if ((auftraege == null || auftraege.size() == 0)
                        && (historischeAuftraege == null || historischeAuftraege.isEmpty())) {
                    return;
                }

                final TransactionsState state = TransactionsScreen.this.getModel();
                if (auftraege != null) {
                    // Each current order gets its immediate-execution right from SEPA_TUE_EXECINL
                    // when the recipient IBAN matches this resource regex, and from
                    // SEPA_TUE_EXECAUSL otherwise; its delete right always comes from
                    // SEPA_TUE_DEL. Example: a matching IBAN with only SEPA_TUE_EXECAUSL granted
                    // gives autoAllowed false.
                    final String ownIbanRegex = TransactionsScreen.this.getString(R.string.regex_sepa_iban_german);
                    final boolean autoDeutsch = account.hasPermission(Permission.SEPA_TUE_EXECINL);
                    final boolean autoAusland = account.hasPermission(Permission.SEPA_TUE_EXECAUSL);
                    final boolean canDelete = account.hasPermission(Permission.SEPA_TUE_DEL);

                    for (final SepaOrder sepaOrder : auftraege) {
                        final String empfaengerIban = sepaOrder.getZahlung().getEmpfaenger(false).getIban();
                        final boolean autoAllowed = empfaengerIban.matches(ownIbanRegex) ? autoDeutsch
                                : autoAusland;

                        sepaOrder.adjustPermissionSofortAusfuehrbar(autoAllowed);
                        sepaOrder.adjustPermissionLoeschbar(canDelete);
                    }
                }

                // Only the current orders get adjusted permissions; historical orders are added to
                // their group unchanged.
                if (auftraege != null) {
                    state.groupOffen.addAll(auftraege);
                }
                if (historischeAuftraege != null) {
                    state.groupAusgefuehrt.addAll(historischeAuftraege);
                }
            }

            @Override
            public void onSuccessHook(Request<SourcedIbanRequest, Void> request,
                                   OrderListHolder response) {
                addOrders(response.getAuftraege(), response.getHistorischeAuftraege());

                // The status code and messages are mapped to display text, where null means there
                // is nothing to show.
                final String message = ErrorMessages.getErrorMessage(TransactionsScreen.this.getContext(),
                        response.getStatusCode(), response.getMessages());
                if (message != null) {
                    TransactionsScreen.this.showInfoDialog(message, null);
                }
            }

            @Override
            public void onFinished(Request<SourcedIbanRequest, Void> request, boolean success) {
                super.onFinished(request, success);

                // Runs after success and failure alike, so the list reflects whatever was added
                // before the outcome is checked.
                applyGroups();

                if (!success) {
                    closeScreen();
                }
            }
        }

        /**
         * Handles the HBCI result: onResult appends the orders, and onAborted receives a success
         * flag, groups the lists, and on failure marks the screen to close on its next resume.
         */
        private final class LoadTransactionsCallback
                extends AccountQuery<AccountStatementRequest, DatedTransactionsResponse, Void> {

            private LoadTransactionsCallback() {
                super(TransactionsScreen.this, true, true);
            }

            @Override
            public void onResult(Request<AccountStatementRequest, Void> request, DatedTransactionsResponse response) {
                final TransferOrder[] akts = response.getDatedTransactions();
                // A null or empty result leaves groupOffen empty, and applyGroups then falls back
                // to the shared empty array.
                if (akts != null && akts.length > 0) {
                    final TransactionsState state = TransactionsScreen.this.getModel();

                    state.groupOffen.addAll(Arrays.asList(akts));
                }
            }

            @Override
            public void onAborted(Request<AccountStatementRequest, Void> request, boolean success) {
                applyGroups();

                if (!success) {
                    reloadPending = true;
                }
            }
        }

        /**
         * Receives an order's fetched details; the request payload's handleDetails turns the
         * response's order into the TransferOrder that is then opened.
         */
        private final class TransactionDetailsCallback
                extends BankingTask<OrderDetailsRequest, app.banking.order.TransferOrder, Void> {

            private TransactionDetailsCallback() {
                super(TransactionsScreen.this, true, true, BankingApplication.getLockRouter());
            }

            @Override
            public void onSuccessHook(Request<OrderDetailsRequest, Void> request,
                                   app.banking.order.TransferOrder response) {
                final TransferOrder transaction = request.getPayload()
                        .handleDetails(response.getAuftrag());

                openTransaction(transaction);
            }
        }

        /**
         * Takes its sections from the model when constructed; later results reach it through
         * setSections in applyGroups.
         */
        private final class GroupedTransactionAdapter extends
                SectionedAdapter<TransactionGroup, TransferOrder> {

            private GroupedTransactionAdapter() {
                super(TransactionsScreen.this.getContext(), TransactionsScreen.this.getModel().datedTransactionsGroups,
                      TransactionGroup.class);
            }

            @Override
            public int getSectionItemCount(final TransactionGroup group) {
                return TransactionGroup.getItems(group).size();
            }

            @Override
            public TransferOrder getSectionItem(TransactionGroup group,
                                                   final int position) {
                // The cast is needed because getItems returns a raw List.
                return (TransferOrder) TransactionGroup.getItems(group).get(position);
            }

            @Override
            public String getSectionTitle(TransactionGroup group,
                                             final int position) {
                return TransactionGroup.getTitle(group);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a new row is inflated with a six-slot view array, while a
                // reused row has its views looked up again. Only the first four slots are filled:
                // date, recipient name, status text and amount.
                final TextView[] views;
                if (convertView == null) {
                    final Context context = getContext();
                    views = new TextView[6];
                    convertView = KeyValueCells.inflateDoubleKeyValueCell(context, parent, false,
                            false, false, views);

                    ActionBarTheme.getCurrent().onStyleView(context, convertView, true,
                            true, true);
                } else {
                    views = KeyValueCells.findDoubleKeyValueViews(convertView);
                }

                final TransferOrder akt = (TransferOrder) getItem(position);


                views[0].setText(FormatUtils.formatLocalDate(akt.getAusfuehrungsDatumDate()));
                views[1].setText(akt.getEmpfaenger().getName());
                views[2].setText(akt.getStatusText());
                // The amount is converted to a double before formatting.
                views[3].setText(FormatUtils.formatAmount(akt.getBetrag().doubleValue()));

                return convertView;
            }
        }

        private class ItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to an order through the adapter. Orders that are not
                // SepaOrder, or do not need details, open at once; the others fetch details first
                // and open in TransactionDetailsCallback.
                final TransferOrder order = adapter.getItemAt(position);
                if (!(order instanceof SepaOrder)
                        || !((SepaOrder) order).shouldLoadDetails()) {
                    openTransaction(order);
                    return;
                }

                final Caller service = ServiceProvider.getInstance().createOrderDetailsRequest();
                final OrderDetailsRequest payload =
                        new OrderDetailsRequest((SepaOrder) order);

                enqueueRequest(service, payload, new TransactionDetailsCallback(),
                        getString(R.string.progress_load_dated_transaction), true, true);
            }
        }
    }
}
