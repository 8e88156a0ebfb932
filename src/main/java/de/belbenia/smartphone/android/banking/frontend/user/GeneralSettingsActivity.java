/*
 * Builds the general settings screen from an XML preference file and wires its entries to stored
 * settings. onCreateScreen fills the theme list from the available action bar themes, or removes
 * it when there is at most one. It shows the master password, protocol and logging entries only
 * when the session state allows them. The nested listeners handle later changes. A theme choice is
 * written to the current user's settings, when present, and to the app-wide settings, then applied
 * at once. Turning logging off calls ProtocolEntry's delete method. The two click handlers open
 * other screens.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import app.main.BankingApplication;
import app.session.AppSettings;
import app.session.UserSettings;
import app.session.SessionManager;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.model.ProtocolEntry;
import de.belbenia.smartphone.android.banking.multibanking.frontend.settings.MBTraceDetailActivity;
import de.belbenia.smartphone.android.banking.multibanking.frontend.wizard.MBMasterpasswordActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BasePreferenceActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class GeneralSettingsActivity extends BasePreferenceActivity<Serializable, Void> {

	@Override
	public GeneralSettingsController getDelegate() {
		return new GeneralSettingsController();
	}

	private final class GeneralSettingsController extends ActivityDelegate<Serializable, Void> {

		private GeneralSettingsController() {
			super(GeneralSettingsActivity.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onCreateScreen(Bundle savedInstanceState) {
			GeneralSettingsActivity.this.addPreferencesFromResource(R.xml.general_settings);

			AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(GeneralSettingsActivity.this);
			// May be null; theme handling then falls back to the app-wide previously selected
			// theme.
			UserSettings appSettings2 = appSettings.currentUserSettings(true); 
			boolean hasMasterpassword = SessionManager.getInstance().isDatabaseExists();

			// action bar title
			GeneralSettingsActivity.this.setTitle(getString(R.string.settings_general));

			// Prefers the current user's theme index, else the app-wide last choice.
			final int initialSelectedTheme = appSettings2 != null ? appSettings2.getSelectedTheme() : appSettings.getPreviousSelectedTheme();

			ListPreference themeListPref = (ListPreference) GeneralSettingsActivity.this.findPreference(NativeBridge.a(12480));
			ActionBarTheme[] allThemes = ActionBarTheme.getAll();
			// Entry values are the theme indexes as strings, for example "0", "1", "2" for three
			// themes. ThemeChangeListener parses them back into the index it stores.
			if (allThemes.length > 1) {
				themeListPref.setOnPreferenceChangeListener(new ThemeChangeListener(appSettings, appSettings2));
				ActionBarTheme initialTheme = ActionBarTheme.forIndex(initialSelectedTheme, -1);
				// an unknown theme falls back to the first entry
				final int summaryIndex = initialTheme != null ? initialSelectedTheme : 0;
				final String[] allEntries = new String[allThemes.length];
				final String[] allEntryValues = new String[allThemes.length];
				int index = 0;
				for (ActionBarTheme actionBarTheme : allThemes) {
					allEntries[index] = actionBarTheme.getTitle(GeneralSettingsActivity.this);
					allEntryValues[index] = String.valueOf(index);
					index++;
				}
				themeListPref.setEntries(allEntries);
				themeListPref.setEntryValues(allEntryValues);
				// Summary and value use the same index, so the list dialog opens with the shown
				// theme checked.
				themeListPref.setSummary(allEntries[summaryIndex]);
				themeListPref.setValue(allEntryValues[summaryIndex]);
			} else {
				// With at most one theme there is nothing to choose, so the entry is dropped.
				GeneralSettingsActivity.this.getPreferenceScreen().removePreference(themeListPref);
			}

			Preference masterpwPref = GeneralSettingsActivity.this.findPreference(NativeBridge.a(12481));
			Preference protocolePref = GeneralSettingsActivity.this.findPreference(NativeBridge.a(12482));
			CheckBoxPreference debugPref =  (CheckBoxPreference) GeneralSettingsActivity.this.findPreference(NativeBridge.a(12483));

			// The protocol and logging entries need both a database and the access checked by
			// hasGadAccess. Without the database, all three entries are removed.
			if (hasMasterpassword) {
				masterpwPref.setOnPreferenceClickListener(new MasterPasswordClickListener());
				if (SessionManager.getInstance().hasGadAccess()) {
					protocolePref.setOnPreferenceClickListener(new TraceClickListener());
					// The checkbox starts from the stored logging flag, so it reflects earlier
					// changes.
					debugPref.setChecked(appSettings.isLoggingEnabledForMultibanking());
					debugPref.setOnPreferenceChangeListener(new LoggingChangeListener(appSettings));
				} else {
					PreferenceScreen preferenceScreen = GeneralSettingsActivity.this.getPreferenceScreen();
					preferenceScreen.removePreference(protocolePref);
					preferenceScreen.removePreference(debugPref);
				}
			} else {
				masterpwPref.setOnPreferenceClickListener(new MasterPasswordClickListener());
				PreferenceScreen preferenceScreen = GeneralSettingsActivity.this.getPreferenceScreen();
				preferenceScreen.removePreference(masterpwPref);
				preferenceScreen.removePreference(protocolePref);
				preferenceScreen.removePreference(debugPref);
			}

			super.onCreateScreen(savedInstanceState);
		}

		/**
		 * Opens the master password screen in change mode; returning true marks the click as
		 * handled.
		 */
		private class MasterPasswordClickListener implements Preference.OnPreferenceClickListener {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				ActivityNavigator.launchWithArg(GeneralSettingsController.this.getActivity(), MBMasterpasswordActivity.class,
						new MBMasterpasswordActivity.PasswordParams(MBMasterpasswordActivity.PasswordMode.ALTER_PASSWORD, null));
				return true;
			}
		}

		private class TraceClickListener implements Preference.OnPreferenceClickListener {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				ActivityNavigator.launchWithArg(GeneralSettingsController.this.getActivity(), MBTraceDetailActivity.class, null);
				return true;
			}
		}

		private final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
			private final AppSettings appSettings;
			private final UserSettings appSettings2;

			private ThemeChangeListener(AppSettings appSettings, UserSettings appSettings2) {
				this.appSettings = appSettings;
				this.appSettings2 = appSettings2;
			}

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is always one of the index strings set in onCreateScreen, so parseInt
				// yields a number from 0 to the theme count minus one.
				int selectedTheme = Integer.parseInt((String) newValue);

				if (appSettings2 != null)
					appSettings2.setSelectedTheme(selectedTheme);

				// every change to the theme is also saved to the previously selected theme
				appSettings.setPreviousSelectedTheme(selectedTheme);

				// The app settings are persisted before the new theme is applied.
				appSettings.saveInstance(GeneralSettingsActivity.this);

				ActionBarTheme newActionBarTheme = ActionBarTheme.forIndex(selectedTheme, -1);
				GeneralSettingsController.this.activateTheme(newActionBarTheme);

				// Returning true lets the ListPreference keep the new value.
				return true;
			}
		}

		private final class LoggingChangeListener implements Preference.OnPreferenceChangeListener {
			private final AppSettings appSettings;

			private LoggingChangeListener(AppSettings appSettings) {
				this.appSettings = appSettings;
			}

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// For a CheckBoxPreference the new value is a Boolean; anything else, including
				// null, counts as unchecked.
				boolean isChecked = Boolean.TRUE.equals(newValue);

				appSettings.setLoggingEnabledForMultibanking(isChecked, GeneralSettingsActivity.this);
				if (!isChecked)
					ProtocolEntry.deleteAllProtokolleintraege(null);
				// Returning true lets the checkbox keep its new state.
				return true;
			}
		}

	}

}
