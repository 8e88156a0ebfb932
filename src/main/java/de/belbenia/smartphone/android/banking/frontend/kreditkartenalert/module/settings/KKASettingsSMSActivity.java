/*
 * Preference screen for SMS alert settings, whose work is done by an inner delegate that also acts
 * as the presenter's view. onCreateScreen inflates the preferences, wires their change and click
 * listeners to the presenter, then creates the presenter and lets it fill in the phone numbers.
 * The presenter drives the screen back through the view methods, several of which hop onto the UI
 * thread so they can be called from background work. Results of child activities come back through
 * onResultDelivered to each registered Verifier.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import app.main.BankingApplication;
import app.verify.Verifier;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BasePreferenceActivity;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class KKASettingsSMSActivity extends BasePreferenceActivity<AlertSettings, AlertSettings> {

    /**
     * A new delegate is created on every call, so each one holds its own presenter and preference
     * references.
     */
    @Override
    public SmsSettingsFragment getDelegate() {
        return new SmsSettingsFragment();
    }

    class SmsSettingsFragment extends ActivityDelegate<AlertSettings, AlertSettings>
            implements SmsSettingsPresenter.SmsSettingsView {

        private SwitchPreference smsEnabledPreference;
        private ListPreference smsNumberPreference;
        private Preference actionPreference;
        private Preference statusPreference;
        private Preference resetPreference;
        private ProgressDialog progressDialog;

        private List<Verifier> listeners = new LinkedList<>();

        private SmsSettingsPresenter presenter;

        public SmsSettingsFragment() {
            super(KKASettingsSMSActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Stores the result for the caller and then removes the screen mask.
         */
        @Override
        public void finishWithResult(ResultCode first, AlertSettings fourthSecond) {
            this.setResult(first, fourthSecond);
            this.setMasked(false);
        }

        /**
         * The intent carries the parameters via SettingsIntentHelper, and the request code's
         * numeric value lets the returned result be matched later.
         */
        @Override
        public <S extends Serializable> void startActivityForResult(Class<? extends SettingsFlowActivity<S, ?>> activityClass,
                S params, RequestCode requestCode) {
            Intent intent = SettingsIntentHelper.createIntent(this.getActivity(), activityClass, params);
            KKASettingsSMSActivity.this.startActivityForResult(intent, requestCode.getCode());
        }

        /**
         * Each registered Verifier sees every delivered result, together with the payload
         * extracted from the returned intent.
         */
        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
            if (listeners != null && !listeners.isEmpty()) {
                for (Verifier listener : listeners) {
                    listener.verify(requestCode, resultCode, this.extractResult(data));
                }
            }
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            KKASettingsSMSActivity.this.setTitle(getString(R.string.kka_sms_settings_title));
            KKASettingsSMSActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The XML must be inflated before any findPreference call below, otherwise those
            // lookups return nothing and the casts and listener setup fail.
            KKASettingsSMSActivity.this.addPreferencesFromResource(R.xml.kka_sms_settings);
            this.smsEnabledPreference = (SwitchPreference) KKASettingsSMSActivity.this.findPreference(NativeBridge.a(20212));
            this.smsEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object checked) {
                    presenter.setSmsOnForeignTransaction(Boolean.TRUE.equals(checked));
                    // Returning true lets the switch store its new checked state after the
                    // presenter has been told.
                    return true;
                }
            });
            this.smsNumberPreference = (ListPreference) KKASettingsSMSActivity.this.findPreference(NativeBridge.a(20213));
            smsNumberPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The new value is one of the entry values set by showPhoneNumbers, so it is
                    // an SMS id rather than a display label.
                    String smsId = (String) newValue;
                    presenter.onSmsIdSelected(smsId);
                    return true;
                }
            });

            this.actionPreference = KKASettingsSMSActivity.this.findPreference(NativeBridge.a(20214));
            this.actionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    presenter.openContractSelection();
                    return true;
                }
            });

            this.statusPreference = KKASettingsSMSActivity.this.findPreference(NativeBridge.a(20215));
            this.resetPreference = KKASettingsSMSActivity.this.findPreference(NativeBridge.a(20216));
            this.resetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The preference kept in resetPreference starts the add-number flow in the
                    // presenter.
                    presenter.onAddSmsNumber();
                    return true;
                }
            });

            // The presenter is built only after every preference field is assigned, because
            // initSmsNumbers calls back into view methods such as showPhoneNumbers that use those
            // fields.
            this.presenter = new SmsSettingsPresenter(this, this.getParams());
            presenter.initSmsNumbers();

            super.onCreateScreen(savedInstanceState);
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            // Only the Up button finishes through the presenter, but every menu item is reported
            // as handled.
            if (item.getItemId() == android.R.id.home) {
                presenter.finishWithResult();
            }
            return true;
        }

        @Override
        public void addListener(Verifier verifier) {
            listeners.add(verifier);
        }

        @Override
        public void showPhoneNumbers(String[] labels, String[] values) {
            // Values and labels are parallel arrays, so entry i is shown as labels[i] and stored
            // as values[i].
            this.smsNumberPreference.setEntryValues(values);
            this.smsNumberPreference.setEntries(labels);
        }

        @Override
        public void showPhoneNumber(String phoneNumber) {
            String number = phoneNumber != null ? phoneNumber : NativeBridge.a(20217);
            this.smsNumberPreference.setSummary(number);
        }

        @Override
        public void disableSms() {
            setControlsEnabled(false);
        }

        @Override
        public void enableSms() {
            setControlsEnabled(true);
        }

        /**
         * The SMS switch itself is left out, so it stays usable while the number, contract and
         * reset entries are disabled.
         */
        private void setControlsEnabled(final boolean enabled) {
            KKASettingsSMSActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    smsNumberPreference.setEnabled(enabled);
                    actionPreference.setEnabled(enabled);
                    resetPreference.setEnabled(enabled);
                }
            });
        }

        @Override
        public void showSmsTiers(String statusText) {
            this.statusPreference.setSummary(statusText);
        }

        @Override
        public void showContractLabel(String label) {
            this.actionPreference.setSummary(label);
        }

        @Override
        public void showNoPdf() {
            // After removal the field still refers to the detached preference, so later enable
            // calls change no visible control.
            KKASettingsSMSActivity.this.getPreferenceScreen().removePreference(resetPreference);
        }

        @Override
        public void showError(final String errorMessage) {
            KKASettingsSMSActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInfoDialog(errorMessage, null);
                }
            });

        }

        @Override
        public void openUrl(final String url) {
            KKASettingsSMSActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PdfOpener.openPdfAttachment(KKASettingsSMSActivity.this, url, NativeBridge.a(18821), null);
                }
            });
        }

        /**
         * The argument is a string resource id; a dialog that is still showing is dismissed first,
         * so at most one progress dialog is open.
         */
        @Override
        public void showProgressText(final int message) {
            KKASettingsSMSActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A dialog that is still showing is dismissed before it is replaced, otherwise
                    // it would stay on screen with no reference left to close it.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(getString(message));
                    progressDialog.setIndeterminate(true);
                    // The dialog cannot be dismissed by the user and stays until hideLoading or
                    // the next showProgressText.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });

        }

        @Override
        public void hideLoading() {
            KKASettingsSMSActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });

        }

        /**
         * Leaving is routed through the presenter so the result is set, and true is returned in
         * every case.
         */
        @Override
        public Boolean handleClearTimers() {
            presenter.finishWithResult();
            return true;
        }

        @Override
        public void setSmsAbroadChecked(boolean abroadChecked) {
            smsEnabledPreference.setChecked(abroadChecked);
        }
    }

}
