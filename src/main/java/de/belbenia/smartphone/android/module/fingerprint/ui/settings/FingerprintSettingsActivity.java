package de.belbenia.smartphone.android.module.fingerprint.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.event.util.ListenerHolder;
import app.event.util.ListenerUtils;
import app.dialog.messages.ButtonBar;
import app.base.lib.core.module.fingerprint.LayoutIds;
import app.res2.ResourceIds;
import app.base.lib.core.module.fingerprint.ViewIds;
import fingerprint.dialog.FingerprintDialogManager;
import app.strings.NativeBridge;
import app.activity.BaseTransactionsActivity;

/**
 * Settings UI to switch the use of fingerprint on or off.
 * <br/>
 * The hint text, the pending listeners and the dialog manager are taken from the
 * FingerprintSettingsProvider contained in the FingerprintSettings object.
 */
public class FingerprintSettingsActivity extends BaseTransactionsActivity implements FingerprintSettingsPresenter.SettingsView {
	
	/**
	 * These fields are set in onCreate. Methods that use them must not run before it.
	 */
	private Switch switchView;
	private TextView hintView;
	private FingerprintSettingsPresenter presenter;
	private FingerprintDialogManager settingsController;

	/**
	 * Runs before super.onCreate. Does nothing when there is no pending registration.
	 */
	private void showFingerprintNotice() {
		ListenerHolder pending = FingerprintSettings.getInstance().getPendingRegistration();
		if(pending != null){
			ListenerUtils.addListeners(this, pending.getListeners());
		}
	}

	private void setupViews() {
		// setChecked also fires this listener, so resetSwitch and setSwitchState re-enter the
		// presenter just as a user toggle does.
		switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onSwitchToggled(isChecked);
			}
		});

		hintView.setText(FingerprintSettings.getInstance().getHintText());

		/* The left button in the button bar closes the activity. */
		ButtonBar.ButtonBarListener listener = new ButtonBar.ButtonBarListener() {
			
			@Override
			public void onRightClick() {
				// Not needed.
			}
			
			@Override
			public void onLeftClick() {
				finish();
			}
		};
		// Only the left (back) button gets a label. The right button is disabled and hidden below.
		ButtonBar bBar = ButtonBar.create(this, ResourceIds.button_zurueck, 0, listener);

		// Deactivate and hide the right button.
		bBar.setRightEnabled(false);
		bBar.getRightButton().setVisibility(View.GONE);
	}

	/**
	 * Called when all asynchronous operations should be stopped immediately.
	 */
	@Override
	public void clearProgress() {
		settingsController.dismiss();
	}

	/**
	 * This is called whenever the settings activity has no
	 * choice but to turn off the fingerprint switch.
	 */
	@Override
	public void resetSwitch() {
		// Unchecking a checked switch fires the change listener, which calls
		// setFingerprintEnabled(false) and so resetSwitch again. The nested call finds the switch
		// already off, so the recursion stops after one level.
		switchView.setChecked(false);
		clearProgress();
	}

	/*
	 * These methods are the implementation of SettingsView.
	 * ============================================================================================
	 */

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void bindCallback(FingerprintSettingsPresenter.FingerprintCallback callback) {
		settingsController.start(this, callback);
	}

	/**
	 * Shows an error message to the user.
	 */
	@Override
	public void showErrorCode(int errCode) {
		settingsController.showError(errCode);
	}

	/*
	 * These methods are the implementation of Activity.
	 * ============================================================================================
	 */

	/**
	 * Registers the pending listeners from the settings provider before the activity is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The activity cannot start without fingerprint settings.
		if (FingerprintSettings.getInstance() == null)
			throw new IllegalStateException(NativeBridge.getString(8576));

		// Must stay before super.onCreate, as the method contract requires.
		showFingerprintNotice();

		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.fingerprint_settings);
		
		switchView = (Switch) findViewById(ViewIds.switch_fingerprint);
		hintView = (TextView) findViewById(ViewIds.text_fingerprint_hint);
		presenter = new FingerprintSettingsPresenter(this);
		// The controller comes from the settings provider. clearProgress, bindCallback and the
		// show methods all depend on it.
		settingsController = FingerprintSettings.getInstance().getSettingsController();
		// Runs before setupViews attaches the change listener, so setting the initial state starts
		// neither enrollment nor deactivation.
		presenter.refreshSwitchState();
	
		setupViews();
	}


	@Override
	public void showSuccess(String message) {
		settingsController.showSuccess(message, ResourceIds.fingerprint_installation_success);
	}

	@Override
	public void setSwitchState(boolean isFingerPrintActive) {
		switchView.setChecked(isFingerPrintActive);
	}

	public void onSwitchToggled(boolean s) {
		// True starts enrollment. False deactivates and resets the switch.
		presenter.setFingerprintEnabled(s);
	}

}
