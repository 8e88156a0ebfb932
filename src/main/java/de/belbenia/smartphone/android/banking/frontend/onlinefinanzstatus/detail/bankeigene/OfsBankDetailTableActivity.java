/*
 * Shows the table held in a DataElement's value and titles the screen with the element's display
 * name. The value element is cast to TableData and given to DetailTableAdapter.createTableAdapter
 * without a title, so the adapter's row type 0 is blank. The cast needs callers to pass an element
 * whose value is a table, as the overview screen does after its type check.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.bankeigene;

import android.os.Bundle;
import android.widget.ListView;

import app.main.BankingApplication;
import de.belbenia.smartphone.android.banking.model.DataElement;
import de.belbenia.smartphone.android.banking.model.TableData;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

public class OfsBankDetailTableActivity extends BaseActivity<DataElement, DataElement> {

	@Override
	public de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate<DataElement, DataElement> createActivityDelegate() {
		return new TableContent();
	}

	
	class TableContent extends ActivityDelegate<DataElement, DataElement> {
		
		public TableContent() {
			super(OfsBankDetailTableActivity.this, BankingApplication.lifecycleCallbacks);
		}
		
		@Override
		public void onCreateScreen(final Bundle savedInstanceState) {
			super.onCreateScreen(savedInstanceState);
			this.setLayoutRes(R.layout.default_list_wrapped);
			OfsBankDetailTableActivity.this.setTitle(getParams().getNameElement().getDisplayName());
			ListView list = (ListView) findViewById(R.id.list);
			DetailTableAdapter adapter = DetailTableAdapter.createTableAdapter(OfsBankDetailTableActivity.this, (TableData) getParams().getValueElement(), null);
			list.setAdapter(adapter);

		}
	}	
}
