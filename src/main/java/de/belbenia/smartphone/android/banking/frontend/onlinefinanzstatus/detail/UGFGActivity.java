/*
 * Lists the products of one selected association partner and opens the matching detail screen when
 * an accessible product is tapped. onCreateScreen creates the two service callers, sets the title,
 * decides from the partner's source whether it is the primary bank, and fills an
 * AccountListAdapter. The click handler chooses among three routes: brokerage after authentication
 * for online-capable depots, an account-number request for non-depot products of the primary bank,
 * or a person request for everything else. Each request is enqueued with a navigator task that
 * opens the next screen on success.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.main.BankingApplication;
import app.banking.order.AccountOverviewResponse;
import app.banking.order.AssetOverviewResponse;
import app.banking.request.AccountNumberRequest;
import app.banking.request.CustomerSourceRequest;
import app.banking.request.PersonRequest;
import app.brokerage.session.BrokerageNavigator;
import app.session.SessionManager;
import app.http.caller.Caller;
import de.belbenia.smartphone.android.banking.frontend.common.RestrictedFunctionAuth;
import de.belbenia.smartphone.android.banking.model.AssociationPartnerInfo;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.ProductInfo;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class UGFGActivity extends BaseActivity<SelectedAccount, SelectedAccount> {



	class UgfgController extends ActivityDelegate<SelectedAccount, SelectedAccount> 
	{
		private AccountListAdapter adapter;
		
		/**
		 * Both callers are created in onCreateScreen before the click listener is attached, so
		 * each click finds them set.
		 */
		private Caller<PersonRequest, AssetOverviewResponse, Void> ofsCaller;		
		private Caller<AccountNumberRequest, AccountOverviewResponse, Void> accountCaller;	
		
		private String title;
		/**
		 * Set in onCreateScreen and read by the click handler to pick the account-number route.
		 */
		private boolean isHauptbank;

		public UgfgController() {
			super(UGFGActivity.this, BankingApplication.lifecycleCallbacks);
		}
		
		private final class UgfgItemClickHandler implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BankAccess currentAccess = SessionManager.getInstance().bankState().getCurrentAccess();
				if (currentAccess != null) {
					currentAccess.getBaseURL();
				}
				final ProductInfo product = adapter.getItemAt(position);
				// A product the adapter reports as not accessible ignores the tap.
				if (adapter.isAccessible(product)) {
					// The depot check comes first, so an online-capable depot of the primary bank
					// still goes to brokerage, and only after authentication succeeds.
					if(product.isDepot() && product.getIsDepotOnlinefaehig()){
						new RestrictedFunctionAuth<Serializable>(UgfgController.this) {
							@Override
							public void onNoTarget() {
								BrokerageNavigator.launch(BrokerageNavigator.BrokerageOrigin.FINANZSTATUS, UgfgController.this, product.getTexte()[1]);
							}
						}.authenticateWithoutTarget(UGFGActivity.this.getString(R.string.menu_item_brokerage));
					}else if(isHauptbank && !product.isDepot()){
						// kontodetails vom hausbanksystem abfragen
						loadOfsDetails(product.getVertragsKontoNummer());
					}else{
						// Reached by offline depots of any bank and by non-depot products of a
						// partner that is not the primary bank.
						AssociationPartnerInfo partner = getModel().getAccount();
						loadOverview(getModel().getAccountName(), partner.getPartnerId(), product.getProduktId());
					}
				}
			}
		}
		
		private void loadOverview(String group, Integer partnerNumberField, Integer productid) {
			PersonRequest request = new PersonRequest(group, partnerNumberField, productid);
			// The screen title travels with the navigator as the detail screen's fallback
			// headline.
			enqueueRequest(ofsCaller, request, new OfsDetailsNavigator(this, title), getString(R.string.progress_load_ofsdetails), true, true);
		}

		private void loadOfsDetails(String kontoNummer) {
			AccountNumberRequest ofsRequest = new AccountNumberRequest(kontoNummer);
			enqueueRequest(accountCaller, ofsRequest, new BankDetailsNavigator(this), getString(R.string.progress_load_ofsdetails), true, true);
		}
		
		@Override
		public void onCreateScreen(Bundle data) {
			
			setLayoutRes(R.layout.default_list_wrapped);
			
			ListView listview = (ListView) findViewById(R.id.list);
			
			ofsCaller = ServiceProvider.getInstance().createAssetOverviewRequest();
			accountCaller = ServiceProvider.getInstance().createAccountOverviewRequest();
			
			title = getModel().getAccount().getBezeichnungInUebersicht();
			UGFGActivity.this.setTitle(title);
			
			AssociationPartnerInfo partner = getModel().getAccount();

			// false for the association partner with number 31
			boolean wantsHauptbank = partner.getVerbundpartnerNummer() == null || partner.getVerbundpartnerNummer().intValue() != 31;
			

			// The partner's source number is compared with the ordinal of PRIMARY_BANK, so the
			// result depends on the declaration order of the Origin constants.
			isHauptbank = partner.getQuelle().intValue() == CustomerSourceRequest.Origin.PRIMARY_BANK.ordinal();
			
			adapter = new AccountListAdapter(UGFGActivity.this, partner.getIsDetailMoeglich(), isHauptbank, wantsHauptbank);
			ProductInfo[] products = partner.getVerbundProdukte().toArray(new ProductInfo[getModel().getAccount().getVerbundProdukte().size()]);
			
			// The adapter receives the partner's note texts for accounts and for depots along with
			// the products.
			adapter.setItems(products, partner.getHinweisTextKonten(), partner.getHinweisTextDepots());
			listview.setAdapter(adapter);			
			listview.setOnItemClickListener(new UgfgItemClickHandler());
			
			super.onCreateScreen(data);
		}

		@Override
		public SelectedAccount createModel() {
			return getParams();
		}
	}

	/**
	 * Serializable so that it can travel as the launch argument of OfsDetailActivity, carrying the
	 * asset overview together with the fallback headline.
	 */
	static class DetailArgs implements Serializable {
		private AssetOverviewResponse overview;
		private String headline;

		public DetailArgs(AssetOverviewResponse resp, String headline) {
			this.overview = resp;
			this.headline = headline;
		}
		public AssetOverviewResponse getOverview() {
			return overview;
		}
		public String getHeadline() {
			return headline;
		}
	}



	@Override
	public ActivityDelegate<SelectedAccount, SelectedAccount> createActivityDelegate() {
		return new UgfgController();
	}
}
