/*
 * Lists the child elements handed over in a BankOwnStatusDetail and uses its title as the screen
 * title. The DetailRowAdapter gets neither a title nor a hint, so row type 0 is an empty View and
 * no trailing hint row is added. No click listener is set, so rows here open nothing.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.bankeigene;

import android.os.Bundle;
import android.widget.ListView;

import app.main.BankingApplication;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

public class OfsBankDetailDokumenteActivity extends BaseActivity<BankOwnStatusDetail, BankOwnStatusDetail> {

	@Override
	public de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate<BankOwnStatusDetail, BankOwnStatusDetail> createActivityDelegate() {
		return new DocumentsContent();
	}
	
	
	class DocumentsContent extends ActivityDelegate<BankOwnStatusDetail, BankOwnStatusDetail> {
		
		public DocumentsContent() {
			super(OfsBankDetailDokumenteActivity.this, BankingApplication.lifecycleCallbacks);
		}
		
		@Override
		public void onCreateScreen(final Bundle savedInstanceState) {
			super.onCreateScreen(savedInstanceState);
			this.setLayoutRes(R.layout.default_list_wrapped);
			ListView list = (ListView) findViewById(R.id.list);
			OfsBankDetailDokumenteActivity.this.setTitle(getParams().getTitle());
			DetailRowAdapter adapter = new DetailRowAdapter(OfsBankDetailDokumenteActivity.this, getParams().getItems(),null, null);
			list.setAdapter(adapter);

		}
	}

}
