package de.belbenia.smartphone.android.module.fingerprint.ui.settings;

import android.content.Context;

import app.log.AppLogFacade;
import app.auth.fingerprint.FingerprintController;
import app.strings.NativeBridge;

/**
 * Presenter for the fingerprint settings: keeps the switch in sync with the 
 * fingerprint state and handles enabling and disabling.
 * 
 */
public class FingerprintSettingsPresenter {
	
	/**
	 * Tag used for the warning logged in onAuthenticated.
	 */
	private static final String logTag = "c";
	private FingerprintController fingerprintManager;
	private SettingsView view;
	private FingerprintCallback callback;


	public FingerprintSettingsPresenter(SettingsView view) {
		// Builds a controller from the view's context. The two-argument constructor lets a
		// different controller be supplied.
		this(view, new FingerprintController(view.getContext()));
	}
	
	public FingerprintSettingsPresenter(SettingsView view, FingerprintController manager) {
		this.view = view;
		this.fingerprintManager = manager;
		// One callback per presenter, shared by bindCallback and enrollFingerprint.
		callback = new FingerprintCallback();
	}

	/**
	 * Updates the switch according to the status in the FingerprintManager.
	 */
	public void refreshSwitchState() {		
		view.setSwitchState(fingerprintManager.isFingerprintReady());
	}
	
	/**
	 * This should be called, whenever the user enables or disables the use of fingerprint with this app.
	 */
	public void setFingerprintEnabled(boolean s) {		
		if (s == true){
			// The dialog is bound to the callback before enrollment starts, so it is ready for the
			// first event.
			view.bindCallback(this.callback);
			fingerprintManager.enrollFingerprint(this.callback, null);
		}else{
			// Disabling takes effect immediately and needs no confirmation.
			fingerprintManager.setActivated(false);
			view.resetSwitch();
		}
	}
	
	public class FingerprintCallback implements app.auth.fingerprint.listener.FingerprintCallback {
		
		@Override
		public void onError(String message) {
			view.clearProgress();
		}
		
		@Override
		public void onDismiss() {
			// A dismissed dialog counts as a cancel without reset, so the stored activation stays
			// unchanged.
			onCancelled(false);
		}
		
		@Override
		public void onStatusChanged(int statusCode) {
			view.showErrorCode(statusCode);
		}
		
		@Override
		public void onMessage(String message) {
			// Activation is stored only once a success message arrives.
			fingerprintManager.setActivated(true);
			view.showSuccess(message);
		}
		
		@Override
		public void onCancelled(boolean successfulReset) {
			view.clearProgress();
			// Only a successful reset clears the stored activation.
			if(successfulReset)fingerprintManager.setActivated(false);
			fingerprintManager.cancelAuthentication();
			view.resetSwitch();		
		}
		
		@Override
		public void onAuthenticated() {						
			// Authentication during the settings flow is logged as a warning and ends with
			// fingerprint deactivated.
			AppLogFacade.logWarning(logTag, NativeBridge.getString(18615));
			fingerprintManager.setActivated(false);
			fingerprintManager.cancelAuthentication();
			view.clearProgress();
			view.resetSwitch();
		}
	}
	
	/** 
	 * A settings view is responsible for presenting the interface to the user.
	 */
	
	static interface SettingsView{
		
		/**
		 * Called when all asynchronous operations should be stopped immediately.
		 */
		
		void clearProgress();
		
		/**
		 * This is called whenever the settings activity has no
		 * choice but to turn off the fingerprint switch.
		 */
		void resetSwitch();
		
		/*
		 * The following methods are the more generic interface for the view class.
		 */
		
		public Context getContext();
		
		public void bindCallback(FingerprintCallback callback);

		/**
		 * Shows an error message to the user.
		 */
		
		public void showErrorCode(int errCode);
		
		public void showSuccess(String message);
		
		public void setSwitchState(boolean s);	
	}
}
