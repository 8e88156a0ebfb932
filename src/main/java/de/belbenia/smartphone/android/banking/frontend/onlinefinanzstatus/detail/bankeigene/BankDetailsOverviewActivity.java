/*
 * Shows the elements of an account overview response as a list and opens deeper screens on tap.
 * The delegate sets the account number as the title, drops empty elements and builds a
 * DetailRowAdapter with the first hint as its trailing header text. Tapping an element with
 * children opens OfsBankDetailDokumenteActivity with those children and the element's name.
 * Tapping an element whose value has a certain type opens OfsBankDetailTableActivity with the
 * element itself; other taps do nothing.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.bankeigene;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.main.BankingApplication;
import app.banking.order.AccountOverviewResponse;
import de.belbenia.smartphone.android.banking.model.DataElement;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.util.Iterator;
import java.util.List;

public class BankDetailsOverviewActivity extends BaseActivity<AccountOverviewResponse, AccountOverviewResponse> {

	
	@Override
	public de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate<AccountOverviewResponse, AccountOverviewResponse> createActivityDelegate() {
		return new BankDetailsContent();
	}
	
	class BankDetailsContent extends ActivityDelegate<AccountOverviewResponse, AccountOverviewResponse> {

		private DetailRowAdapter adapter;
		
		public BankDetailsContent() {
			super(BankDetailsOverviewActivity.this, BankingApplication.lifecycleCallbacks);
		}
		
		@Override
		public void onCreateScreen(Bundle savedInstanceState) {
			super.onCreateScreen(savedInstanceState);
			this.setLayoutRes(R.layout.default_list_wrapped);
			BankDetailsOverviewActivity.this.setTitle(getParams().getKontoNummer());
			final ListView list = (ListView) findViewById(R.id.list);
			
			// drop elements that have neither children nor a value
			List<DataElement> displayElements = getParams().getElements();
			// Removal goes through the iterator, so the list from the params is changed in place
			// and must support remove.
			for (Iterator<DataElement> it = displayElements.iterator(); it.hasNext();) {
				DataElement de = it.next();
				if (de.getChildren() == null && de.getValueElement() == null) {
					it.remove();
				}
			}
			
			List<String> hints = getParams().getHinweise();
			String hinweis;

			// Only the first hint is used; a null or empty hint list leaves the adapter without a
			// trailing hint row.
			if (hints != null && hints.size() > 0) {
				hinweis = hints.get(0);
			} else {
				hinweis = null;
			}
			adapter = new DetailRowAdapter(BankDetailsOverviewActivity.this, displayElements, NativeBridge.a(21157), hinweis);

			list.setOnItemClickListener(new ItemClickListener());
			list.setAdapter(adapter);
		}
		
		class ItemClickListener implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
				DataElement selectedElement = adapter.getItemAt(position);
				// Children take precedence: an element with children never opens the table screen,
				// even if it also has a value.
				if (selectedElement.getChildren() != null) {
					ActivityNavigator.launchWithArg(BankDetailsOverviewActivity.this, OfsBankDetailDokumenteActivity.class, new BankOwnStatusDetail(selectedElement.getChildren(), selectedElement.getNameElement().getDisplayName()));
				}
				else {
					if (selectedElement.getValueElement() != null) {
						// The type check ignores case; the table screen casts the value element to
						// TableData, so the value must be a table.
						if (NativeBridge.a(20975).equalsIgnoreCase(selectedElement.getValueElement().getTyp())) {
							ActivityNavigator.launchWithArg(BankDetailsOverviewActivity.this, OfsBankDetailTableActivity.class, selectedElement);
						}
					}
				}

			}
			
		}

	}
	
}
