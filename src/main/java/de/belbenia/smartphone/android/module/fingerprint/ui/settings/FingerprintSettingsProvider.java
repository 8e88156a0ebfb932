package de.belbenia.smartphone.android.module.fingerprint.ui.settings;

import app.event.util.ListenerHolder;
import fingerprint.dialog.FingerprintDialogManager;

/**
 * This can be used as an interface to implement a settings provider class.
 * All mechanisms of the settings UI are delegated to this interface.
 * 
 */
public interface FingerprintSettingsProvider {
	
	/**
	 * Returns a ListenerHolder whose listeners are registered with the settings 
	 * activity, or null if there are none.
	 */
	public ListenerHolder getPendingRegistration();
	
	/**
	 * Should return a dialog manager capable of showing error or success messages as well 
	 * as the progress of the fingerprint activation.
	 */
	public FingerprintDialogManager getSettingsController();
	
	/**
	 * This should return the text which is shown as a hint to 
	 * explain the functionality of the fingerprint switch.
	 */
	public String getHintText();
}
