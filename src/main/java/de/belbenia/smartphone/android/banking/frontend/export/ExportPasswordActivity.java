/*
 * Collects the export password twice and rates its strength on every keystroke. The continue
 * button is enabled only when the strength is acceptable and both fields are equal. Continue shows
 * a non-cancelable progress dialog and hands the clear text to ExportHelper, which encrypts and
 * shares on its own thread. The helper reports back through the callback methods here, and these
 * post to the UI thread. On error they show an alert; on success they close the affinity stack.
 */
package de.belbenia.smartphone.android.banking.frontend.export;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.common.frontend.activity.ViewFinder;
import de.sparda.banking.privat.R;

import app.activity.BaseTransactionsActivity;
import app.dialog.messages.ButtonBar;
import app.event.util.ListenerUtils;
import app.calnerex.ui.PasswordStrengthChecker;
import app.overview.screens.LifecycleListenerProvider;

import app.strings.NativeBridge;

/**
 * This class takes care of the password entry for the export.
 * The output of this dialog is the CLEAR PASSWORD.
 * There is no information about the security elements used for encryption
 * on this level.
 */
public class ExportPasswordActivity extends BaseTransactionsActivity implements ButtonBar.ButtonBarListener, ViewFinder,
        ExportHelper.ExportCallback {

    /** Instruction label above the password fields. */
    public TextView lblInstructions;

    /** New password input field. */
    public EditText txtNewInput;

    /** Password confirmation field. */
    public EditText txtNewConfirmation;

    /** Password strength icon. */
    public ImageView strenghtImageLogo;

    /** New password invalid label. */
    public TextView lblFehlerKennwortNeu;

    /** Confirmation password invalid label. */
    public TextView lblFehlerKennwortConfirm;

    /** Button bar presenter */
    private ButtonBar presenter;

    /** Current password strength */
    private PasswordStrengthChecker.PasswordStrength strength;

    /** Checker for password strength */
    private PasswordStrengthChecker strengthChecker;

    /** Progress dialog shown while encrypting and exporting */
    private ProgressDialog progressDialog;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the fragment bridges are added before the base activity's
        // own creation code.
        initInjector();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.export_password);
        setTitle(NativeBridge.lookup(8517));
        // Binding needs the layout set just above. It fills the public view fields and registers
        // the text watchers that drive updatePasswordState.
        ButterKnife.bind(this);

        // The same value 5 is used as the length threshold in updatePasswordState.
        strengthChecker = new PasswordStrengthChecker(5, this);

        presenter = ButtonBar.create(this, this,
                R.string.button_cancel,
                R.string.button_continue,
                this);

        // Continue starts disabled until updatePasswordState finds an acceptable, matching
        // password.
        presenter.setRightEnabled(false);

        // Before any input, the inactive icon and the minimum-characters hint are shown.
        strenghtImageLogo.setImageDrawable(PasswordStrengthChecker.PasswordStrength.PASSWORD_STRENGTH_INACTIVE.getDrawable(this));
        lblFehlerKennwortNeu.setText(getString(R.string.masterpassword_mindest_zeichen));
        lblFehlerKennwortNeu.setVisibility(View.VISIBLE);

        createProgressDialog();
    }

    @Override
    public void onDestroy() {
        // Elsewhere the dialog is only hidden, so it is dismissed here to release its window
        // together with the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Called when the password text is changed
     */
    public void passwordChanged() {
        updatePasswordState(false);
    }

    /**
     * Called when password confirmation changed
     */
    public void passwordConfirmationChanged() {
        updatePasswordState(true);
    }

    public void initInjector() {
        ListenerUtils.addItems(this, new LifecycleListenerProvider().getFragmentBridges());
    }

    /**
     * Is used for changing button state, the icon and error message. If password is not set, strength message is visible
     */
    private void updatePasswordState(boolean isConfirmation) {
        // Each edit starts from a disabled button and cleared labels, so an earlier error or
        // enabled state never survives a change.
        presenter.setRightEnabled(false);
        clearErrorLabels();
        strength = strengthChecker.checkStrength(txtNewInput.getText().toString());
        strenghtImageLogo.setImageDrawable(strength.getDrawable(this));
        // Messages take priority in order: the checker's message first, then the length hint. For
        // example, "abc" with no checker message shows the minimum-characters text because 3 < 5.
        if (strength.getMessageRes() != null) {
            lblFehlerKennwortNeu.setText(getString(strength.getMessageRes()));
            lblFehlerKennwortNeu.setVisibility(View.VISIBLE);
        } else if (txtNewInput.getText().toString().length() < 5) {
            lblFehlerKennwortNeu.setText(getString(R.string.masterpassword_mindest_zeichen));
            lblFehlerKennwortNeu.setVisibility(View.VISIBLE);
        } else {
            lblFehlerKennwortNeu.setText(NativeBridge.lookup(8515));
            lblFehlerKennwortNeu.setVisibility(View.GONE);
        }
        // A mismatch is reported only while the confirmation is being edited, but it keeps the
        // button disabled after edits to either field.
        boolean isMatching = txtNewInput.getText().toString().equals(txtNewConfirmation.getText().toString());
        if (!isMatching && isConfirmation) {
            lblFehlerKennwortConfirm.setText(getString(R.string.password_no_match));
            lblFehlerKennwortConfirm.setVisibility(View.VISIBLE);
        }
        // Both conditions must hold. An acceptable strength with a differing confirmation, or
        // matching fields with an unacceptable strength, leave the button disabled.
        if (strength.isAcceptable() && isMatching) {
            presenter.setRightEnabled(true);
        }
    }

    /**
     * Clears the error labels
     */
    private void clearErrorLabels() {
        String text = NativeBridge.lookup(8516);
        lblFehlerKennwortNeu.setText(text);
        lblFehlerKennwortNeu.setVisibility(View.GONE);
        lblFehlerKennwortConfirm.setText(text);
        lblFehlerKennwortConfirm.setVisibility(View.GONE);
    }

    /**
     * Left button click
     */
    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * Right button click
     */
    @Override
    public void onRightClick() {
        showProgress();
        // Each click creates a new ExportHelper with the clear password. It works on its own
        // thread and reports back through onError or onSuccess here.
        new ExportHelper(this).exportToFile(txtNewInput.getText().toString(), this);

    }

    public void showProgress() {
        // Showing is skipped once the activity is finishing, so no dialog window is attached
        // during teardown.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // hide keeps the dialog object for the next export; it is dismissed for good in onDestroy.
        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.hide();
        }
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.export_progress_message));
        progressDialog.setIndeterminate(true);
        // Cancelling is disabled both by the back key and by touches outside, so the dialog stays
        // up while the export thread runs.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void showAlertDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Default_AlertDialog);
        builder.setTitle(R.string.fehler);
        builder.setMessage(text);
        builder.setPositiveButton(R.string.ok, null);
        builder.setCancelable(false);
        builder.show();
    }

    public static void showError(ExportPasswordActivity instance, String text) {
        instance.showAlertDialog(text);
    }

    public static void dismissProgress(ExportPasswordActivity instance) {
        instance.hideProgress();
    }

    @Override
    public void onError(final String text) {
        // The callbacks arrive on the export thread, so the dialog work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress(ExportPasswordActivity.this);
                showError(ExportPasswordActivity.this, text);
            }
        });
    }

    @Override
    public void onSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress(ExportPasswordActivity.this);
                // Closes this activity and those below it in the task that share its affinity.
                // This happens after the helper has already started the share chooser.
                androidx.core.app.ActivityCompat.finishAffinity(ExportPasswordActivity.this);
            }
        });
    }
}
