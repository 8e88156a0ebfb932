/*
 * Presenter behind the settings screen. start fills the view from GeldboteStore and the stored
 * blocking setting and registers for activity results. Clicks open the account, number or
 * block-contacts screens under requests 152, 151 and 153; onActivityResult refreshes the summaries
 * on 117 and notes a block-list change on 116. Deleting the account goes through a confirm dialog
 * and TanLauncher.startConfirmation and ends in onDone, which clears stored data and restarts the
 * app. save, called on back, finishes at once when nothing changed; otherwise it stores the
 * setting and syncs contacts, and BlockedContactsManager then calls onClosed, onCancelled or
 * onContactSelected.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.TanLauncher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.ConfirmCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.blocklist.BlockedContactsManager;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStatus;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.ActivityResultListener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.ActivityView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.TimeoutPresenter;
import de.sparda.banking.privat.R;

import app.dialog.messages.AppRestarter;

import java.util.ArrayList;
import java.util.HashMap;

import app.strings.NativeBridge;

public class SettingsPresenter extends TimeoutPresenter implements
		ConfirmCallback, BlockedContactsManager.ContactListener, ActivityResultListener {

	/**
	 * Maps each of three verification states to its status text resource; a state with no entry
	 * makes start and refreshAccount skip the number summary.
	 */
	private static final HashMap<GeldboteStatus.VerificationState, Integer> statusMessages;

	static {
		statusMessages = new HashMap<>();

		statusMessages.put(GeldboteStatus.VerificationState.UNGUELTIG, R.string.gb_admin_status_ungueltig);
		statusMessages.put(GeldboteStatus.VerificationState.AKTIV, R.string.gb_admin_status_verifiziert);
		statusMessages.put(GeldboteStatus.VerificationState.WARTEND_AUF_VERIFIKATION, R.string.gb_admin_status_wartend);
	}

	interface SettingsView extends ActivityView {
		void hideAccountPreferences();
		void setAccountSummary(String iban);
		void setMobNrSummary(int status, String mobNr);
		void setUnknownBlockChecked(boolean checked);
		boolean isUnknownBlockChecked();
		void startActivityWithResult(Intent intent, Class<?> targetActivityClass, int activityResultCode);
		void addListener(ActivityResultListener resultListener);
		void showConfirmDialog(int titleId, int msgId, int positiveButtonId, int negativeButtonId, Runnable dialogRunnable);
		void finish();
	}

	private final SettingsView view;
	private final TanLauncher accountRepository;
	private final BlockedContactsManager contactRepository;
	private final Session accountConfig;

	public SettingsPresenter(SettingsView view, Session session) {
		super(view);

		this.view = view;
		this.accountConfig = session;
		this.accountRepository = new TanLauncher(session);
		this.contactRepository = new BlockedContactsManager(session);
	}

	/**
	 * Set by a 116 result from the block-contacts screen and reset each time that screen opens;
	 * when set, save syncs even if the checkbox is unchanged.
	 */
	private boolean blockChanged = false;

	public void confirmDeleteAccount() {
		view.showConfirmDialog(R.string.gb_set_entry_kuendigen, R.string.gb_hint_deleteaccount,
				R.string.loeschen, R.string.abbrechen, new Runnable() {
			@Override
			public void run() {
				// The presenter itself is the ConfirmCallback, so progress arrives in onPrepare
				// and completion in onDone.
				accountRepository.startConfirmation(SettingsPresenter.this);
			}
		});
	}

	@Override
	public void onPrepare() {
		showTitle(R.string.gb_loadmsg_deleteaccount);
	}

	private void clearPreferences() {
		SharedPreferences prefs = view.getContext().getSharedPreferences(NativeBridge.decode(19700), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String key = NativeBridge.decode(19701);
		int count = prefs.getInt(key, 0);

		// reset count
		editor.putInt(key, 0);
		// apply updates the in-memory preferences at once and writes to disk in the background.
		editor.apply();
	}

	// from ConfirmCallback interface

	@Override
	public void onDone() {
		// The order is: reset the stored counter, save an empty block list, hide the dialog and
		// show a message. The app restarts only when that message's callback runs.
		clearPreferences();

		// we've deleted account, so clear the list for next startup
		contactRepository.saveBlockedContacts(new ArrayList<GeldboteKontaktItem>(), view.getContext());

		hideDialog();
		view.showMessageResource(R.string.gb_info_accountdeleted, new Runnable() {
			@Override
			public void run() {
				AppRestarter.restartApp(view.getContext());
			}
		});
	}

	// from ContactListener interface

	@Override
	public void onContactSelected(String unblockedPhoneNr) {
		view.showDialog(unblockedPhoneNr, new Runnable() {
			@Override
			public void run() {
				view.finish();
			}
		});
	}

	@Override
	public void onClosed() {
		showTitle(R.string.gb_loadmsg_savesettings);
	}

	@Override
	public void onCancelled() {
		hideDialog();
		view.finish();
	}

	// other methods

	public void start() {
		view.addListener(this);

		// Initial values come from GeldboteStore, while refreshAccount reads through the
		// TanLauncher.
		view.setAccountSummary(GeldboteStore.getInstance().getAccountHolder().getIban());
		Integer status = statusMessages.get(GeldboteStore.getInstance().getState().getVerificationState());
		if (status != null) {
			view.setMobNrSummary(status, GeldboteStore.getInstance().getAccountHolder().getTelephone());
		}
		// The checkbox starts from the stored setting, which save compares it against later.
		view.setUnknownBlockChecked(contactRepository.isBlockUnknown(view.getContext()));

		// hide the account preferences
		if (accountConfig.isConnected()) {
			// Removes the account, number and delete entries; contact blocking stays available.
			view.hideAccountPreferences();
		}
	}

	public void refreshAccount() {
		// account or number changed, reload state
		if (GeldboteStore.getInstance().isLoaded()) {
			view.setAccountSummary(accountRepository.getAccountHolder().getIban());
			// Here the status key is the launcher's connection state, not the store's verification
			// state; both index the same map.
			Integer status = statusMessages.get(accountRepository.getConnectionState());
			if (status != null) {
				view.setMobNrSummary(status, accountRepository.getAccountHolder().getTelephone());
			}
		} else {
			// When the store is not loaded, its status message is shown, and closing it calls
			// GeldboteIntents.getSelectedAuthMode.
			view.showDialog(GeldboteStore.getInstance().getStatusMessage(), new Runnable() {
				@Override
				public void run() {
					GeldboteIntents.getSelectedAuthMode(view.getContext());
				}
			});
		}
	}

	public void save() {
		if (!blockChanged) {
			// Example: the stored value is false and the box is checked, so needSave is true. When
			// blockChanged is set, this comparison is skipped and saving always proceeds.
			boolean needSave = (contactRepository.isBlockUnknown(view.getContext()) != view.isUnknownBlockChecked());
			if (!needSave) {
				view.finish();
				return;
			}
		}

		// store the changed setting
		contactRepository.saveBlockUnknown(view.isUnknownBlockChecked(), view.getContext());

		// sync contacts with the changed settings
		contactRepository.startSync(this, view.getContext());
	}

	public void onBlockContactsClicked() {
		// Only AKTIV opens the block screen; the other two named states show a hint, and any other
		// state shows a fixed text followed by the state's name.
		switch(GeldboteStore.getInstance().getState().getVerificationState()) {
			case WARTEND_AUF_VERIFIKATION:
				view.showMessageResource(R.string.gb_hint_verfynrfirst, null);
				break;

			case UNGUELTIG:
				view.showMessageResource(R.string.gb_hint_changenrfirst, null);
				break;

			case AKTIV:
				// start choose dialog
				blockChanged = false;
				Intent intent = GBBlockContactsActivity.createIntent(accountConfig);
				view.startActivityWithResult(intent, GBBlockContactsActivity.class,
						153);
				break;

			default:
				view.showDialog(NativeBridge.decode(19702) + GeldboteStore.getInstance().getState().getVerificationState(), null);
				break;
		}
	}

	public void onChangeAccountClicked() {
		// start change konto activity
		Intent intent = GBChangeKontoActivity.createIntent(accountConfig);
		view.startActivityWithResult(intent, GBChangeKontoActivity.class,
				152);
	}

	public void onChangeMobNrClicked() {
		Intent intent = GBChangeMobNrActivity.createIntent(accountConfig, false);
		view.startActivityWithResult(intent, GBChangeMobNrActivity.class,
				151);
	}

	// from ActivityResultListener interface

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 151 and 152 share the refresh; any result other than 117 leaves the summaries unchanged.
		if (requestCode == 151 ||
		    requestCode == 152) {
			if (resultCode == 117) {
				// number or account changed, refresh account
				refreshAccount();
			}
		} else
		if (requestCode == 153) {
			if (resultCode == 116) {
				blockChanged = true;
			}
		}
	}
}
