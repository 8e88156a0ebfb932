/*
 * Lets the user pick up to three favourite entries for the main menu, one per spinner slot, from
 * all menu items except logoff and advertising. onCreateScreen loads the saved favourites string,
 * matches its three icon ids to entries, fills each slot's option list and selects the matches.
 * Each later choice goes through onSpinnerItemSelected. It rebuilds all three option lists,
 * reselects the current entries, saves the new string and passes the three entries to
 * MainActivity. The three slots' adapters, option lists and selections are shared state that must
 * stay in step: position n in an adapter is entry n in the matching options list.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.main.BankingApplication;
import app.session.AppSettings;
import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends
		BaseActivity<Serializable, Void> {

	@Override
	public SpinnerController createActivityDelegate() {
		return new SpinnerController();
	}

	private final class SpinnerController extends
			ActivityDelegate<Serializable, Void> {

		/**
		 * The left, center and right slots each keep an adapter of titles, a matching list of
		 * entries and the chosen entry. After onCreateScreen no selection is null; an empty slot
		 * holds EMPTY.
		 */
		private ArrayAdapter<String> leftAdapter;
		private ArrayAdapter<String> centerAdapter;
		private ArrayAdapter<String> rightAdapter;
		private List<MenuEntry> accounts;
		private List<MenuEntry> leftOptions;
		private List<MenuEntry> centerOptions;
		private List<MenuEntry> rightOptions;
		
		private MenuEntry leftSelection;
		private MenuEntry centerSelection;
		private MenuEntry rightSelection;

		private SpinnerController() {
			super(FavoritesActivity.this, BankingApplication.lifecycleCallbacks);
			leftOptions = new ArrayList<MenuEntry>();
			centerOptions = new ArrayList<MenuEntry>();
			rightOptions = new ArrayList<MenuEntry>();
		}

		/**
		 * Forwards every spinner's selection to onSpinnerItemSelected, which tells the slots apart
		 * by their adapter.
		 */
		private final class SelectionListener implements AdapterView.OnItemSelectedListener {

		    @Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		    	onSpinnerItemSelected(parent.getAdapter(), position);
		    }

		    @Override
		    public void onNothingSelected(final AdapterView<?> parent) {
		    	// do nothing
		    }
		}
		
		private Spinner setupSpinner(final int resourceId, final ArrayAdapter<String> adapter) {
			final Spinner spinner = (Spinner) findViewById(resourceId);
			spinner.setAdapter(adapter);
			// Each spinner gets its own listener instance, but all of them lead to the same
			// handler.
			spinner.setOnItemSelectedListener(new SelectionListener());
			return spinner;
		}
		
		private ArrayAdapter<String> createAdapter() {
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					FavoritesActivity.this, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			return adapter;
		}
		
		/**
		 * Builds one slot's choices: EMPTY always comes first, then every account except the
		 * entries chosen in the other two slots, so no entry can sit in two slots. Entries are
		 * compared by identity. Example: accounts A, B, C, D with center B and right C give
		 * [EMPTY, A, D]. With clear false the entries are appended to whatever the list already
		 * holds.
		 */
		private void fillOptions(final List<MenuEntry> options, final MenuEntry e1, final MenuEntry e2, final boolean clear) {
			if (clear) {
				options.clear();
			}
			options.add(BankingService.EMPTY);
			for (MenuEntry entry : accounts) {
				if (entry != e1 && entry != e2) {
					options.add(entry);
				}
			}
		}
		
		/**
		 * Copies each entry's title into the adapter in list order, so adapter positions match
		 * option indexes.
		 */
		private void fillAdapter(final ArrayAdapter<String> adapter, final List<MenuEntry> options, final boolean clear) {
			if (clear) {
				adapter.clear();
			}
			for (MenuEntry e : options) {
				adapter.add(e.getTitle(getContext()));
			}
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * clear is false only on the first fill, when the lists and adapters are still empty.
		 */
		private void refreshSpinners(boolean clear) {
			fillAdapter(leftAdapter, leftOptions, clear);
			fillAdapter(centerAdapter, centerOptions, clear);
			fillAdapter(rightAdapter, rightOptions, clear);
		}

		@Override
		public void onCreateScreen(final Bundle savedInstanceState) {
			setLayoutRes(R.layout.favorites);
			leftAdapter = createAdapter();
			centerAdapter = createAdapter();
			rightAdapter = createAdapter();

			final Spinner leftSpinner = setupSpinner(R.id.ddb_left, leftAdapter);
			final Spinner centerSpinner = setupSpinner(R.id.ddb_center, centerAdapter);
			final Spinner rightSpinner = setupSpinner(R.id.ddb_right, rightAdapter);					

			// The entries are removed from the returned list itself, which keeps logoff and
			// advertising out of every slot.
			accounts = MainActivity.getAllItems(FavoritesActivity.this);
			accounts.remove(FeatureMenuEntry.LOGOFF);
			accounts.remove(ContactMenuEntry.ADVERTISING);
			// The saved favourites are three icon resource ids joined by a separator; when none
			// are saved, a built-in default string is used. The string must split into at least
			// three parts, or the indexing below throws.
			String favs = SessionManager.getInstance().bankState().getApplicationSettings(FavoritesActivity.this).getFavorites();
			if (favs == null)
				favs = NativeBridge.a(10358);
			String[] f = favs.split(NativeBridge.a(10359));
			String sl = f[0];
			String sm = f[1];
			String sr = f[2];
			// Compares each stored id with the string form of an entry's icon resource. An entry
			// fills at most one slot, the first still-empty slot in left, center, right order
			// whose id matches. Slots with no match stay null.
			for (MenuEntry entry : accounts) {
				String s = String.valueOf(entry.getIconRes());
				if (leftSelection == null && s.equals(sl)) {
					leftSelection = entry;
					continue;
				}
				if (centerSelection == null && s.equals(sm)) {
					centerSelection = entry;
					continue;
				}
				if (rightSelection == null && s.equals(sr)) {
					rightSelection = entry;
				}
			}
			
			// This runs before nulls become EMPTY, so an unmatched slot removes nothing from the
			// other slots' lists.
			fillOptions(leftOptions, centerSelection, rightSelection, false);
			fillOptions(centerOptions, leftSelection, rightSelection, false);
			fillOptions(rightOptions, leftSelection, centerSelection, false);
			
			refreshSpinners(false);
			
			// An unmatched slot becomes EMPTY and keeps the spinner's default position 0, which
			// holds EMPTY in every list.
			if (leftSelection == null) {
				leftSelection = BankingService.EMPTY;
			} else {
				leftSpinner.setSelection(leftOptions.indexOf(leftSelection));
			}
			if (centerSelection == null) {
				centerSelection = BankingService.EMPTY;
			} else {
				centerSpinner.setSelection(centerOptions.indexOf(centerSelection));
			}
			if (rightSelection == null) {
				rightSelection = BankingService.EMPTY;
			} else {
				rightSpinner.setSelection(rightOptions.indexOf(rightSelection));
			}

			super.onCreateScreen(savedInstanceState);
		}

		/**
		 * Any adapter other than left or center counts as the right slot. Once the chosen entry is
		 * stored, every list is rebuilt from the new selections, so the entry just picked drops
		 * out of the other two spinners. Each spinner is then moved to its selection's new index,
		 * which can shift as entries come and go. Example: left picks A from [EMPTY, A, C, D], and
		 * A disappears from the center and right lists.
		 */
		public void onSpinnerItemSelected(final Object adapter, final int position) {
			if (adapter == leftAdapter) {
				leftSelection = leftOptions.get(position);
			} else if (adapter == centerAdapter) {
				centerSelection = centerOptions.get(position);
			} else {
				rightSelection = rightOptions.get(position);
			}
			
			fillOptions(leftOptions, centerSelection, rightSelection, true);
			fillOptions(centerOptions, leftSelection, rightSelection, true);
			fillOptions(rightOptions, leftSelection, centerSelection, true);
			
			refreshSpinners(true);

			final Spinner leftSpinner = (Spinner) findViewById(R.id.ddb_left);
			final Spinner centerSpinner = (Spinner) findViewById(R.id.ddb_center);
			final Spinner rightSpinner = (Spinner) findViewById(R.id.ddb_right);
			leftSpinner.setSelection(leftOptions.indexOf(leftSelection));
			centerSpinner.setSelection(centerOptions.indexOf(centerSelection));
			rightSpinner.setSelection(rightOptions.indexOf(rightSelection));
			
			FavoritesActivity activity = FavoritesActivity.this;
			AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(activity);
			String separator = NativeBridge.a(10357);
			// Stored in the same three-icon-id form that onCreateScreen parses; an empty slot
			// stores EMPTY's icon id.
			appSettings.setFavorites(leftSelection.getIconRes()+separator+centerSelection.getIconRes()+separator+rightSelection.getIconRes(), activity);
			// Empty slots are passed as EMPTY, so the array always holds three entries.
			MainActivity.setMenuItems(new MenuEntry[]{leftSelection, centerSelection, rightSelection});
		}
	}

}
