/*
 * Base activity that implements the view contracts by passing every call to a DialogHelper built
 * on itself, so presenters can show progress, notices and errors without touching widgets. The
 * replace variants first hide the progress indicator and then show an error, while the show
 * variants leave it open. On creation it registers the plugins from GeldboteIntents as
 * activity-result listeners and then forwards every result to them in registration order. On each
 * resume it sends the user to the dashboard when the shared state is not loaded, and permission
 * results go to the PermissionHelper singleton.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.activity.ActivityProxy;
import app.activity.BaseTransactionsActivity;
import app.bank.setup.DialogHelper;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.ActivityResultListener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AvatarLoader;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class PresenterActivity extends BaseTransactionsActivity implements ActivityView {

	/**
	 * Filled from registerListeners during onCreate; a recreated activity is a new instance and
	 * starts with an empty list.
	 */
	private final List<ActivityResultListener> listeners = new ArrayList<>();
	/**
	 * Public so subclasses can open their own dialogs, such as choice prompts, through the same
	 * helper; it is built during field initialisation with this activity as its host.
	 */
	public DialogHelper presenter = new DialogHelper(this);

	public void addListener(ActivityResultListener listener) {
		listeners.add(listener);
	}

	@Override
	public void showDialog(String message, Runnable runAfter) {
		presenter.showErrorWithAction(message, runAfter);
	}
	@Override
	public void replaceDialog(String message, Runnable runAfter) {
		// Hides the progress indicator first so it is closed before the error is shown.
		presenter.hideProgress();
		presenter.showErrorWithAction(message, runAfter);
	}

	@Override
	public void showTitle(int message) {
		// The keyboard is hidden before the progress indicator is shown.
		AvatarLoader.hideKeyboard(this);
		presenter.showProgress(message);
	}

	@Override
	public void showToast(int message) {
		// Passes null as the follow-up action, so nothing runs after the notice.
		presenter.showNoticeResource(message, null);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The base class handles the result first; then each listener receives every result,
		// whatever its request code.
		for (ActivityResultListener listener : listeners)
			listener.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish() after the base handling closes this activity even if the base class's back
		// handling does not.
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Listeners are registered before the base class's onCreate runs, so they are in place
		// before any of its setup.
		registerListeners();
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results go straight to the PermissionHelper singleton instead of the base
		// implementation.
		PermissionHelper.getInstance().onPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, including returns from child screens, so a missing shared state
		// sends the user to the dashboard.
		if (!GeldboteIntents.isStateLoaded())
			GeldboteIntents.openDashboard(this);
	}

	// Registers the plugins as activity result listeners
	public void registerListeners() {
		// Each returned plugin is appended in order; calling this again appends another set, since
		// the list is never cleared.
		for (ActivityProxy p : GeldboteIntents.createPlugins())
			addListener(p);
	}

	@Override
	public void hideDialog() {
		// This and hideAllDialogs both just call hideProgress.
		presenter.hideProgress();
	}
	@Override
	public void showMessage(String message, Runnable runAfter) {
		// Unlike replaceMessage, this does not hide the progress indicator first.
		presenter.showNotice(message, runAfter);
	}
	@Override
	public void showMessageResource(int message, Runnable runAfter) {
		presenter.showNoticeResource(message, runAfter);
	}
	@Override
	public void replaceMessage(String message) {
		// Same pattern as replaceDialog, but with no follow-up action.
		presenter.hideProgress();
		presenter.showError(message);
	}
	@Override
	public void replaceMessageResource(int message, Runnable runAfter) {
		presenter.hideProgress();
		presenter.showErrorResourceWithAction(message, runAfter);
	}
	@Override
	public void hideAllDialogs() {
		presenter.hideProgress();
	}
	@Override
	public Activity getContext() {
		// Returns the activity itself, which presenters use as the context for starting screens
		// such as the dashboard.
		return this;
	}
}
