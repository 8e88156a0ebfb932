/*
 * Detail screen for one product's asset overview, opened by OfsDetailsNavigator with a DetailArgs
 * that holds the response and a fallback headline. The delegate's model is the response taken from
 * those args. onCreateScreen binds a ProductSectionAdapter to the list and picks the window title.
 * It also wires row clicks so that a row whose label or text is too wide for its cell opens
 * AdvancedCellViewActivity with the full pair.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.main.BankingApplication;
import app.banking.order.AssetOverviewResponse;
import de.belbenia.smartphone.android.banking.model.DetailSection;
import de.belbenia.smartphone.android.banking.model.DetailText;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

public class OfsDetailActivity extends BaseActivity<UGFGActivity.DetailArgs, AssetOverviewResponse> {



	class OverviewController extends ActivityDelegate<UGFGActivity.DetailArgs, AssetOverviewResponse> 
	{
		private ProductSectionAdapter adapter;
		private String title;
		

		public OverviewController() {
			super(OfsDetailActivity.this, BankingApplication.lifecycleCallbacks);
		}
		
		private final class OverviewItemClickHandler implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// needsEllipsis measures against the text views the adapter recorded when it last
				// drew this item, so it relies on the row having been rendered before the click.
				DetailText item = adapter.getItemAt(position);
				if (adapter.needsEllipsis(item)) {
					String[] sa = new String[]{item.getLabel(), item.getText()};
					ActivityNavigator.launchWithArg(OfsDetailActivity.this, AdvancedCellViewActivity.class, sa);
				}
			}
		}


		@Override
		public void onCreateScreen(Bundle data) {
			setLayoutRes(R.layout.default_list_wrapped);
			ListView listview = (ListView) findViewById(R.id.list);
			
			// The headline from the launch args is only a default; the loop below replaces it with
			// the title of the first section flagged as a heading, if there is one. For example,
			// sections [plain, heading "A", heading "B"] give "A".
			this.title = getParams().getHeadline();
			
			this.adapter = new ProductSectionAdapter(OfsDetailActivity.this, getModel());
			listview.setAdapter(this.adapter);
			
			// find correct titel in ProductTexte
			for(DetailSection section : getModel().getProduktTexte()){
				if(section.getIsUeberschrift()){
					title = section.getTitel();
					break;
				}
			}
			
			OfsDetailActivity.this.setTitle(title);
			listview.setOnItemClickListener(new OverviewItemClickHandler());
			
			super.onCreateScreen(data);
		}

		@Override
		public AssetOverviewResponse createModel() {
			return getParams().getOverview();
		}
	}

	@Override
	public ActivityDelegate<UGFGActivity.DetailArgs, AssetOverviewResponse> createActivityDelegate() {
		return new OverviewController();
	}
}
