/*
 * Chooses the bank access for the web-view key passed as the fragment parameter and opens
 * MOFWebviewFragment for it. Candidate accesses are kept when their web key list contains the key.
 * With no match an error dialog appears, with exactly one match the web view opens at once, and
 * with several matches they are listed so a tap picks one.
 */
package de.belbenia.smartphone.android.banking.multibanking.mof;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.main.BankingApplication;
import app.session.SessionManager;
import app.ui.adapter2.ArrayPicker;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.strings.NativeBridge;

public class MOFSelectionFragment extends BaseFragment<String, Void> {

	@Override
	public AccountSelectionPage createFragmentDelegate() {
		return new AccountSelectionPage();
	}

	class AccountSelectionPage extends FragmentDelegate<String, Void> {
		/**
		 * Accesses whose web key list contains the parameter key, in the order they were loaded.
		 */
		private List<BankAccess> matchingAccesses;
		private ListView listView;
		/**
		 * Created only when more than one access matches, which is also the only case in which the
		 * list has rows to tap.
		 */
		private ArrayPicker<BankAccess> adapter;

		public AccountSelectionPage() {
			super(MOFSelectionFragment.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			inflateView(R.layout.default_list_wrapped);
			listView = (ListView) findViewById(R.id.list);
			listView.setOnItemClickListener(new ItemClickListener());

			matchingAccesses = new LinkedList<>();
			List<BankAccess> accesses = loadAccessList();

			for (BankAccess bankAcc : accesses) {
				// Accesses without a web key list are skipped; break stops at the first matching
				// key, so an access is added at most once.
				if (bankAcc.getWebKeyList() != null) {
					String[] webKeys = bankAcc.getWebKeyList();

					for (String key : webKeys) {
						if (key.equals(getParams())) {
							matchingAccesses.add(bankAcc);
							break;
						}
					}
				}
			}

			if (matchingAccesses.isEmpty()) {
				showNoAccessError();
			} else {
				MainActivity.setPendingResult(0);

				// For example, two matches fill the list, while a single match skips the list and
				// opens the web view directly.
				if (matchingAccesses.size() > 1) {
					adapter = new AccountListAdapter(getContext(), matchingAccesses.toArray(new BankAccess[matchingAccesses.size()]), NativeBridge.get(15695));
					listView.setAdapter(adapter);
				} else {
					openWebview(matchingAccesses.get(0));
				}
			}
		}

		private List<BankAccess> loadAccessList() {
			String webviewKey = (String) getParams();
			List<BankAccess> accesses;

			// For the three keys listed here only the session's current access is a candidate; any
			// other key considers all GAD accesses.
			List<String> checkSingleAccess = new ArrayList<>();

			checkSingleAccess.add(getString(R.string.webviewkey_gad_gb_verifikation));
			checkSingleAccess.add(getString(R.string.webviewkey_gad_gb_register));
			checkSingleAccess.add(getString(R.string.webviewkey_gad_gb_status_anzeigen));

			if (checkSingleAccess.contains(webviewKey)) {
				accesses = new ArrayList<>();
				accesses.add(SessionManager.getInstance().bankState().getCurrentAccess());
			} else {
				accesses = SessionManager.getInstance().bankState().getGADAccesses();
			}
			return accesses;
		}

		private void showNoAccessError() {
			showInfoDialog(R.string.fiduciagad_no_valid_access, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming the dialog cancels the pending result and unmasks the screen.
					MainActivity.cancelPendingResult();
					setMasked(false);
				}
			});
		}

		private class ItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter built from matchingAccesses.
				BankAccess selectedAccess = (BankAccess) adapter.getItemAt(position);
				openWebview(selectedAccess);
			}
		}

		private void openWebview(BankAccess selectedAccess) {

			// Passes the bank id, the web-view key and the access identification, which
			// MOFWebviewFragment uses to fetch the access from the session again.
			MOFWebviewFragment.WebviewArgs args = new MOFWebviewFragment.WebviewArgs(selectedAccess.getMOFBankId(), (String) getParams(), selectedAccess.getIdentifikation());

			// 888888888: Request-Code
			openFragmentWithArg(MOFWebviewFragment.class, 888888888, args, BackStackPolicy.Mode.ADD);
		}

	}

}
