/*
 * Android settings screen that hosts a PreferenceFragment and acts as the SettingsView for
 * SettingsPresenter. onCreate places the fragment. onPostCreate then looks up the preferences by
 * their string-resource keys, attaches one shared click listener, reads the Session from the
 * launching intent and starts the presenter, so the preference fields are set before the presenter
 * uses them. Clicks and back presses go to the presenter, and the view methods write summaries and
 * checkbox state and start sub-screens for results.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Html;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.PresenterActivity;
import de.sparda.banking.privat.R;

import app.bank.setup.DialogHelper;
import app.session.SessionManager;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

public class GBSettingsActivity extends PresenterActivity implements SettingsPresenter.SettingsView {

	private Preference accountPreference;
	private Preference deletePreference;
	private Preference mobNrPreference;
	private Preference blockPreference;
	private CheckBoxPreference unknownBlockPreference;

	private SettingsFragment settingsFragment;
	private SettingsPresenter presenter;

	/**
	 * Static so the framework can recreate it; it only inflates the settings layout.
	 */
	public static class SettingsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.gb_settings);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settingsFragment = new SettingsFragment();
		// The fragment replaces the activity's content; commit() is asynchronous, so preferences
		// are looked up in onPostCreate rather than here.
		getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();

		setTitle(SessionManager.getInstance().getSessionId());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		Preference.OnPreferenceClickListener listener = createClickListener();

		// findPreference returns null for a key missing from the layout, so the listener call
		// below would throw.
		accountPreference = settingsFragment.findPreference(getString(R.string.gb_set_entry_key_konto_aendern));
		accountPreference.setOnPreferenceClickListener(listener);

		mobNrPreference = settingsFragment.findPreference(getString(R.string.gb_set_entry_key_mobilnr_aendern));
		mobNrPreference.setOnPreferenceClickListener(listener);

		deletePreference = settingsFragment.findPreference(getString(R.string.gb_set_entry_key_kuendigen));
		deletePreference.setOnPreferenceClickListener(listener);

		blockPreference = settingsFragment.findPreference(getString(R.string.gb_set_entry_key_einzelne_blockieren));
		blockPreference.setOnPreferenceClickListener(listener);

		// The checkbox gets no click listener; the presenter reads its state only when saving.
		unknownBlockPreference = (CheckBoxPreference) settingsFragment.findPreference(getString(R.string.gb_set_entry_key_unbekannte_blockieren));

		Session session = (Session) getIntent().getSerializableExtra(NativeBridge.decode(6267));
		presenter = new SettingsPresenter(this, session);
		// start registers for activity results and fills the summaries, so it needs the preference
		// fields assigned above.
		presenter.start();
	}

	/**
	 * The intent carries no target class; whoever launches it must set one, as
	 * startActivityWithResult does for the sub-screens.
	 */
	public static Intent createIntent(Session session) {
		Intent intent = new Intent();
		intent.putExtra(NativeBridge.decode(6266), session);
		return intent;
	}

	private String maskNumber(String mobNr) {
		// Numbers longer than 6 characters keep the first three, the next three and the last two
		// characters, with separators between them. For "+491701234567" that keeps "+49", "170"
		// and "67". For a 7-character number the last two overlap the middle group. Null, empty or
		// shorter numbers all get one placeholder text.
		if (mobNr != null && !mobNr.isEmpty() && mobNr.length() > 6) {
			int end = mobNr.length();
			String prefix = mobNr.substring(0, 3);
			String mid = mobNr.substring(3, 6);
			String suffix = mobNr.substring(end - 2);

			return prefix + NativeBridge.decode(6263) + mid + NativeBridge.decode(6264) + suffix;
		} else {
			return NativeBridge.decode(6265);
		}
	}

	private Preference.OnPreferenceClickListener createClickListener() {
		return new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				String key = preference.getKey();
				// Keys are compared with StringUtils.equals. A click on any other preference, such as the
				// checkbox, matches none of these and is still reported as handled.
				if (StringUtils.equals(deletePreference.getKey(), key))
					presenter.confirmDeleteAccount();
				else if (StringUtils.equals(accountPreference.getKey(), key))
					presenter.onChangeAccountClicked();
				else if (StringUtils.equals(mobNrPreference.getKey(), key))
					presenter.onChangeMobNrClicked();
				else if (StringUtils.equals(blockPreference.getKey(), key))
					presenter.onBlockContactsClicked();
				return true;
			}
		};
	}

	@Override
	public void setAccountSummary(String iban) {
		accountPreference.setSummary(iban);
	}

	@Override
	public void setMobNrSummary(int status, String mobNr) {
		// status is a string resource id from the presenter; the format string gets the status
		// text and the masked number, and its HTML is rendered by Html.fromHtml.
		String html = String.format(getString(R.string.gb_set_entry_mobilnr_aendern_hinweis), getString(status), maskNumber(mobNr));
		mobNrPreference.setSummary(Html.fromHtml(html));
	}

	@Override
	public void showConfirmDialog(int titleId, int msgId, int positiveId, int negativeId, final Runnable confirmCallback) {
		// Uses the superclass's presenter field, not the SettingsPresenter held here. It adapts
		// the Runnable to the dialog helper's callback: a null Runnable makes confirm do nothing,
		// and cancel is ignored.
		super.presenter.showConfirmDialog(titleId, msgId, positiveId, negativeId, new DialogHelper.ConfirmCallback() {
			@Override
			public void onConfirm() {
				if (confirmCallback != null) {
					confirmCallback.run();
				}
			}

			@Override
			public void cancel() { }
		});
	}

	@Override
	public boolean isUnknownBlockChecked() {
		return unknownBlockPreference.isChecked();
	}

	@Override
	public void setUnknownBlockChecked(boolean checked) {
		unknownBlockPreference.setChecked(checked);
	}

	@Override
	public void hideAccountPreferences() {
		// Checked because the preference screen may be absent; the block entries are never removed
		// here.
		if (settingsFragment.getPreferenceScreen() != null) {
			settingsFragment.getPreferenceScreen().removePreference(accountPreference);
			settingsFragment.getPreferenceScreen().removePreference(mobNrPreference);
			settingsFragment.getPreferenceScreen().removePreference(deletePreference);
		}
	}

	@Override
	public void startActivityWithResult(Intent intent, Class<?> activityClass, int resultId) {
		// Sets the target class on the intent the presenter built, so the presenter needs no
		// activity reference.
		intent.setClass(this, activityClass);
		startActivityForResult(intent, resultId);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly: save either finishes at once when nothing changed, or
		// starts a sync whose callbacks end the screen.
		presenter.save();
	}
}
