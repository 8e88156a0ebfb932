/*
 * Changes the mobile number in two steps. onMobNrEntered validates and normalizes the input and
 * starts a TAN flow through TanLauncher. onSuccess then either ends first-time setup with result
 * 113 or opens the code entry screen under request 150. startChange registers this presenter for
 * activity results, so it must run before the code screen returns; a 111 from that screen ends
 * this one with 117. codeSent records that the first step succeeded, so leaving with back still
 * reports 117.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.TanLauncher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.TanCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.ActivityResultListener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.ActivityView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.TimeoutPresenter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration.GBEnterVericodeActivity;
import de.sparda.banking.privat.R;

import org.apache.commons.lang3.StringUtils;

public class ChangeMobNrPresenter extends TimeoutPresenter implements ActivityResultListener, TanCallback {

	interface ChangeMobNrView extends ActivityView {
		void showCurrentNumber(String mobNr);
		void setNextEnabled();
		void openForResult(Intent intent, Class<?> targetClass, int resultId);
		void addListener(ActivityResultListener resultListener);
		void setResult(int resultId);
		void finish();
	}

	private final ChangeMobNrView view;
	/**
	 * Set at construction; during first setup the next button is not enabled here, and success
	 * ends the screen instead of asking for a code.
	 */
	private final boolean isFirstSetup;
	private final Session account;
	private final TanLauncher repository;

	public ChangeMobNrPresenter(ChangeMobNrView view, Session session, boolean isFirstSetup) {
		super(view);

		this.view = view;
		this.account = session;
		this.isFirstSetup = isFirstSetup;
		this.repository = new TanLauncher(session);
	}

	/**
	 * Set only in onSuccess outside first setup, and read only by onBack.
	 */
	private boolean codeSent;

	@Override
	public void onStart() {
		showTitle(R.string.gb_loadmsg_aendereaccount);
	}

	// from ActivityResultListener interface

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 150 is the request onSuccess uses for the code screen; other requests and result codes
		// are ignored.
		if (requestCode == 150) {
			if (resultCode == 111) {
				view.setResult(117);
				view.finish();
			}
		}
	}

	public void startChange() {
		if (!isFirstSetup) {
			view.setNextEnabled();
		}
		view.showCurrentNumber(repository.getAccountHolder().getTelephone());
		view.addListener(this);
	}

	public void onMobNrEntered(String newMobNr) {
		// Checks run in order: empty (null or ""), then not convertible to E.164 or lacking the
		// phone prefix, then equal to the current number. Each failure shows a toast and stops
		// before any TAN is started.
		if (StringUtils.isEmpty(newMobNr)) {
			view.showToast(R.string.gbadmin_mobnr_empty);
			return;
		}

        String normalized = AvatarUtils.formatE164(newMobNr);
		if (normalized == null || !AvatarUtils.hasPhonePrefix(normalized)) {
			view.showToast(R.string.gbadmin_mobnr_invalid);
			return;
		}

		// new mobnr is different from current mobnr?
		String currentMobNr = repository.getAccountHolder().getTelephone();
		// The normalized input is compared to the stored number as is, so a stored number in a
		// different format counts as a change.
		if (normalized.equals(currentMobNr)) {
			view.showToast(R.string.gbadmin_mobnr_same);
			return;
		}

		repository.startTanWithCode(this, normalized);
	}

	public void onCancel() {
		// Cancel always reports 112, even after a code was sent; SettingsPresenter refreshes only
		// on 117.
		view.setResult(112);
		view.finish();
	}

	public void onBack() {
		// Back reports 117 once the TAN step has succeeded, so the caller reloads the changed
		// number, and 112 otherwise.
		if (codeSent) {
			view.setResult(117);
		} else {
			view.setResult(112);
		}
		view.finish();
	}

	// from TanCallback interface

	@Override
	public void onSuccess() {
		view.hideAllDialogs();
		if (isFirstSetup) {
			view.setResult(113);
			view.finish();
		} else {
			codeSent = true;
			// The number shown is reloaded from the account holder right after the TAN step,
			// before the code is entered.
			view.showCurrentNumber(repository.getAccountHolder().getTelephone());
			// step 2: input code
			Intent intent = GBEnterVericodeActivity.createIntent(account, false);

			view.openForResult(intent, GBEnterVericodeActivity.class, 150);
		}
	}
}
