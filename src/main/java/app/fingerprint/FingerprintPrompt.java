/*
 * Shows fingerprint dialogs with either installation or logon texts, but only while the given
 * activity is neither finishing nor destroyed.
 */
package app.fingerprint;

import android.app.Activity;

import de.sparda.banking.privat.R;

import app.auth.fingerprint.listener.FingerprintCallback;
import fingerprint.dialog.FingerprintDialogManager;

public class FingerprintPrompt extends FingerprintDialogManager {

	@Override
	public void start(Activity activity, FingerprintCallback fingerprintCallback) {
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			// Any dialog already showing is cancelled first so the installation prompt replaces
			// it; showLogonPrompt does not cancel first.
			this.cancel();
			this.show(activity, R.string.fingerprint_installation_title, R.string.fingerprint_installation_hint, R.string.fingerprint_installation_button, fingerprintCallback);
		}
	}

	public void showLogonPrompt(Activity activity, FingerprintCallback fingerprintCallback) {
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			this.show(activity, R.string.fingerprint_logon_title, R.string.fingerprint_logon_hint, R.string.fingerprint_logon_button, fingerprintCallback);
		}
	}

}
