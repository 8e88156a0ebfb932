/*
 * Lists the BankLocation search hits passed in as the activity parameter and opens the details
 * screen for a tapped hit. HitsController casts the parameter to a list and shows it through
 * HitsAdapter, or shows an empty view when there are no hits. HitClickListener starts
 * FinderHitDetailsActivity for a result. When that returns CENTER_MAP or SEARCH, onResultDelivered
 * passes the same result on to this screen's caller and finishes; any other result leaves the list
 * open.
 */
package de.belbenia.smartphone.android.banking.frontend.finder.hit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.model.BankLocation;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import ui.actionbar.ActionBarTheme;

import java.io.Serializable;
import java.util.ArrayList;

public class FinderHitsActivity extends BaseActivity<Serializable, Serializable> {

	@Override
	public ActivityDelegate<Serializable, Serializable> createActivityDelegate() {
		return new HitsController();
	}

	// ---------------------------- Inner Classes  ------------------------------

	class HitsController extends ActivityDelegate<Serializable, Serializable> {

		public HitsController() {
			super(FinderHitsActivity.this, BankingApplication.lifecycleCallbacks);
		}

		private void onSetLayout() {
			setLayoutRes(R.layout.default_list_wrapped);
			FinderHitsActivity.this.setTitle(getString(R.string.menu_item_hits_list));

			ListView list = (ListView)findViewById(R.id.list);

			@SuppressWarnings("unchecked")
			final ArrayList<BankLocation> bankLocations = (ArrayList<BankLocation>)getParams();
			if (bankLocations != null && bankLocations.size() > 0) {
				HitsAdapter adapter = new HitsAdapter(FinderHitsActivity.this, bankLocations);
				list.setAdapter(adapter);
				// The listener holds the same adapter, so a tapped position resolves to the same
				// BankLocation the row shows.
				list.setOnItemClickListener(new HitClickListener(adapter));
			} else {
				EmptyViewHelper.attach(FinderHitsActivity.this, list, -2, getString(R.string.finder_hits_no_results));
			}
			ActionBarTheme.getCurrent().onStyleList(FinderHitsActivity.this, list);
		}

		@Override
		public void onResultDelivered(final RequestCode requestCode, final ResultCode resultCode, final Intent result) {

			switch (resultCode) {
				case CENTER_MAP:
				case SEARCH:
					// The result extra is passed on unchanged, so the caller receives the location
					// chosen on the details screen.
					setResult(resultCode, getResultExtra(result));
					FinderHitsActivity.this.finish();
					break;
			}

		}

		@Override
		public void onCreateScreen(final Bundle outState) {
			// The base setup runs before the list is built, the reverse of the order on the
			// details screen.
			super.onCreateScreen(outState);

			onSetLayout();
		}
	}

	private final class HitClickListener implements AdapterView.OnItemClickListener {

		private final ArrayAdapter<BankLocation> adapter;

		private HitClickListener(ArrayAdapter<BankLocation> adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> view, View view2, int location, long id) {
			// The tapped location becomes the details screen's parameter, and that screen's result
			// comes back through onResultDelivered.
			ActivityNavigator.navigateWithArgForResultStatic(FinderHitsActivity.this, FinderHitDetailsActivity.class,
				adapter.getItem(location), RequestCode.UNDEFINED_REQUEST_CODE_0);
		}
	}
}
