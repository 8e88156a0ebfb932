/*
 * Gives the fingerprint settings screen its hint text, a lifecycle listener holder and a
 * FingerprintPrompt as dialog controller. Each getter builds a new object on every call.
 */
package app.fingerprint;

import android.content.Context;

import de.sparda.banking.privat.R;

import app.event.util.ListenerHolder;
import app.overview.screens.LifecycleListenerProvider;
import fingerprint.dialog.FingerprintDialogManager;

public class FingerprintSettingsProvider implements de.belbenia.smartphone.android.module.fingerprint.ui.settings.FingerprintSettingsProvider {

	private Context context;

	public FingerprintSettingsProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getHintText() {
		String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		// The app's label fills all three format arguments of the hint resource, so the text can
		// name the app up to three times.
		return context.getResources().getString(R.string.settings_fingerprint_hint, appName, appName, appName);
	}

	@Override
	public ListenerHolder getPendingRegistration() {
		return new LifecycleListenerProvider();
	}

	@Override
	public FingerprintDialogManager getSettingsController() {
		return new FingerprintPrompt();
	}

}
