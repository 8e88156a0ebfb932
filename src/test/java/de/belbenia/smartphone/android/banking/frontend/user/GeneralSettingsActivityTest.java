package de.belbenia.smartphone.android.banking.frontend.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.SessionManager;
import de.sparda.banking.privat.R;
import ui.actionbar.ActionBarTheme;

/**
 * The general settings, opened as the settings list's row opens them (a plain intent). The
 * settings list itself doesn't open here: its fingerprint row reads a stored state whose default
 * is a hidden string.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsActivityTest {

	@Test
	public void onAFirstRunWithOneThemeNothingIsOffered() {
		Application app = RuntimeEnvironment.getApplication();
		GeneralSettingsActivity screen = Robolectric.buildActivity(GeneralSettingsActivity.class,
				new Intent(app, GeneralSettingsActivity.class)).setup().get();

		assertEquals(screen.getString(R.string.settings_general), screen.getTitle().toString());
		assertFalse("first run: no master password yet", SessionManager.getInstance().isDatabaseExists());
		assertEquals("the app starts its one theme", 1, ActionBarTheme.getAll().length);
		PreferenceScreen preferences = screen.getPreferenceScreen();
		// A single theme leaves nothing to choose; master password, protocol and logging need the
		// database.
		assertEquals(0, preferences.getPreferenceCount());
	}
}
