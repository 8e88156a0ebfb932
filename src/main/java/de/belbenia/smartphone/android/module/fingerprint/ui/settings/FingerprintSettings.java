package de.belbenia.smartphone.android.module.fingerprint.ui.settings;

/**
 * Holds the one FingerprintSettingsProvider of the process. The application sets it at start;
 * the settings activity reads it and refuses to start while none is set.
 */
public final class FingerprintSettings {

	private static FingerprintSettingsProvider provider;

	private FingerprintSettings() {
	}

	/**
	 * Replaces any provider set before.
	 */
	public static void setProvider(FingerprintSettingsProvider settingsProvider) {
		provider = settingsProvider;
	}

	/**
	 * @return the provider set by the application, or null before it was set
	 */
	public static FingerprintSettingsProvider getInstance() {
		return provider;
	}
}
