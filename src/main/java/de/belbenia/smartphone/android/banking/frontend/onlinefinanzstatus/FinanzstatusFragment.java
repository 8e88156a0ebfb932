/*
 * Shows a customer's financial status as an expandable list of customer groups, each filled with
 * products from the primary bank and from UGFG. OverviewController first loads the customer
 * groups, and CustomerBankCallback then calls bindBankGroups, which creates one ProductListModel
 * per customer and queues two AccountsCallback requests per group. Each reply merges its products
 * into its group through setGroupAccounts and hands the adapter the groups that have products.
 * onRequestDone counts the replies down and then picks the closing message. Tapping a product
 * either loads depot values first or opens UGFGActivity directly.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.SelectedAccount;
import de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.UGFGActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.AssociationPartnerInfo;
import de.belbenia.smartphone.android.banking.model.CustomerInfo;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.banking.order.CustomerGroupsResponse;
import app.banking.order.DepotValuesResponse;
import app.banking.order.PartnerNoticeResponse;
import app.banking.request.CustomerSourceRequest;
import app.banking.request.CustomerSourceRequest.Origin;
import app.banking.request.DepotRequest;
import app.dialog.task.BankingTask;
import app.http.caller.Caller;
import app.http.caller.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanzstatusFragment extends BaseFragment<Serializable, Void> {

	@Override
	public OverviewController createFragmentDelegate() {
		return new OverviewController();
	}
	
	/**
	 * Holds the screen state; pendingRequests, hasErrors and groups are shared with the account
	 * callbacks, and onRequestDone and filterGroups synchronize on this controller.
	 */
	class OverviewController extends FragmentDelegate<Serializable, Void> {
		
		/**
		 * Number of account replies still outstanding; set to twice the customer count in
		 * bindBankGroups and decremented once in each onRequestDone call.
		 */
		private int pendingRequests;
		
		/**
		 * Set once any account request finishes unsuccessfully; decides whether the partial-data
		 * notice is shown after the last reply.
		 */
		private boolean hasErrors;

		/**
		 * Every group built from the customer records, including groups still without products;
		 * callbacks address entries here by index.
		 */
		private List<ProductListModel> groups;
		
		private ProgressDialog loadingDialog;
		
		private StatusListAdapter adapter;
		
		private Caller<CustomerSourceRequest, PartnerNoticeResponse, Void> bankDetailsRequest;
		
		private Caller<Void, CustomerGroupsResponse, Void> overviewRequest;
		
		public OverviewController() {
			super(FinanzstatusFragment.this, BankingApplication.lifecycleCallbacks);
		}
		
		private void loadOverview() {
			enqueueRequest(overviewRequest, null, new CustomerBankCallback(OverviewController.this)
				, getString(R.string.progress_load_ofsuebersicht), true, true);
		}
		
		/**
		 * After the user confirms the info dialog, MainActivity.selectDefault is called with the
		 * current context.
		 */
		private void showNoDataError() {
			showInfoDialog(getString(R.string.message_ofserror_nodata), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MainActivity.selectDefault(getContext());
				}
			});
		}
		
		@Override
		public void onCreateScreen(Bundle savedInstanceState) {
			super.onCreateScreen(savedInstanceState);
			inflateView(R.layout.default_expandable_list);
			
			hasErrors = false;
			
			ExpandableListView listView = (ExpandableListView) findViewById(R.id.list);
			
			// Both callers are created before loadOverview, so the request queued there and the
			// later per-group requests find them set.
			bankDetailsRequest =  ServiceProvider.getInstance().createPartnerNoticeRequest();
			
			overviewRequest = ServiceProvider.getInstance().createCustomerGroupsRequest();

			// The adapter starts with no groups, so the list stays empty until bindBankGroups
			// supplies them.
			adapter = new StatusListAdapter(getContext(), listView, null);
			
			loadOverview();
			
			listView.setAdapter(adapter);
			listView.setOnChildClickListener(new ChildClickListener());
		}
		
		public synchronized void onRequestDone(boolean success) {
			
			if(!success) {
				hasErrors = true;
			}
			
			// The counter reaches zero only with the last of the 2 × n replies; with 3 groups the
			// sixth call closes the dialog, hides the activity's progress indicator and chooses
			// the message.
			if(--pendingRequests == 0) {
				loadingDialog.dismiss();
				
				Activity activity = getActivity();
				activity.setProgressBarIndeterminateVisibility(false);
				
				// No-data takes precedence: if no group ended up with products the no-data dialog
				// appears, otherwise any failure only adds a partial-data notice.
				if(filterGroups(this.groups).isEmpty()) {
					showNoDataError();
				} else if(hasErrors) {
					showInfoDialog(getString(R.string.message_ofserror_notalldata), null);
				}
			}
		}
		
		public void setGroupAccounts(int groupIndex, List<AssociationPartnerInfo> response, String hintText, Origin origin) {
			// The loading dialog closes with the first reply that carries products, so the list
			// fills in while other requests are still running.
			if(loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			
			// Primary bank products go through insertPrimaryProducts; partner products are added
			// together with the hint text.
			if(origin.equals(Origin.PRIMARY_BANK))
			{
				groups.get(groupIndex).insertPrimaryProducts(response);
			}
			else
			{
				groups.get(groupIndex).addPartnerProducts(response, hintText);
			}
			
			// The adapter is rebuilt from the filtered list, so adapter positions differ from
			// indices in groups whenever an earlier group is still empty.
			synchronized(adapter) {
				this.adapter.setGroups(filterGroups(groups));
				this.adapter.notifyDataSetChanged();
			}
		}
		
		/**
		 * Queues one account request for a group name and source; the callback carries the group
		 * index so the reply lands in the right group.
		 */
		private void requestBankDetails(String groupName, CustomerSourceRequest.Origin origin, int groupIndex)
		{
			enqueueRequest(bankDetailsRequest, new CustomerSourceRequest(groupName, origin), null, new AccountsCallback(OverviewController.this, groupIndex, origin));
		}
		
		/**
		 * Returns a new list of the groups whose product list is non-null and non-empty, in their
		 * original order; null or empty input gives an empty list.
		 */
		private synchronized List<ProductListModel> filterGroups(List<ProductListModel> groups) {
			List<ProductListModel> filtered = new ArrayList<ProductListModel>();
			
			if(null != groups && !groups.isEmpty()) {
				for(ProductListModel group : groups) {
					if(group.getProducts() != null && !group.getProducts().isEmpty()) {
						filtered.add(group);
					}
				}
			}
			
			return filtered;
		}
		
		/**
		 * Ruft nach jedem Gruppennamen die Kontodaten uebers Geldinstitut und aus
		 * der UGFG ab.
		 * Der Auftraggeber (callback) fuellt diese ein und
		 * fuegt diese der Gruppe mittels setGroupAccounts hinzu.
		 * Diese Methode wird beim onSuccess des Web-Services fuer die Kundenstaemme ausgefuehrt.
		 * Die setGroupAccounts Methode, dagegen wird nach dem Holen jedes Accounts ausgefuert.
		 */
		public void bindBankGroups(CustomerInfo[] customerInfo) {
			
			if(null != customerInfo && customerInfo.length > 0) {
				Activity key = getActivity();
				
				// The counter is set before any request is queued, so a reply cannot bring it to
				// zero while requests are still being added; each customer gets one primary bank
				// and one UGFG request.
				pendingRequests = 2 * customerInfo.length;
				
				loadingDialog = new ProgressDialog(key);
				loadingDialog.setMessage(getString(R.string.progress_load_ofsuebersicht));
				loadingDialog.setCancelable(false);
				
				loadingDialog.show();
				key.setProgressBarIndeterminateVisibility(true);
				key.setProgressBarIndeterminate(true);
				
				// Group i sits at index i here, which matches the groupIndex carried by both of
				// its callbacks.
				groups = new ArrayList<ProductListModel>();
				for(int i = 0; i < customerInfo.length; i++) {
					groups.add(new ProductListModel(key, customerInfo[i].getName(), customerInfo[i].getKundennummer()));
					requestBankDetails(groups.get(i).getDescription(), Origin.PRIMARY_BANK, i);
					requestBankDetails(groups.get(i).getDescription(), Origin.UGFG, i);
				}
				
				// The adapter receives only groups that already have products; the rest appear as
				// setGroupAccounts fills them.
				adapter.setGroups(filterGroups(groups));
			} else {
				// With no customer records no requests are queued, so the no-data dialog is raised
				// here instead of in onRequestDone.
				showNoDataError();
			}
		}

		private final class ChildClickListener implements ExpandableListView.OnChildClickListener {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// The adapter translates the child position past section rows to a product;
				// section rows report themselves as not selectable.
				final AssociationPartnerInfo product = (AssociationPartnerInfo) adapter.getChild(groupPosition, childPosition);
				
				String groupName = ((ProductListModel)adapter.getGroup(groupPosition)).getDescription();
				// Products without associated products are ignored, though the click is still
				// consumed by returning true.
				if (null != product.getVerbundProdukte() && product.getVerbundProdukte().size() > 0)
	    		{
					String[] accounts = product.getAccountValuesRequest();
					
		    		// If the product names accounts to value, depot values are loaded first and
		    		// AccountValuesCallback opens the detail screen; otherwise the detail screen
		    		// opens straight away.
		    		if(accounts.length > 0) {
		    			
		    			Caller<DepotRequest, DepotValuesResponse, Void> request = ServiceProvider.getInstance().createDepotValuesRequest();
		    			enqueueRequest(request, new DepotRequest(accounts), new AccountValuesCallback(product, groupName)
		    				, getString(R.string.progress_load_account_values)
		    				, true, true);
		    		} 
		    		else
		    		{
		    			final SelectedAccount accountWrapper = new SelectedAccount(product, groupName);
			    		ActivityNavigator.launchWithArg(getActivity(), UGFGActivity.class, accountWrapper);
		    		}
	    		}
				return true;
			}
		}
		
		/**
		 * Stores the fetched depot values on the clicked product before opening UGFGActivity with
		 * it and its group name, so the detail screen receives the values.
		 */
		final class AccountValuesCallback extends BankingTask<DepotRequest, DepotValuesResponse, Void> {
			
			private AssociationPartnerInfo account;
			private String groupName;
			
			private AccountValuesCallback(AssociationPartnerInfo account, String groupName) {
				super(OverviewController.this, true, true, BankingApplication.getLockRouter());
				this.account = account;
				this.groupName = groupName;
			}

			@Override
			public void onSuccessHook(Request<DepotRequest, Void> request, DepotValuesResponse t) {
				this.account.handleAccountValues(t);
	    		final SelectedAccount accountWrapper = new SelectedAccount(account, groupName);
	    		ActivityNavigator.launchWithArg(getActivity(), UGFGActivity.class, accountWrapper);
			}
		}
	}
}
