/*
 * Runs the credit card alert settings screen as a preference activity whose work is done by an
 * inner delegate that also acts as the view for CreditCardAlertSettingsPresenter. onCreateScreen
 * inflates the layout and preference XML, wires each preference and the save button to a presenter
 * call, then builds the presenter from the KKAConfig in the launch intent and asks it to load
 * settings. The presenter answers through the view methods, and most of them post their widget
 * update with runOnUiThread, so the presenter can call them off the UI thread. Results from child
 * screens reach onResultDelivered and are passed to the Verifier objects registered through
 * addListener.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.WindowManager;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.BasePreferenceActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.verify.Verifier;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

public class KKASettingsActivity extends BasePreferenceActivity<Serializable, AlertSettings> {
    /**
     * Builds the intent that starts this activity, with the given KKAConfig attached as an extra.
     */
    public static Intent newIntent(final Context context, KKAConfig kkaConfig) {
        Intent intent = new Intent(context, KKASettingsActivity.class);
        intent.putExtra(NativeBridge.decode(7811), kkaConfig);
        return intent;
    }

    /**
     * A new delegate is created on every call. Its fields are assigned only in onCreateScreen.
     */
    @Override
    public ActivityDelegate<Serializable, AlertSettings> getDelegate() {
        return new SettingsScreen();
    }

    /**
     * The preference, button and presenter fields stay null until onCreateScreen assigns them. The
     * view callbacks use them without null checks, so the presenter must not call back before that
     * method has run.
     */
    class SettingsScreen extends ActivityDelegate<Serializable, AlertSettings>
        implements CreditCardAlertSettingsPresenter.CreditCardAlertSettingsView {
        /**
         * Assigned at the end of onCreateScreen. The listeners registered before that point call
         * it only on user actions, which come after the assignment.
         */
        public CreditCardAlertSettingsPresenter presenter;
        private SwitchPreference enabledPreference;
        private Preference triggerPreference;
        private EditTextPreference amountPreference;
        private Preference actionPreference;
        /**
         * Replaced by each showProgressText call and dismissed by hideLoading.
         */
        private ProgressDialog progressDialog;
        private Preference infoPreference;
        /**
         * Filled by addListener. Every entry is run, in insertion order, for each result delivered
         * to onResultDelivered.
         */
        private List<Verifier> verifiers = new LinkedList<>();
        /**
         * A view from the activity layout rather than a preference. setDataChanged keeps it
         * enabled only while the presenter reports changes.
         */
        private View saveButton;

        public SettingsScreen() {
            super(KKASettingsActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * showTanHint is the only caller in this class, and it passes false.
         */
        private void setActionEnabled(final boolean enable) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        actionPreference.setEnabled(enable);
                    }
                }
                                     );
        }

        @Override
        public void setDataChanged(final boolean changed) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // While changed is false the button is disabled, so an unchanged state
                        // cannot be submitted through it.
                        saveButton.setEnabled(changed);
                    }
                }
                         );
        }

        @Override
        public void showProgressText(final int text) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Any dialog still showing is dismissed first, so repeated calls leave one
                        // dialog on screen instead of stacking them.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setMessage(getString(text));
                        progressDialog.setIndeterminate(true);
                        // Back and outside touches cannot close the dialog. It goes away only
                        // through hideLoading or the next showProgressText.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                }
                         );
        }
        
        @Override
        public void setDescription(final int msg) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        infoPreference.setSummary(getString(msg));
                    }
                }
                         );    
        }

        @Override
        public void setTitle(final int msg) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        actionPreference.setSummary(getString(msg));
                    }
                }
                         );    
        }

        @Override
        public void setSelectedCardsSummary(final int msg) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        triggerPreference.setSummary(getString(msg));
                    }
                }
                         );    
        }
        
        /**
         * Dismisses the dialog created by the most recent showProgressText.
         */
        @Override
        public void hideLoading() {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }
                         );
        }

        /**
         * Disables or enables the trigger, amount and action preferences together. The enabled
         * switch is left untouched, so it stays usable while the others are greyed out.
         */
        public void setControlsEnabled(final boolean enabled) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        triggerPreference.setEnabled(enabled);
                        amountPreference.setEnabled(enabled);
                        actionPreference.setEnabled(enabled);
                    }
                }
                         );
        }

        @Override
        public Boolean handleClearTimers() {
            presenter.onCancel();
            return Boolean.FALSE;
        }

        /**
         * The presenter's SMS on and off callbacks both map onto setControlsEnabled.
         */
        @Override
        public void enableSms() {
            setControlsEnabled(true);
        }

        @Override
        public void disableSms() {
            setControlsEnabled(false);
        }

        /**
         * Disables only the action preference. Trigger and amount keep whatever state they had.
         */
        @Override
        public void showTanHint() {
            setActionEnabled(false);
        }
        
        @Override
        public void onCreateScreen(final Bundle savedState) {
            // Keeps the soft keyboard hidden when the screen opens, even though the amount
            // preference edits text.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setLayoutRes(R.layout.kka_setting_layout);
            // The preferences must be added before the findPreference calls below, which would
            // otherwise find nothing to wire.
            addPreferencesFromResource(R.xml.kka_settings);
            KKASettingsActivity.this.setTitle(getString(R.string.title_kka_settinga));

            // Passed unchanged to the presenter constructor further down.
            KKAConfig config = (KKAConfig) getIntent().getSerializableExtra(NativeBridge.decode(2921));
            
            enabledPreference = (SwitchPreference) findPreference(NativeBridge.decode(2922));
            enabledPreference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Boolean.TRUE.equals turns a null or non-Boolean value into false instead
                        // of throwing. Returning true lets the switch keep the new state.
                        presenter.onSettingsActiveChanged(Boolean.TRUE.equals(newValue));
                        return true;
                    }
                }
            );
            
            triggerPreference =  findPreference(NativeBridge.decode(2923));
            // Returning true marks the click as handled once card selection has been opened.
            triggerPreference.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        presenter.openCardSelection();
                        return true;
                    }
                }
            );

            amountPreference = (EditTextPreference) findPreference(NativeBridge.decode(2924));
            amountPreference.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(final Preference preference) {
                        // Resets the dialog's edit field each time the preference is tapped.
                        // Returning false lets the preference go on to open its dialog as usual.
                        amountPreference.getEditText().setText(NativeBridge.decode(767));
                        return false;
                    }
                }
            );
            
            amountPreference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                        final String amountString = (String) newValue;
                        // The amount is parsed and passed on only when StringUtils.isNumeric accepts the string.
                        // Returning false rejects the entry and keeps the stored value.
                        if(StringUtils.isNumeric(amountString)) {
                            // For example, "250" is accepted and becomes BigDecimal 250. "12.50",
                            // "-5" and the empty string are rejected because isNumeric admits
                            // digits only.
                            BigDecimal amount = new BigDecimal(amountString);
                            presenter.onThresholdChanged(amount);
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                }
            );

            // Tapping the action preference asks the presenter to open the SMS settings.
            actionPreference = findPreference(NativeBridge.decode(2925));
            actionPreference.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        presenter.openSmsSettings();
                        return true;
                    }
                }
            );
            
            infoPreference = findPreference(NativeBridge.decode(2926));
            
            // Found in the layout set through setLayoutRes above, not in the preference hierarchy.
            saveButton = findViewById(R.id.save_button);
            saveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.saveNotificationSettings();
                    }
                }
            );

            // Built only after every widget field is assigned, because loadSettings can lead to
            // the view setters that use those fields.
            presenter = new CreditCardAlertSettingsPresenter(this, config);
            presenter.loadSettings();

            super.onCreateScreen(savedState);
        }

        @Override
        public void setSmsEnabled(final boolean enabled) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // setChecked does not invoke the change listener registered in
                        // onCreateScreen, so showing loaded state does not trigger
                        // onSettingsActiveChanged again.
                        enabledPreference.setChecked(enabled);
                    }
                }
                         );    
        }

        @Override
        public void addListener(Verifier verifier) {
            // Nothing is deduplicated: adding the same verifier twice makes it run twice per
            // result.
            verifiers.add(verifier);
        }

        @Override
        public void finishWithMessage(final String message, final ResultCode resultCode) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        showInfoDialog(
                            message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    finishWithResult(resultCode);
                                }
                            }
                        );
                    }
                }
            );
        }

        @Override
        public <S extends Serializable> void startActivityForResult(Class<? extends SettingsFlowActivity<S, ?>> activityClass, S payload, RequestCode requestCode) {
            // SettingsIntentHelper packs the payload into the intent. The request code's getCode
            // value is what identifies the result when it comes back.
            Intent intent = SettingsIntentHelper.createIntent(getActivity(), activityClass, payload);
            KKASettingsActivity.this.startActivityForResult(intent, requestCode.getCode());
        }

        @Override
        public void setThresholdText(final String text, final String title) {
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // title goes to the summary shown in the list, and text becomes the value
                        // stored in the edit preference.
                        amountPreference.setSummary(title);
                        amountPreference.setText(text);
                    }
                }
                         );
        }

        @Override
        public <S extends Serializable> void startOperationForResult(Class<? extends ActivityHost<S, ?>> activityClass, S payload, RequestCode requestCode) {
            // Delegates to the base class helper, which takes the host class and payload directly
            // instead of a prebuilt intent.
            startActivityWithExtraForResult(activityClass, payload, requestCode);
        }

        @Override
        public void finishWithResult(ResultCode code) {
            // Sets the result with no payload, then calls setMasked(false).
            setResult(code, (Serializable) null);
            setMasked(false);
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
            // Nothing happens when no verifier is registered. Otherwise each one gets the same
            // codes, and extractResult is called again for each verifier.
            if (verifiers != null && !verifiers.isEmpty()) {
                for (Verifier verifier : verifiers) {
                    verifier.verify(requestCode, resultCode, extractResult(data));
                }
            }
        }

        @Override
        public void startIntentForResult(Intent intent, int requestCode) {
            KKASettingsActivity.this.startActivityForResult(intent, requestCode);
        }
    }
}
