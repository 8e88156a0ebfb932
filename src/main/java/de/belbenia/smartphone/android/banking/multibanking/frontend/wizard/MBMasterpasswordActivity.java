/*
 * Runs the master-password screen in one of three modes. Only ALTER_PASSWORD shows the
 * old-password field; every other mode hides it and asks just for a new password and its
 * confirmation. Text watchers re-check strength and minimum length on each edit and enable the
 * save button only when the input qualifies. Save verifies the old password and that both new
 * entries match. Then it either hands both passwords to PasswordChanger, which reports back
 * through the PasswordChangeView callbacks, or returns the new password as the activity result.
 * After a successful change, a dialog leads back to MainActivity.
 */
package de.belbenia.smartphone.android.banking.multibanking.frontend.wizard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.auth.fingerprint.PasswordManager;
import app.auth.fingerprint.listener.FingerprintCallback;
import app.main.BankingApplication;
import app.calnerex.ui.PasswordStrengthChecker;
import app.calnerex.ui.PasswordStrengthChecker.PasswordStrength;
import app.fingerprint.FingerprintPrompt;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.strings.NativeBridge;

import java.io.Serializable;

public class MBMasterpasswordActivity extends BaseActivity<MBMasterpasswordActivity.PasswordParams, MBMasterpasswordActivity.PasswordState> {

    @Override
    public MasterpasswordController createActivityDelegate() {
        return new MasterpasswordController();
    }

    /**
     * The shown code checks only ALTER_PASSWORD, so IMPORT_DATA and NEW_ZUGANG take the same else
     * branch at every mode test.
     */
    public enum PasswordMode {
        ALTER_PASSWORD, IMPORT_DATA, NEW_ZUGANG
    }

    /**
     * Implements ButtonBarListener for the cancel and save buttons, and PasswordChangeView so that
     * PasswordChanger can report the outcome of a change.
     */
    final class MasterpasswordController extends ActivityDelegate<PasswordParams, PasswordState>
            implements ButtonBar.ButtonBarListener, PasswordChanger.PasswordChangeView {

        private FingerprintPrompt feedback;
        private PasswordChanger passwordChanger;
        private PasswordStrength strength;
        private PasswordStrengthChecker strengthChecker;
        private ButtonBar buttonBar;

        /**
         * These must stay non-private and keep these exact names, because the generated binding
         * class assigns them directly when ButterKnife.bind runs.
         */
        public TextView lblInstructions;
        public LinearLayout pnlFirst;
        public EditText txtOldInput;
        public EditText txtNewInput;
        public EditText txtNewConfirmation;
        public ImageView strenghtImageLogo;
        public TextView lblFehlerKennwortNeu;
        public TextView lblFehlerKennwortConfirm;
        public TextView lblFehlerKennwortOld;

        private MasterpasswordController() {
            super(MBMasterpasswordActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public PasswordState createModel() {
            PasswordState state = new PasswordState();
            // A null params value prefills the model with the NativeBridge default string instead.
            state.newInput = getParams().value != null ? getParams().value : NativeBridge.getString(1466);
            state.confirmation = getParams().value != null ? getParams().value : NativeBridge.getString(1466);
            return state;
        }

        @Override
        public void onNewIntent(Intent intent) {
            // Intents without this extra are dropped and never reach the base delegate.
            if (intent.hasExtra(NativeBridge.getString(1467))) {
                super.onNewIntent(intent);
            }
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            setLayoutRes(R.layout.mb_masterpassword);
            // Views are resolved from the window's decor view, so this call must follow
            // setLayoutRes. Every later use of the bound fields depends on it.
            ButterKnife.bind(this, MBMasterpasswordActivity.this.getWindow().getDecorView());
            // The 5 passed here is also the minimum length checked in takePendingNavigation and
            // StrengthWatcher.
            strengthChecker = new PasswordStrengthChecker(5, getContext());
            buttonBar = ButtonBar.create(MBMasterpasswordActivity.this, this, R.string.button_cancel, R.string.masterpassword_save, this);
            // Save starts disabled. Only takePendingNavigation turns it on.
            buttonBar.setRightEnabled(false);

            // Hiding pnlFirst makes txtOldInput.isShown() false, which skips the old-password
            // check on save and the length rule in takePendingNavigation.
            if (PasswordMode.ALTER_PASSWORD.equals(getParams().mode)) {
                MBMasterpasswordActivity.this.setTitle(R.string.masterpassword_change_title);
            } else {
                MBMasterpasswordActivity.this.setTitle(R.string.masterpassword_new_title);
                pnlFirst.setVisibility(View.GONE);
            }

            // The watchers are attached before the prefill below. Setting params.value therefore
            // runs StrengthWatcher and can enable save straight away.
            txtOldInput.addTextChangedListener(new OldInputWatcher());
            txtNewInput.addTextChangedListener(new StrengthWatcher());
            txtNewConfirmation.addTextChangedListener(new ClearErrorsWatcher());
            strenghtImageLogo.setImageDrawable(PasswordStrength.PASSWORD_STRENGTH_INACTIVE.getDrawable(getActivity()));
            if (getParams().value != null) {
                txtNewInput.setText(getParams().value);
                txtNewConfirmation.setText(getParams().value);
            }

            notifyRefresh();
            ActivityWindowUtils.setAdjustResize(MBMasterpasswordActivity.this);

            // This runs after any prefill, so the minimum-length hint replaces whatever
            // StrengthWatcher showed until the next edit.
            lblFehlerKennwortNeu.setText(getString(R.string.masterpassword_mindest_zeichen));
            lblFehlerKennwortNeu.setVisibility(View.VISIBLE);

            // Created only here, after the fields are bound. Save and the PasswordChanger
            // callbacks use them, so neither may run before onCreateScreen.
            passwordChanger = new PasswordChanger(this);
            feedback = new FingerprintPrompt();
            super.onCreateScreen(savedInstanceState);
        }

        /**
         * Cancel closes the screen without setting a result.
         */
        @Override
        public void onLeftClick() {
            setMasked(false);
        }

        /**
         * Both checks always run, so a wrong old password and a mismatch can be reported together.
         * Saving continues only when neither fails.
         */
        @Override
        public void onRightClick() {
            boolean oldPasswordValid = true;
            if (txtOldInput.isShown()
                    && !new PasswordManager(MBMasterpasswordActivity.this).verifyPassword(txtOldInput.getText().toString())) {
                lblFehlerKennwortOld.setText(getString(R.string.password_incorrect));
                lblFehlerKennwortOld.setVisibility(View.VISIBLE);
                oldPasswordValid = false;
            }

            boolean passwordMatch = txtNewInput.getText().toString().equals(txtNewConfirmation.getText().toString());
            if (!passwordMatch) {
                lblFehlerKennwortConfirm.setText(getString(R.string.password_no_match));
                lblFehlerKennwortConfirm.setVisibility(View.VISIBLE);
            }

            if (oldPasswordValid && passwordMatch) {
                checkPendingNavigation();
            }
        }

        /**
         * ALTER_PASSWORD starts the change and waits for callbacks. Any other mode returns the new
         * password with RESULT_OK at once, for example "geheim12" as the result text.
         */
        private void checkPendingNavigation() {
            if (PasswordMode.ALTER_PASSWORD.equals(getParams().mode)) {
                passwordChanger.changePassword(txtOldInput.getText().toString(), txtNewInput.getText().toString());
            } else {
                setResult(ResultCode.RESULT_OK, txtNewInput.getText().toString());
                setMasked(false);
            }
        }

        /**
         * Disables save first and then re-enables it only when both conditions hold. For example,
         * in ALTER_PASSWORD a 4-character old password keeps save off however strong the new one
         * is.
         */
        private void takePendingNavigation() {
            buttonBar.setRightEnabled(false);
            strength = strengthChecker.checkStrength(txtNewInput.getText().toString());
            boolean enabled = !txtOldInput.isShown() || txtOldInput.length() >= 5;

            if (enabled && strength.isAcceptable()) {
                buttonBar.setRightEnabled(true);
            }
        }

        /**
         * The new-password label is left alone because StrengthWatcher owns it.
         */
        private void clearErrorLabels() {
            lblFehlerKennwortConfirm.setText(NativeBridge.getString(1465));
            lblFehlerKennwortConfirm.setVisibility(View.GONE);
            lblFehlerKennwortOld.setText(NativeBridge.getString(1465));
            lblFehlerKennwortOld.setVisibility(View.GONE);
        }

        /**
         * Reached from every terminal ChangeCallback path. The fingerprint prompt is dismissed
         * first, so it never stays open behind the dialog.
         */
        @Override
        public void onSaveSuccess() {
            feedback.dismiss();

            if (PasswordMode.ALTER_PASSWORD.equals(getParams().mode)) {
                showChangedDialog();
            } else {
                setResult(ResultCode.RESULT_OK, txtNewInput.getText().toString());
                setMasked(false);
            }
        }

        @Override
        public void showChangedDialog() {
            // The dialog's only listener is ReturnToMainListener, which navigates away for any
            // button.
            showDialog(getString(R.string.masterpassword_changed_title), getString(R.string.masterpassword_changed_message),
                    getString(R.string.masterpassword_changed_confirm), null, null,
                    new ReturnToMainListener());
        }

        @Override
        public void showMessage(int messageRes) {
            feedback.showError(messageRes);
        }

        @Override
        public void showFingerprintSetup(String payload) {
            feedback.showSuccess(payload, R.string.fingerprint_installation_success);
        }

        @Override
        public void addListener(FingerprintCallback callback) {
            // Opens the prompt and passes it the PasswordChanger callback, so prompt events flow
            // back into ChangeCallback.
            feedback.start(getActivity(), callback);
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
            // Passes the delivered result on unchanged and then closes this screen.
            setResult(resultCode, extractResult(data));
            setMasked(false);
        }

        /**
         * Runs on each edit of the new password: it recomputes save enablement, clears the other
         * error labels and updates the strength image and label. The label shows the strength
         * message if there is one. Otherwise it shows the minimum-length hint below 5 characters,
         * for example for "abc", and is hidden from 5 characters on.
         */
        private final class StrengthWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                takePendingNavigation();
                clearErrorLabels();
                // takePendingNavigation already stored the strength for the same text; here it is
                // computed again for the image and label.
                strength = strengthChecker.checkStrength(txtNewInput.getText().toString());
                strenghtImageLogo.setImageDrawable(strength.getDrawable(getActivity()));
                if (strength.getMessageRes() != null) {
                    lblFehlerKennwortNeu.setText(getString(strength.getMessageRes().intValue()));
                    lblFehlerKennwortNeu.setVisibility(View.VISIBLE);
                } else {
                    if (txtNewInput.getText().toString().length() < 5) {
                        lblFehlerKennwortNeu.setText(getString(R.string.masterpassword_mindest_zeichen));
                        lblFehlerKennwortNeu.setVisibility(View.VISIBLE);
                    } else {
                        lblFehlerKennwortNeu.setText(NativeBridge.getString(19015));
                        lblFehlerKennwortNeu.setVisibility(View.GONE);
                    }
                }

            }
        }

        /**
         * Editing the old password can change whether save is allowed, because
         * takePendingNavigation checks its length.
         */
        private final class OldInputWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                takePendingNavigation();
                clearErrorLabels();
            }
        }

        /**
         * Save enablement does not depend on the confirmation, so a mismatch is only caught when
         * save is pressed.
         */
        private final class ClearErrorsWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearErrorLabels();
            }
        }

        private final class ReturnToMainListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ignores which button was pressed and always goes to MainActivity.
                ActivityDelegate.navigateTo(MBMasterpasswordActivity.this, MainActivity.class, BankingApplication.routerLock, false);
            }
        }

    }

    /**
     * All three fields start from the same NativeBridge string.
     */
    static class PasswordState implements Serializable {
        private static final long serialVersionUID = 1L;
        private String oldInput = NativeBridge.getString(1083);
        private String newInput = oldInput;
        private String confirmation = oldInput;

        public PasswordState() {
        }
    }

    /**
     * A null value means no prefill. A null mode behaves like a non-ALTER mode, because
     * ALTER_PASSWORD.equals(null) is false.
     */
    public static class PasswordParams implements Serializable {
        private final PasswordMode mode;
        private final String value;

        public PasswordParams(PasswordMode mode, String value) {
            this.mode = mode;
            this.value = value;
        }
    }
}
