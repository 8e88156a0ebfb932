/*
 * Shows the user's standing orders as a sectioned list, one section per account, sorted by
 * recipient name and then by next execution date. When the model's reload flag is set, resuming
 * starts a fresh fetch; otherwise it only redraws the kept sections. A fetch splits accounts
 * holding SEPA_DAU_LIST into one IBAN request (accounts passing isBelbeniaAccount) and one task
 * per BankAccess for the other live accounts. The IBAN request runs first and starts the
 * per-access tasks from its onFinished. Every result is appended to
 * OverviewState.groupDauerueberweisungenPerKonto, which refreshList turns into the adapter or the
 * empty message.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.bank.setup.TanAvailabilityChecker;
import app.contract.handlers.StandingOrderResultHandler;
import app.banking.jobs.DauerauftragHolenJob;
import app.banking.order.StandingOrderList;
import app.banking.order.StandingOrderResponse;
import app.banking.request.AccountIdsRequest;
import app.banking.request.StandingOrderReadRequest;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import app.dialog.task.ErrorMessages;
import app.dialog.task.TaskExecutor;
import app.calnerex.tan.ActivityHbciTask;
import app.calnerex.tan.ResponseStatusHolder;
import app.calnerex.tan.TanBridge;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.session.SessionManager;
import app.strings.NativeBridge;
import app.tan.sync.AccountListRequest;
import app.tan.sync.OrderRequest;
import app.task.request.StatusResult;
import order.service.OrderServiceFactory;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.frontend.common.AccountSelectionActivity;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankAccount;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.StandingOrder;
import de.belbenia.smartphone.android.banking.model.StandingOrders;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Params are an account key string, or null to list every account the list filter allows; the
 * model is OverviewState, and all screen behaviour lives in OverviewDelegate.
 */
public class StandingOrdersOverviewFragment extends BaseFragment<String, StandingOrdersOverviewFragment.OverviewState> {

   @Override
   public OverviewDelegate createFragmentDelegate() {
      return new OverviewDelegate();
   }
   
   /**
    * Model for the screen. accounts is transient, so it is excluded from serialization, and
    * onCreateScreen resolves it again through loadAccounts each time the screen is built.
    */
   static final class OverviewState implements Serializable {
      private static final long serialVersionUID = 1L;
      
      private transient BankContract[] accounts;
      /**
       * Starts true so the first onResumeHook fetches. loadStandingOrders clears it, and
       * onResultDelivered sets it again after TRANSACTION_FINISHED.
       */
      private boolean loadStandingOrders = true;
      /**
       * One StandingOrders section per account, appended by both StandingOrderListLoader and
       * addAccountOrders. It is cleared at the start of every fetch, and refreshList reads it
       * directly.
       */
      private final List<StandingOrders> groupDauerueberweisungenPerKonto = new ArrayList<StandingOrders>();
      
      private OverviewState() {
      }
      
      public BankContract[] getAccounts() {
         return accounts;
      }

      public List<StandingOrders> getGroupDauerueberweisungenPerKonto() {
         return groupDauerueberweisungenPerKonto;
      }

      public boolean isLoadStandingOrders() {
         return loadStandingOrders;
      }
      
      public static long getSerialVersionUID() {
         return 1L;
      }
      
   }
   
   public final class OverviewDelegate extends FragmentDelegate<String, StandingOrdersOverviewFragment.OverviewState> {

      /**
       * Job shared by all per-access tasks of one loadGroupedOrders call; each call replaces it.
       */
      private DauerauftragHolenJob listService;

      /**
       * Set in onCreateScreen from BankingApplication.getNavigator and handed to every
       * StandingOrderResultHandler.
       */
      private TanBridge accountService;

      private ListView listView;

      /**
       * Null while the empty message is shown. refreshList creates it on the first non-empty model
       * and drops it again when the model empties.
       */
      private StandingOrdersAdapter adapter;

      public OverviewDelegate() {
         super(StandingOrdersOverviewFragment.this, BankingApplication.lifecycleCallbacks);
      }
      
      /**
       * True as soon as any session account holds SEPA_DAU_NEUINL or SEPA_DAU_NEUAUSL; false when
       * the session has no accounts. prepareMenu uses it to decide whether the create item
       * appears.
       */
      private boolean hasStandingOrderPermission() {
         final BankContract[] accounts = SessionManager.getInstance().getAccounts();
         if(accounts != null) {
            for(BankContract account : accounts) {
               if(account.hasPermission(Permission.SEPA_DAU_NEUINL) || account.hasPermission(Permission.SEPA_DAU_NEUAUSL)) {
                  return true;
               }
            }  
         }
         return false;
      }
      
      /**
       * Attaches the no-orders text to the list through EmptyViewHelper; the -2 is passed through
       * unchanged.
       */
      private void showEmptyMessage() {
         EmptyViewHelper.attach(getContext(), listView, -2, getString(R.string.standing_orders_no_orders));
      }
      
      /**
       * Starts a fresh fetch for model.accounts. With no resolved accounts it returns without
       * clearing the flag, so every later resume checks again. Otherwise the flag is cleared
       * first, so a resume during loading only redraws, and the old sections are dropped before
       * new ones arrive.
       */
      private void loadStandingOrders() {
         final OverviewState model = getModel();
         
         if (model.accounts == null) {
            return;
         }
         
         model.loadStandingOrders = false;
         model.groupDauerueberweisungenPerKonto.clear();
         
         final List<String> ibans = new ArrayList<String>();
         final Map<BankAccess, List<BankContract>> zugangGroups = new HashMap<BankAccess, List<BankContract>>();

         //
         // Sort the accounts into two data sets:
         //    1. list of IBANs of the bank's own accounts,
         //    2. map of lists of other accounts, mapped to their BankAccess instances
         //
         for (final BankContract account : model.accounts) {
            // Accounts without SEPA_DAU_LIST are skipped. Accounts that pass isBelbeniaAccount all
            // go into one IBAN request. Live other accounts are grouped per BankAccess, giving one
            // request per access.
            if (account.hasPermission(Permission.SEPA_DAU_LIST)) {
               if (account.isBelbeniaAccount()) {
                  ibans.add(account.getIban()); 
                  
               } else if(account.isAliveNonBelbeniaAccount()) {
                  // Accounts are grouped by BankAccess equals/hashCode, so accounts of the same
                  // access share one list and later become one request.
                  final BankAccess zugang = account.getKundenstamm().getZugang();
                  List<BankContract> accountsPerZugang = zugangGroups.get(zugang);
                  if (accountsPerZugang == null) {
                     accountsPerZugang = new ArrayList<BankContract>();
                     zugangGroups.put(zugang, accountsPerZugang);
                  }
                  
                  accountsPerZugang.add(account);
               }
            }
         }
         
         //
         // Decide what to do depending the content of the data sets.
         //
         if (ibans.isEmpty()) {
            // Nothing to fetch. Because the sections were just cleared, refreshList shows the
            // empty message.
            if (zugangGroups.isEmpty()) {
               refreshList();
            } else {
               // Only other-bank accounts, so the per-access tasks start directly.
               loadGroupedOrders(zugangGroups);
            }
            
         } else {
            if (zugangGroups.isEmpty()) {
               // Passing null marks the IBAN request as the only one. Both trailing enqueueRequest
               // flags become true, and StandingOrderListLoader.onFinished starts no grouped load.
               loadOrdersByIban(ibans, null);
            } else {
               // With both kinds present, the IBAN request gets false for both trailing flags, and
               // loadGroupedOrders starts only from its onFinished.
               loadOrdersByIban(ibans, zugangGroups);
            }
         }
      }
      
      /**
       * Fills model.accounts. With all set, it flattens the accounts of every
       * LIST_AUTOMATIC_BILL_PAYMENTS group into one array in group order; null or zero groups
       * leave it null. Otherwise it resolves the single account named by getParams, or null if
       * unknown. A null array makes loadStandingOrders return early.
       */
      private void loadAccounts(boolean all) {
         final OverviewState model = getModel();
         
         if (all) {
            final AccountGroup[] groups = SessionManager.getInstance().bankState().getGroupedAccounts(AccountSelectionActivity.AccountFilterType.LIST_AUTOMATIC_BILL_PAYMENTS.createFilter());
            
            if ((groups == null) || (groups.length == 0)) {
               model.accounts = null;
            } else {
               
               final List<BankContract> accounts = new ArrayList<BankContract>();
               
               for (final AccountGroup group : groups) {
                  final BankContract[] groupAccounts = group.getVertragsgegenstaende();
                  for (final BankContract account : groupAccounts) {
                     accounts.add(account);
                  }
               }
               
               // toArray fills the pre-sized array in place, so model.accounts ends up holding
               // every collected account.
               model.accounts = new BankContract[accounts.size()];
               accounts.toArray(model.accounts);
            }
            
         } else {
            final BankContract account = SessionManager.getInstance().bankState().getAccount(getParams());
            model.accounts = (account == null) ? null : new BankContract[] {account};
         }
      }
      
      /**
       * Opens a tapped order. Orders without an HBCI account key are first read in full by a
       * request handled by StandingOrderDetailLoader. Keyed orders go straight to
       * TransactionProcessFragment. Adapter items that are not a StandingOrder are ignored.
       */
      private class StandingOrderClickListener implements AdapterView.OnItemClickListener {

         @Override
         public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
            // Reads through the delegate's adapter field, not the AdapterView parameter that
            // shadows its name.
            final Object item = StandingOrdersOverviewFragment.OverviewDelegate.this.adapter.getItem(position);
            if (item instanceof StandingOrder) {
               final StandingOrder standingOrder = (StandingOrder) item;
               
               if (standingOrder.getHBCIAccountKey() == null) {
                  final Caller caller = ServiceProvider.getInstance().createStandingOrderReadRequest();
                  enqueueRequest(caller, new StandingOrderReadRequest(standingOrder.getStrAuftragOID(), standingOrder.getAuftraggeber().getKontonummer(), standingOrder.isFlgZukuenftigeVormerkungenVorhanden()),  new StandingOrderDetailLoader(), getString(R.string.progress_load_standing_orders), true, true);
               } else {
                  // A null account id plus the existing order; the result comes back to
                  // onResultDelivered under DETAIL_REQUEST_CODE.
                  showFragmentWithArgs(TransactionProcessFragment.class, 0, new TransactionProcessFragment.TransactionParams(null, standingOrder), RequestCode.DETAIL_REQUEST_CODE, null, -1);
               }
            }
         }
      
      }
      
      /**
       * Handles the single-order read. A status that ErrorMessages turns into a message is shown
       * as an info dialog instead of the detail; otherwise the returned order opens in
       * TransactionProcessFragment.
       */
      private final class StandingOrderDetailLoader extends BankingTask<StandingOrderReadRequest, StandingOrderResponse, Void> {

         public StandingOrderDetailLoader() {
            super(StandingOrdersOverviewFragment.OverviewDelegate.this, true, true, BankingApplication.getLockRouter());
         }

         @Override
         public void onSuccessHook(Request<StandingOrderReadRequest, Void> t, StandingOrderResponse x) {
            final String message = ErrorMessages.getErrorMessage(OverviewDelegate.this.getContext(), x.getStatusCode(), x.getMessages());
            if (message != null) {
               OverviewDelegate.this.showInfoDialog(message, null);
            } else {
               OverviewDelegate.this.showFragmentWithArgs(TransactionProcessFragment.class, 0, new TransactionProcessFragment.TransactionParams(null, x.getDauerueberweisung()), RequestCode.DETAIL_REQUEST_CODE, null, -1);
            }
         }
      }
      
      /**
       * Handles the IBAN request. callbackGroups holds the per-access groups to load afterwards,
       * or null when this request is the only one.
       */
      private final class StandingOrderListLoader extends BankingTask<AccountIdsRequest, StandingOrderList, Void> {

         private Map<BankAccess, List<BankContract>> callbackGroups;

         public StandingOrderListLoader(final Map<BankAccess, List<BankContract>> zugangGroups) {
            super(StandingOrdersOverviewFragment.OverviewDelegate.this, true, true, BankingApplication.getLockRouter());
            
            callbackGroups = zugangGroups;
         }

         @Override
         public void onSuccessHook(final Request<AccountIdsRequest, Void> t, final StandingOrderList x) {
            // Orders are merged before the status is checked, so orders that arrive together with
            // a status message are still listed.
            addOrdersToGroups(x.getDauerueberweisungenperkonto());
            final String message = ErrorMessages.getErrorMessage(OverviewDelegate.this.getContext(), x.getStatusCode(), x.getMessages());
            if (message != null) {
               OverviewDelegate.this.showInfoDialog(message, null);
            }
         }
         
         /**
          * Appends each entry with at least one order as a section, sorted with
          * StandingOrderComparator and headed by one bank name shared by all sections of this
          * response. The name is the current user's resolved bank name. When that is empty and
          * either grouped loads follow or isDatabaseExists is true, it falls back to the name from
          * getBelbeniaAccess. A null or empty list adds nothing.
          */
         private void addOrdersToGroups(final List<StandingOrders> standingOrders) {
            final OverviewState model = OverviewDelegate.this.getModel();
            
            if ((standingOrders != null) && !standingOrders.isEmpty()) {
               final SessionManager sessionManager = SessionManager.getInstance();
               
               String groupedBankName = sessionManager.bankState().getCurrentUser().getBank().getResolvedBankName();
               if ((groupedBankName.length() == 0) && ((callbackGroups != null) || sessionManager.isDatabaseExists())) {
                  groupedBankName = sessionManager.bankState().getBelbeniaAccess().getBankName();
               }
               
               for (final StandingOrders orders: standingOrders) {
                  final StandingOrder[] dauerueberweisungen = orders.getDauerueberweisungen();
                  
                  if ((dauerueberweisungen != null) && (dauerueberweisungen.length > 0)) {
                     orders.sortDauerUeberweidungen(new StandingOrderComparator());
                     orders.setHeader(groupedBankName);
                     model.groupDauerueberweisungenPerKonto.add(orders);
                  }
               }
            }
         }
         
         /**
          * Neither step depends on success, so the IBAN results are drawn first and the chained
          * per-access load still starts when the IBAN request failed.
          */
         @Override
         public void onFinished(final Request<AccountIdsRequest, Void> t, final boolean success) {
            super.onFinished(t, success);
            
            refreshList();
            if (callbackGroups != null) {
               loadGroupedOrders(callbackGroups);
            }
         }
         
      }
      
      /**
       * Sorts recipients alphabetically, ignoring case, and breaks ties by next execution date. At
       * each level null comes first: a null order, recipient, name or date (missing or
       * unparseable) sorts before a present one. Example: 'anna' and 'Bernd' give anna first
       * whatever the dates; two orders to 'Anna' are ordered by the earlier date.
       */
      private class StandingOrderComparator implements Comparator<StandingOrder> {
         
         @Override
         public int compare(final StandingOrder ds1, final StandingOrder ds2) {
            
            if((ds1 == null) && (ds2 == null)) {
               return 0;
            } else if (ds2 == null) {
               return 1;
            } else if (ds1 == null) {
               return -1;
            }
            
            final BankAccount empfGegen1 = ds1.getEmpfaenger();
            final BankAccount empfGegen2 = ds2.getEmpfaenger();
            final String datum1 = ds1.getDatNaechsteAusfuehrung();
            final String datum2 = ds2.getDatNaechsteAusfuehrung();

            // A date is parsed only when present; a missing or unparseable date stays null.
            Date datum1Dat = null;
            Date datum2Dat = null;
            
            if (datum1 != null && datum2 != null) {
               datum1Dat = parseDate(datum1);
               datum2Dat = parseDate(datum2);
            } else if (datum1 == null && (datum2 != null)) {
               datum1Dat = null;
               datum2Dat = parseDate(datum2);
            } else if (datum1 != null && (datum2 == null)) {
               datum1Dat = parseDate(datum1);
               datum2Dat = null;
            }
            
            // With both recipients missing, only the dates decide.
            if((empfGegen1 == null) && (empfGegen2 == null)) {
               return compareDates(datum1Dat, datum2Dat);
            } else if (empfGegen2 == null) {
               return 1;
            } else if (empfGegen1 == null) {
               return -1;
            }

            final String name1 = empfGegen1.getName();
            final String name2 = empfGegen2.getName();

            if((name1 == null) && (name2 == null)) {
               return compareDates(datum1Dat, datum2Dat);
            } else if (name2 == null) {
               return 1;
            } else if (name1 == null) {
               return -1;
            }

            // Lower-casing makes 'anna' and 'Anna' equal, so the date decides between them.
            final int comp1 = name1.toLowerCase().compareTo(name2.toLowerCase());

            if(comp1 == 0) {
               return compareDates(datum1Dat, datum2Dat);
            } else {
               return comp1;
            }
         }
         
         /**
          * Two nulls tie, a lone null sorts before any date, otherwise chronological order.
          */
         private int compareDates(final Date date1, final Date date2) {
            if ((date1 == null) && (date2 == null)) {
               return 0;
            } else if (date2 == null) {
               return 1;
            } else if (date1 == null) {
               return -1;
            }
            
            return date1.compareTo(date2);
         }
         
         /**
          * Parses with a pattern from NativeBridge.lookup, using a new SimpleDateFormat on each
          * call. A parse failure is logged verbosely and yields null, which compareDates sorts
          * first.
          */
         private Date parseDate(final String datum) {
            Date result;
            
            final DateFormat formatter = new SimpleDateFormat(NativeBridge.lookup(17561));
            
            try {
               result = formatter.parse(datum);
            } catch (ParseException e) {
               result = null;
               AppLogFacade.logVerbose(StandingOrdersOverviewFragment.class.getName(), NativeBridge.lookup(17562) + datum + NativeBridge.lookup(17563));
            }
            
            return result;
         }

      }

      /**
       * Syncs the list with the model. Without an adapter, sections create and attach one, and no
       * sections show the empty message. With an adapter, sections are set and notified, and no
       * sections detach and drop it, so the next non-empty result builds a fresh adapter.
       */
      private void refreshList() {
         final OverviewState model = getModel();
         
         if (adapter == null) {
            if(model.groupDauerueberweisungenPerKonto.size() > 0) {
               adapter = new StandingOrdersAdapter(OverviewDelegate.this);
               listView.setAdapter(adapter);
            } else {
               showEmptyMessage();
            }
         } else {
            if (model.groupDauerueberweisungenPerKonto.size() > 0) {
               adapter.setSections(model.groupDauerueberweisungenPerKonto);
               adapter.notifyDataSetChanged();
            } else {
               listView.setAdapter(null);
               adapter = null;
               showEmptyMessage();
            }
         }
      }
      
      /**
       * Builds the list, resolves the accounts (all of them when there are no params, otherwise
       * the one the params name) and takes the navigator before the base class continues. The
       * fetch itself starts in onResumeHook.
       */
      @Override
      public void onCreateScreen(Bundle savedInstanceState) {
         inflateView(R.layout.default_list_wrapped);
         listView = (ListView)findViewById(R.id.list);
         
         ActionBarTheme.getCurrent().onStyleList(getContext(), listView);
         
         listView.setOnItemClickListener(new StandingOrderClickListener());
         
         setTitleRes(R.string.standing_orders_title);
         
         loadAccounts(getParams() == null);
         
         accountService = BankingApplication.getNavigator();
         
         super.onCreateScreen(savedInstanceState);
      }
      
      /**
       * Adds one per-access section: it sorts the given array in place, keys the section by the
       * first order's HBCI account key and heads it with the access's bank name, so zugang must be
       * non-null whenever orders are present. A null or empty array adds nothing but still calls
       * refreshList, so every response updates the screen.
       */
      public void addAccountOrders(final StandingOrder[] dauerueberweisungen, final BankAccess zugang) {
         if(dauerueberweisungen != null && dauerueberweisungen.length > 0) {
            final String konto = dauerueberweisungen[0].getHBCIAccountKey();
            
            final OverviewState model = getModel();
            
            Arrays.sort(dauerueberweisungen, new StandingOrderComparator());
            final StandingOrders orders = new StandingOrders(konto, dauerueberweisungen, zugang.getBankName());
            model.groupDauerueberweisungenPerKonto.add(orders);
         }
         
         refreshList();
      }
      
      /**
       * Dispatches one task per BankAccess; all of them share listService, the accept-all handler
       * and the progress text. Only the last task gets true for both trailing ActivityHbciTask
       * flags, found by comparing the pre-incremented index with the group count: with three
       * groups idx becomes 1, 2, 3 and only the third matches. HashMap iteration order decides
       * which access comes last.
       */
      private void loadGroupedOrders(final Map<BankAccess, List<BankContract>> zugangGroups) {
         listService = (DauerauftragHolenJob)OrderServiceFactory.getInstance().accountListRequest();
         
         // accepts every response status
         final BankingTask handler = new BankingTask(this, true, true, BankingApplication.getRouter(getActivity())) {
            @Override
            public boolean isSuccessful(StatusResult res) {
               return acceptAll((ResponseStatusHolder) res);
            }
            
            public boolean acceptAll(ResponseStatusHolder r) {
               return true;
            }
         };
         
         final String message = getString(R.string.progress_load_standing_orders);
         final int accountCount = zugangGroups.size();
         int idx = 0;
         
         for (final Map.Entry<BankAccess, List<BankContract>> accounts : zugangGroups.entrySet()) {
            final OrderRequest request = new AccountListRequest(accounts.getKey(), accounts.getValue());
            
            final boolean lastGroup = (++idx == accountCount); 
            // Each response handler gets this delegate, the navigator and the access of its own
            // request.
            final StandingOrderResultHandler responseHandler = new StandingOrderResultHandler(this, accountService, request.getZugang());
            final TaskExecutor.TaskRequest task = new ActivityHbciTask<>(this, listService, handler, responseHandler, message, lastGroup, lastGroup);
            task.setInput(request);
            TaskExecutor.dispatchToUi(getActivity(), task);
         }
      }
      
      /**
       * Copies the IBANs into an array for AccountIdsRequest and queues it through the TAN request
       * caller. Both trailing flags are true only when zugangGroups is null, meaning no grouped
       * load follows.
       */
      private void loadOrdersByIban(final List<String> ibans, final Map<BankAccess, List<BankContract>> zugangGroups) {
         final String[] ibans2 = new String[ibans.size()];
         ibans.toArray(ibans2);
         
         final Caller caller = ServiceProvider.getInstance().createTanRequest();

         enqueueRequest(caller, new AccountIdsRequest(ibans2), new StandingOrderListLoader(zugangGroups), getString(R.string.progress_load_standing_orders), zugangGroups == null, zugangGroups == null);
      }
      
      /**
       * The model flag chooses between a full fetch and a redraw of the kept sections, so
       * returning from a detail screen reloads only after a finished transaction.
       */
      @Override
      public void onResumeHook() {
         super.onResumeHook();
         
         final OverviewState model = getModel();
         
         if (model.loadStandingOrders) {
            loadStandingOrders();
         } else {
            refreshList();
         }
      }
      
      @Override
      public OverviewState createModel() {
         return new OverviewState();
      }
      
      /**
       * A finished transaction only marks the list stale; the reload runs in the next
       * onResumeHook. An OK account-selection result starts the create flow for the chosen
       * account.
       */
      @Override
      public void onResultDelivered(RequestCode request, ResultCode result, Intent data) {
         if (result == ResultCode.TRANSACTION_FINISHED) {
            final OverviewState model = getModel();
            model.loadStandingOrders = true;
         }
         
         if (request == RequestCode.ACCOUNT_SELECTION_REQUEST_CODE) {
            if (result == ResultCode.RESULT_OK) {
               // The result extra is read as the chosen account id string.
               final String accountID = (String) getResultExtra(data);
               startTransaction(accountID);
            }
         }
         
      }
      
      /**
       * Adds the create item, and returns true, only when some session account holds a create
       * permission. Item id 7 matches the case in onMenuItemClicked.
       */
      @Override
      public boolean prepareMenu(final Menu menu) {
         boolean result = hasStandingOrderPermission();

         if(result) {
            menu.add(Menu.NONE, 7, 0, R.string.menu_item_create_standing_order);
         }
         
         return result;
      }
      
      @Override
      public boolean onMenuItemClicked(final MenuItem item) {
         boolean result = true;
         
         // Any id other than 7 returns false.
         switch(item.getItemId()) {
         // create standing order
         case 7:
            final String messageToDisplay = getString(R.string.function_name_create_standing_order);
            final BankContract account = SessionManager.getInstance().bankState().findAccount(getParams());

            // With no matching account, the user picks one filtered by CREATE_SEPA_DAU, and
            // onResultDelivered then starts the order. Otherwise TAN availability is checked per
            // access for accounts that pass isNonBelbeniaAccount, and once overall for the others.
            if (account == null) {
               navigateWithArgForResult(AccountSelectionActivity.class, new AccountSelectionActivity.AccountSelectionParams(AccountSelectionActivity.AccountFilterType.CREATE_SEPA_DAU), RequestCode.ACCOUNT_SELECTION_REQUEST_CODE);
            } else {
               final boolean isTanAvailable;
               if (account.isNonBelbeniaAccount()) {
                  isTanAvailable = TanAvailabilityChecker.checkAccountTanAvailable(this, messageToDisplay, account.getKundenstamm().getZugang());
               } else {
                  isTanAvailable = TanAvailabilityChecker.checkTanAvailable(this, messageToDisplay);
               }
               // Both branches start the transaction with getParams, the same key the account was
               // found by.
               if ((messageToDisplay == null) || isTanAvailable) { 
                  startTransaction(getParams());
               }
            }
            
            break;

         default:
            result = false;
            break;
         }
         return result;
      }
      
      /**
       * Opens TransactionProcessFragment with a new empty StandingOrder for the given account id;
       * the result returns under DETAIL_REQUEST_CODE.
       */
      private void startTransaction(final String id) {
         showFragmentWithArgs(TransactionProcessFragment.class, 0, new TransactionProcessFragment.TransactionParams(id, new StandingOrder()), RequestCode.DETAIL_REQUEST_CODE, null, -1);
      }

   }
   
}
