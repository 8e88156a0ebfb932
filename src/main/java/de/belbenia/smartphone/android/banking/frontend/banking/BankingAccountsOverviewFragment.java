/*
 * Shows the user's bank contracts in a grouped, pull-to-refresh list under a balance bar that
 * holds one running total. The fragment only supplies AccountsOverviewHost, which registers itself
 * with AccountListManager and answers that manager's callbacks while it reloads bank data.
 * refreshAccounts rebuilds the list sections from the session's bank state and recomputes the
 * total. Depot contracts still lacking a value are then fetched with one request each, and
 * DepotTask adds each returned value, or its change, to the panel. Menu items start a reload,
 * adding an access, choosing the shown accounts or a transfer, and their results return through
 * onResultDelivered.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.main.BankingApplication;
import app.depot.request.DepotQuery;
import app.response.DepotResponse;
import app.session.SessionManager;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.log.AppLogFacade;
import app.net.ConnectionOpener;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import app.dialog.task.TaskExecutor;
import ui.actionbar.ActionBarTheme;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountTransferLauncher;
import de.belbenia.smartphone.android.banking.frontend.common.AccountsAdapter;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.user.einrichten.ZugangEinrichtenActivity;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.StandingOrder;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.belbenia.smartphone.android.common.frontend.control.RefreshController;

import de.sparda.banking.privat.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Uebersicht ueber die Konten des Benutzers mit Gesamtsaldo.
 */
public class BankingAccountsOverviewFragment extends BaseFragment<String[], Void> {

	@Override
	public AccountsOverviewHost createFragmentDelegate() {
		// A new host is built per call, and its constructor re-registers it with
		// AccountListManager, so the latest host receives all callbacks.
		return new AccountsOverviewHost(this);
	}
	
	public static final class AccountsOverviewHost extends FragmentDelegate<String[], Void>
		implements RefreshController.Reloadable, AccountListManager.AccountListHelper {
		/**
		 * Holds the running total; it also serves as the token from getToken that applyBalance
		 * compares by identity.
		 */
		private BalancePanel balancePanel;
		private AccountsAdapter adapter;
		private ListView listView;
		private SwipeRefreshLayout refreshLayout;
		/**
		 * Set in prepareMenu to the item with id 50, which is the item reload is bound to; it is
		 * handed to launcher.fetchAccounts and returned by getMenuItem.
		 */
		private MenuItem addAccountItem;

		/**
		 * Registers this host with AccountListManager as both activity and helper before any view
		 * exists, so coordinator callbacks must not touch views until onCreateContent has run.
		 */
		private AccountsOverviewHost(BankingAccountsOverviewFragment fragment) {
			super(fragment, null);
			AccountListManager.setActivity(this);
			AccountListManager.setHelper(this);
		}
		
		private void updateEmptyState() {
			// Queries with the third filter flag set, unlike the list's filter. If even this finds
			// nothing, the bank has no accounts at all; otherwise accounts exist but none pass the
			// list's filter.
			AccountGroup[] groups = SessionManager.getInstance().bankState().getGroupedAccounts(
					new AccountFilter(true, true, true));
			String errorText;
			if (groups == null || groups.length == 0) {
				// Keine Konten bei der Bank
				errorText = getString(R.string.banking_accounts_no_accounts_field);
			}
			else {
				// Kein(e) anzuzeigende(s) Konto
				errorText = getString(R.string.banking_accounts_no_displayed_accounts_field);
			}			
			EmptyViewHelper.attach(getContext(), listView, ViewGroup.LayoutParams.WRAP_CONTENT,
					errorText);
		}
		
		@Override
		public void onCreateScreen(Bundle savedInstanceState) {
			AppLogFacade.logDebug(pssssqh.n_2.a(10170), pssssqh.n_2.a(10171));
			inflateView(R.layout.list_with_balance_bar);

			Activity activity = getActivity();
			// The panel and adapter must exist before refreshAccounts, which writes to both.
			balancePanel = BalancePanel.createAggregate(this);
			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_listView);
			listView = (ListView) findViewById(R.id.list);
			RefreshController<BankingAccountsOverviewFragment.AccountsOverviewHost> refreshController = new RefreshController<>(refreshLayout, listView, this);
			refreshController.attachListeners();

			adapter = new ContractAdapter(activity, null);
			// Notification is skipped here because the adapter is attached only afterwards; the
			// empty-state text is updated only when the session database already exists.
			refreshAccounts(false, SessionManager.getInstance().isDatabaseExists());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemClickListener());
			
			ActionBarTheme.getCurrent().onStyleList(activity, listView);
			
			// Ab jetzt sind Listener gesetzt, sodass wir das Laden anstossen koennen
			AccountListManager.getInstance().loadAccountsByIds(MainActivity.takePendingFavorites());
			super.onCreateScreen(savedInstanceState);
		}

		@Override
		public MenuItem getMenuItem() {
			return addAccountItem;
		}

		@Override
		public Object getToken() {
			// applyBalance adds an amount only when it is given back exactly this object.
			return balancePanel;
		}

		@Override
		public void reload() {
			// Returns every depot contract regardless of cached value, or null when depot loading
			// is off or there are no depots. In that null case a bank reload is requested.
			List<BankContract> nonCachedDepots = collectAccounts(true);
			boolean needBankReload = nonCachedDepots == null;

			// If the bank reload fails but depots are known, their values are still fetched so the
			// total can be completed.
			AccountListManager.getInstance().refreshWithCallback(needBankReload, result -> {
				if (result.isFailure() && nonCachedDepots != null) {
					// Wenn das Neuladen schief lief, laden wir die Depots trotzdem
					loadDepots(nonCachedDepots);
				}
			});
		}

		public void refreshAdapter() {
			// Also called from DepotTask after it stores a new depot value, so the row shows the
			// value.
			adapter.notifyDataSetChanged();
		}

		public List<BankContract> collectAccounts(boolean includeUntouched) {
			// With depot loading disabled, the result is null and no depot requests are made.
			if (BankingFacade.getInstance().isDepotLoadingEnabled()) { 
    			AccountGroup[] groups = SessionManager.getInstance().bankState().getGroupedAccounts(
    					new AccountFilter(true, true, false));
    			// Depots sammeln, deren Wert noch fehlt (oder alle Depots, wenn includeUntouched)
    			List<BankContract> nonCachedDepots = new ArrayList<>();
    			if (groups != null) {
    				for (AccountGroup group : groups) {
    					// With includeUntouched true every depot is collected; with false only
    					// those whose Depotwert is still null.
    					nonCachedDepots.addAll(getDepotAccounts(group, includeUntouched));
    				}
    			}
    
    			// Nur eine nicht leere Liste zurueckgeben
    			if (!nonCachedDepots.isEmpty()) {
					return nonCachedDepots;
    			}
			}
			// Callers treat null as "nothing to load", so an empty list is never returned.
			return null;
		}
		
		/**
		 * Starts loading the depots whose Depotwert is still missing.
		 */
		private void restartLoading() {
			// Only depots still missing a value are requested, so depots with a cached value are
			// not fetched again.
			List<BankContract> untouchedDepots = collectAccounts(false);
			if (untouchedDepots != null) {
				loadDepots(untouchedDepots);
			}
		}
		
		@Override
		public void onPause() {
			refreshLayout.clearAnimation();
			super.onPause();
		}

		@Override
		public void onStartHook() {
			super.onStartHook();
			// Accounts are made available first so that refreshAccounts sees the current bank
			// state each time the screen starts.
			AccountListManager.getInstance().ensureAccountsLoaded();
			refreshAccounts(true, true);
		}
		
		@Override
		public void onResultDelivered(RequestCode requestCode, ResultCode result, Intent data) {
			super.onResultDelivered(requestCode, result, data);
			// TRANSACTION_FINISHED is checked before the request code, so it takes precedence for
			// any request.
			if (result == ResultCode.TRANSACTION_FINISHED)
				// Transaktion beendet, wir aktualisieren den Saldo.
				refreshAccounts(true, true);
			else if (requestCode == RequestCode.REQUEST_CODE_ADD_ACCESS) {
				// Sections are refreshed directly, without recomputing the total; depot loading
				// restarts only when refreshIfDirty reports a change for the returned login name.
				if (result != ResultCode.RESULT_CANCELED) {
					// Ein Zugang wurde eventuell hinzugefuegt, damit muessen die
					// Konten neu geladen werden.
					adapter.setSections(SessionManager.getInstance().bankState().getGroupedAccounts(
							new AccountFilter(true, true, false)));
					adapter.notifyDataSetChanged();
					// Welche Zugangsdaten sind hinzugefuegt worden?
					String loginName = (String) getResultExtra(data);
					// Falls noetig, das Laden neu starten
					if (AccountListManager.getInstance().refreshIfDirty(loginName))
						restartLoading();
				}
			}
			else if (requestCode == RequestCode.MANAGE_ACCOUNTS_REQUEST_CODE) {
				// Die Anzeigeauswahl wurde durchgefuehrt, es muss neu dargestellt werden.
				refreshAccounts(true, true);
			}
		}

		@Override
		public boolean shouldSkipLoad(boolean bankReloaded, boolean reloadSuccess, boolean includeAll) {
			// Returns true when a successful bank reload yields no accounts, after showing an
			// error; otherwise returns reloadSuccess. In that early-return case the includeAll
			// refresh below does not run.
			boolean isBackground = false;
			if (reloadSuccess) {
				if (bankReloaded) {
					AccountGroup[] groups = SessionManager.getInstance().bankState()
							.getGroupedAccounts(
									new AccountFilter(true, true, true));
					// Wurden keine Konten geladen, wird ein Fehler angezeigt
					if (groups == null || groups.length == 0) {
						showMessage(getString(R.string.banking_accounts_error_no_accounts), null);
						return true;
					}
				}
				
				// Hinweis zu GZS-Kreditkarten per Dialog anzeigen
				if (SessionManager.getInstance().bankState().userHasGZSCards()) {
					showMessage(getString(R.string.credit_cards_error_gzs_some), null);
				}
				isBackground = true;
			}
			
			if (includeAll) {
				// Recomputes list and total, then requests only depots whose values are still
				// missing.
				refreshAccounts(true, true);
				restartLoading();
			}
			return isBackground;
		}
		
		@Override
		public boolean shouldInclude(BankContract account, boolean refreshAll, boolean refreshOwn,
				boolean includeAll, Object loginName) {
			// A single row is redrawn only when both flags are set. The total is recomputed every
			// time and the method always returns true.
			if (refreshAll && refreshOwn) {
				EmptyViewHelper.refreshItem(listView, account);
			}
			// In jedem Fall den Saldo neu berechnen
			refreshAccounts(true, true);
			
			return true;
		}

		@Override
		public void startLoad(AccountTransferLauncher launcher,
				AccountTransferLauncher.AccountsUpdateTask task, boolean includeAll) {
			// The progress message and the reload menu item go to the launcher, which runs the
			// given update task.
			launcher.fetchAccounts(
					getString(
							R.string.progress_update_accounts), addAccountItem, task);
		}

		/**
		 * Liefert ein leeres Set, wenn mehrere HBCI-Zugaenge dieselbe Bankleitzahl haben,
		 * sonst <code>null</code>.
		 */
		@Override
		public Set<String> collectIds(AccountGroup[] groups) {
			// Callers pass a non-empty array; refreshAccounts calls this only when groups has at
			// least one entry. When there is a single group, or one of the last two groups has no
			// access or a Belbenia access, the result is null and sumBalance does no
			// de-duplication.
			if (groups.length == 1 || isOwnBankGroup(groups[groups.length - 1]) ||
					(groups.length > 1 && isOwnBankGroup(groups[groups.length - 2]))) {
				return null;
			}
			
			// TreeSet.add returns false for a bank code already present. Example: two HBCI groups
			// with the same code return an empty set, which sumBalance then fills with account
			// keys so each account is counted once.
			Set<String> ids = new TreeSet<>();
			for (AccountGroup group : groups) {
				if (group.getZugang() != null && group.getZugang().isHBCIAccess()) {
					// Es wird nur die Bankleitzahl ausgewertet
					if (!ids.add(group.getZugang().getBankCode())) {
						// Bankleitzahl mehrfach vorhanden
						return new TreeSet<>();
					}
				}
			}
			
			return null;
		}

		@Override
		public boolean prepareMenu(Menu menu) {
			boolean res=BankingFacade.getInstance().onPrepareMenu(getActivity(), menu);
			
			// Menueeintrag fuer die Fortschrittsanzeige merken
			addAccountItem = menu.findItem(50);
			
			return res;
		}
		
		/**
		 * Laedt die Konten neu und zeigt sie an.
		 * @param refreshAdapter wenn der Adapter danach benachrichtigt werden soll
		 * @param all wenn bei fehlenden Konten die Leeransicht aktualisiert werden soll
		 */
		private void refreshAccounts(boolean refreshAdapter, boolean all) {
			AccountGroup[] groups = SessionManager.getInstance().bankState()
					.getGroupedAccounts(
							new AccountFilter(true, true, false));
			// The adapter gets the new sections in both branches, even when there are no groups.
			adapter.setSections(groups);
			if (groups == null || groups.length == 0) {
				// With no groups the total is cleared; refresh runs only if the panel still
				// reports a balance afterwards.
				balancePanel.showBalance((BigDecimal) null, (String) null);
				if (balancePanel.isBalanceAvailable())
					balancePanel.refresh();

				if (all)
					updateEmptyState();
			} else {
				BigDecimal saldo = BigDecimal.ZERO;
				// Either null (no de-duplication) or an empty set that sumBalance fills with the
				// keys it has counted, shared across all groups.
				Set<String> ids = collectIds(groups);
				boolean balanceAvailable = false;
				// Alle Konten werden durchsucht und die verfuegbaren Salden addiert
				for (AccountGroup group : groups) {
					// The running total is passed in as the base, so a non-null result is already
					// the new total; a group without contributing accounts returns null and leaves
					// saldo unchanged. Example: group A gives 0+100=100, group B passes 100 and
					// adds 50, giving 150.
					BigDecimal sum = sumBalance(group, saldo, ids);
					if (sum != null) {
						// Es gibt Saldenwerte
						saldo = sum;
						balanceAvailable = true;
					}
				}

				if (balanceAvailable)
					balancePanel.showBalance(saldo, pssssqh.n_2.a(10168));
				else
					// Keine Saldenwerte
					balancePanel.showBalance((BigDecimal) null, (String) null);
				
				// The panel is redrawn only when availability changes; showBalance alone handles a
				// changed amount.
				if (balanceAvailable != balancePanel.isBalanceAvailable())
					balancePanel.refresh();
				
				// Depots still lacking a value are fetched after every recompute, and each result
				// is added to the panel later.
				List<BankContract> nonCachedDepots = collectAccounts(false);
				if (nonCachedDepots != null) {
					// Laden der Depotwerte
					loadDepots(nonCachedDepots);
				}
			}
			if (refreshAdapter)
				adapter.notifyDataSetChanged();
		}		
		
		@Override
		public BigDecimal calculateBalance(AccountGroup group, Set<String> ids) {
			// Sums only this group from zero, then subtracts that sum from the panel on the UI
			// thread, which removes the group's share from the total. The sum is still returned to
			// the caller.
			final BigDecimal sum = sumBalance(group, BigDecimal.ZERO, ids);
			if (sum != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						getBalancePanel(AccountsOverviewHost.this).addBalance(sum.negate());
					}
				});
			}
			return sum;
		}
		
		@Override
		public void applyBalance(BigDecimal balance, Object loginName) {
			// Identity comparison: only a login name that is the token from getToken is applied.
			if (balance != null && loginName == balancePanel)
				balancePanel.addBalance(balance);
		}
		
		/**
		 * Summiert die Saldenbetraege des uebergebenen Kontengruppenobjekt.
		 * 
		 * @param group
		 *            Kontengruppenobjekt
		 * @param balanceSum
		 *            der Bezug fuer die Addition
		 * @param ids 
		 * 			  Set der bereits gezaehlten Konten oder <code>null</code>
		 * @return Berechnungsergebnis, <code>null</code> wenn kein Konto beigetragen hat
		 */
		private BigDecimal sumBalance(AccountGroup group, BigDecimal balanceSum, Set<String> ids) {
			BankContract[] accounts = group.getVertragsgegenstaende();

			BigDecimal saldo = balanceSum;
			boolean sumUsed = false;
			for (BankContract account : accounts) {
				// Contracts with Sparte 6 count through their Depotwert and skip the currency,
				// permission and duplicate checks applied to the others.
				if (account.getSparte() == 6) {
					BigDecimal depotWert = account.getDepotwert();
					if (depotWert == null)
						continue;
					
					saldo = saldo.add(depotWert);
				} else {
					if (account.getKapitalsaldo() == null)
						continue;
					
					String currency = account.getWaehrung();
					// A Kapitalsaldo counts only in one fixed currency and only with the
					// SALDENVERFBETRAGANZEIGEN permission; accounts in other currencies are left
					// out rather than converted.
					if (!pssssqh.n_2.a(10167).equals(currency) || !account.hasPermission(Permission.SALDENVERFBETRAGANZEIGEN))
						continue;

					// The key is independent of the user ID, so the same account seen through two
					// accesses adds to the total only once.
					if (ids != null && !ids.add(account.createUserIDIndependentAccountKey())) {
						// Bereits gezaehltes Konto nicht mitnehmen
						continue;
					}
					
					saldo = saldo.add(account.getKapitalsaldo());
				}
				// Set only after an account has actually been added. Example: base 0, a depot
				// without value and a 200 account in the fixed currency give 200; if every account
				// is skipped the result is null, not the base.
				sumUsed = true;
			}
			if (!sumUsed)
				return null;
			return saldo;
		}
		
		private boolean isOwnBankGroup(AccountGroup group) {
			// A group without an access counts as the own bank here.
			return group.getZugang() == null || group.getZugang().isBelbeniaAccess();
		}

		@Override
		public boolean onMenuItemClicked(MenuItem item) {
			boolean res=true;
			switch(item.getItemId()){
			case 50:
				reload();
				break;
			case 70:
				UserAccount currentUser=SessionManager.getInstance().bankState().getCurrentUser();
				// A current user whose VRNetKey matches a fixed key gets a hint instead of the
				// add-access flow.
				if (currentUser!=null && pssssqh.n_2.a(10169).equalsIgnoreCase(currentUser.getVRNetKey())) {
					showMessage(R.string.hint_demo_add_access, (DialogInterface.OnClickListener) null);
				}
				else if (SessionManager.getInstance().bankState().getCurrentUser()!=null
						|| SessionManager.getInstance().hasGadAccess() || 
						ConnectionOpener.isConnected(getActivity())){
					// Marked dirty before navigating, so refreshIfDirty in onResultDelivered can
					// tell whether to restart depot loading.
					AccountListManager.getInstance().markDirty();
					// Adding an access requires a stored master password; otherwise only a message
					// is shown.
					if (DatabaseHelper.hasPassword()) {
						ZugangEinrichtenActivity.ZugangArgs args = new ZugangEinrichtenActivity.ZugangArgs(null,
								null);
						args.setStartMode(1);
						navigateWithArgForResult(ZugangEinrichtenActivity.class, args, RequestCode.REQUEST_CODE_ADD_ACCESS);
					} else {
						showMessage(R.string.err_add_access_no_masterpassword, (DialogInterface.OnClickListener) null);
					}
				}
				else{
					showMessage(R.string.err_add_access_no_connection, (DialogInterface.OnClickListener) null);
				}
				break;
			case 90:
				// Anzuzeigende Konten auswaehlen
				navigateWithArgForResult(BankVerbindungenOverviewActivity.class, null, RequestCode.MANAGE_ACCOUNTS_REQUEST_CODE);
				break;
			case 61:
				openFragment(TransactionProcessFragment.class, 0,
						new TransactionProcessFragment.TransactionParams(null, new StandingOrder()), null, -1);
				// Returning false for the two transaction items, unlike the other handled items.
				res=false;
				break;
			case 60:
				openFragment(TransactionProcessFragment.class, 0, new TransactionProcessFragment.TransactionParams(), null, -1);
				res=false;
				break;
			default: 
				res=BankingFacade.getInstance().onMenuItemSelected(getActivity(), item);
				break;
			}
			return res;
		}
		
		@Override
		public void onReset() {
			refreshAdapter();
		}
		
		@Override
		public Class<? extends Activity> getTargetActivityClass() {
			return null;
		}
		
		@Override
		public ActivityRedirector getController() {
		    return BankingApplication.lifecycleCallbacks;
		}
		
		private void loadDepots(List<BankContract> nonCachedDepots) {
			// One counter sized to the depot count is shared by all requests, so progress covers
			// the whole batch.
			TaskExecutor.ProgressCounter counter = new TaskExecutor.ProgressCounter(nonCachedDepots.size());
			for (BankContract depot : nonCachedDepots) {
				// Bei erfolgreichem Aktualisieren den Saldo neu anzeigen
				Caller caller = ServiceProvider.getInstance().getDepotPositionCaller();
				@SuppressWarnings("rawtypes")
				BankingTask task = new DepotTask(depot);
				TaskExecutor.TaskRequest<DepotQuery, DepotResponse, Void> request = new TaskExecutor.TaskRequest<DepotQuery, DepotResponse, Void>(caller,
						task, getString(R.string.progress_lade_depotdaten), null, counter);
				// Each depot is queried by its contract number on its own request, and results
				// arrive in DepotTask in any order.
				request.setInput(new DepotQuery(
						depot.getNummer()));
				TaskExecutor.dispatchToUi(getActivity(), request);
			}
		}
		
		final class DepotTask extends BankingTask<DepotQuery, DepotResponse, Void> {
			private final BankContract account;
			
			public DepotTask(BankContract depot) {
				super(AccountsOverviewHost.this, true, true, BankingApplication.getLockRouter());
				this.account = depot;
			}
			
			@Override
			public void onSuccessHook(
					Request<DepotQuery, Void> request,
					DepotResponse response) {
				// A response without a value changes nothing, and the old value and total are
				// kept.
				BigDecimal newResult = response.getDepotbestand().getDepotwert();
				if (newResult != null) {
					BigDecimal oldResult = account.getDepotwert();
					account.setDepotwert(newResult);
					refreshAdapter();
					if (oldResult == null) {
						// Only the difference is added so the panel total stays correct without a
						// full recompute. Example: old 1000, new 1200 adds 200; with no old value
						// the whole 1200 is added.
						getBalancePanel(AccountsOverviewHost.this).addBalance(newResult);
					} else 	
						getBalancePanel(AccountsOverviewHost.this).addBalance(newResult.subtract(oldResult));
				}
			}
		}
		
		private List<BankContract> getDepotAccounts(AccountGroup group, boolean includeUntouched) {
			List<BankContract> result = new ArrayList<>();
			for (BankContract account : group.getVertragsgegenstaende()) {
				if (account.getSparte() == 6) {
					// includeUntouched true takes every Sparte 6 contract, false only those whose
					// Depotwert is still null.
					if (account.getDepotwert() == null || includeUntouched)
					result.add(account);
				}
			}
			return result;
		}
		
		/**
		 * Static accessors used by the inner task, listener and the Runnable in calculateBalance
		 * to reach this host's panel and adapter.
		 */
		public static BalancePanel getBalancePanel(AccountsOverviewHost host) {
			return host.balancePanel;
		}
		
		public static AccountsAdapter getAdapter(AccountsOverviewHost host) {
			return host.adapter;
		}
		
		private class ItemClickListener implements AdapterView.OnItemClickListener {
			
			@Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the adapter's current sections, so clicks rely on the
                // adapter having been updated after each setSections.
                BankContract selectedAccount = getAdapter(AccountsOverviewHost.this).getItemAt(position);
                // Konto zum Ausfuehren einer Aktion verwenden
                AccountListManager.getInstance().openAccount(selectedAccount);
            }
		
		}
	}
}
