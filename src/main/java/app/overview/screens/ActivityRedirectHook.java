/*
 * Forwards selected activity lifecycle events to the application's shared ActivityRedirector. The
 * redirector is told before the superclass runs on resume and restart, and after it on stop,
 * configuration change and dispose.
 */
package app.overview.screens;

import android.content.res.Configuration;

import app.main.BankingApplication;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import app.activity.ActivityProxy;

public class ActivityRedirectHook extends ActivityProxy {

	/**
	 * Read from BankingApplication.lifecycleCallbacks at construction, so the hook keeps whatever
	 * redirector that field held at that moment.
	 */
	private ActivityRedirector redirector;

	public ActivityRedirectHook() {
		redirector = BankingApplication.lifecycleCallbacks;
	}

	@Override
	public void onResume() {
		redirector.onBeforeRedirect(getActivity());
		super.onResume();
	}
	
	@Override
	public void onStop() {
		// redirectIfNeeded runs only after the superclass has finished its stop handling.
		super.onStop();
		redirector.redirectIfNeeded(getActivity());
	}
	
	@Override
	public void onRestart() {
		redirector.onAfterRedirect(getActivity());
		super.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		redirector.onRedirect(getActivity());
	}

	@Override
	public void onDispose() {
		super.onDispose();
		redirector.onRedirectSkipped(getActivity());
	}
}
