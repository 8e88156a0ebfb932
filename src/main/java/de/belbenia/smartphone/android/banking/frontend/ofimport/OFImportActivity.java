/*
 * Hosts the account import screen. ImportData carries the user id, the save flag and one
 * AccountCredentials per BankLogin, and OFImportController is both the activity delegate and the
 * ImportView the presenter drives. onCreateScreen binds the views, builds the presenter and starts
 * it with these parameters; the presenter then calls back into the setters, button bars and
 * dialogs here. Dialog buttons and the PIN watcher forward user actions to the presenter, and
 * showLogonResult hands the user id back as the activity result.
 */
package de.belbenia.smartphone.android.banking.frontend.ofimport;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.messages.ButtonBar;
import app.dialog.messages.ResultCode;
import app.main.BankingApplication;
import app.verify.ValueConsumer;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.model.BankLogin;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OFImportActivity extends BaseActivity<OFImportActivity.ImportData, List<OFImportActivity.ImportData.AccountCredentials>> {

  public static class ImportData implements Serializable {

    public String userId;
    public List<AccountCredentials> accounts;
    public boolean savePin;

    /**
     * logins must not be null. The list is presized to its length and keeps its order, which is
     * the order the presenter imports the accounts in.
     */
    public ImportData(String userId, BankLogin[] logins, boolean savePIN) {
        this.userId = userId;
        this.savePin = savePIN;

        this.accounts = new ArrayList<AccountCredentials>(logins.length);
        for (BankLogin login : logins) {
            this.accounts.add(new AccountCredentials(login.getUserID(), login.getBankCode(), login.getPin()));
        }
    }

    /**
     * pin may be null or empty. The presenter treats both as no stored PIN and clears the field
     * and the save switch.
     */
    static class AccountCredentials implements Serializable {
      public String userId;
      public String bankCode;
      public String pin;

        public AccountCredentials(String userId, String bankCode, String pin) {
            this.userId = userId;
            this.bankCode = bankCode;
            this.pin = pin;
        }
    }

    public String getUserId() {
        return userId;
    }
  }

  @Override public ActivityDelegate<ImportData, List<ImportData.AccountCredentials>> createActivityDelegate() {
    return new OFImportController();
  }

  class OFImportController extends ActivityDelegate<ImportData, List<ImportData.AccountCredentials>> implements ImportPresenter.ImportView {

    public TextView blzField;
    public TextView userIdField;
    public TextView bankField;
    public EditText pinEdit;
    public Switch savePinSwitch;

    /**
     * Replaced on each showAbortDialog or showSkipDialog call. enableConfirm and disableConfirm
     * act on the newest bar, so one must have been created first.
     */
    private ButtonBar confirmDialog;

    private ImportPresenter presenter;

    /**
     * Only the latest dialog is kept. hideProgress dismisses it without a null check, so
     * showProgress must have run before.
     */
    private ProgressDialog progressDialog;

    public OFImportController() {
      super(OFImportActivity.this, BankingApplication.lifecycleCallbacks);
    }

    @Override public void onCreateScreen(Bundle savedInstanceState) {
      setLayoutRes(R.layout.import_zugang);
      // ButterKnife fills the five view fields from the decor view. This must happen before
      // presenter.start, which writes into them at once.
      ButterKnife.bind(this, OFImportActivity.this.getWindow().getDecorView());
      OFImportActivity.this.setTitle(getString(R.string.ofimport_title));

      super.onCreateScreen(savedInstanceState);

      // The controller is passed twice: as the view, and as the delegate the presenter uses for
      // context, requests and the add-bank handler.
      presenter = new ImportPresenter(this, this);
      presenter.start(getParams().accounts, getParams().getUserId(), getParams().savePin);
    }

    @Override public List<ImportData.AccountCredentials> createModel() {
      return getParams().accounts;
    }

    /**
     * Back handling is routed to the presenter, which asks for cancel confirmation and reports the
     * event as handled.
     */
    @Override public Boolean handleClearTimers() {
      return presenter.onBackPressed();
    }

    @Override public void setUserId(String userId) {
      userIdField.setText(userId);
    }

    @Override public void setPin(String pin) {
      pinEdit.setText(pin);
    }

    @Override public void setSavePinChecked(boolean savePin) {
      savePinSwitch.setChecked(savePin);
    }

    @Override public void setBlz(String blz) {
      blzField.setText(blz);
    }

    @Override public void setBankName(String bankName) {
      bankField.setText(bankName);
    }

    @Override public String getPin() {
      return pinEdit.getText().toString();
    }

    @Override public boolean isSavePinChecked() {
      return savePinSwitch.isChecked();
    }

    @Override public void watchPinInput() {
      pinEdit.addTextChangedListener(new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // This also fires when setPin changes the text, so a pre-filled PIN enables confirm
        // without user input.
        @Override public void afterTextChanged(Editable s) {
          presenter.onPinTextChanged(s);
        }
      });
    }

    @Override public void disableConfirm() {
      confirmDialog.setRightEnabled(false);
    }

    @Override public void enableConfirm() {
      confirmDialog.setRightEnabled(true);
    }

    @Override public void showAbortDialog() {
      // Left is cancel with confirmation, right confirms the entered PIN.
      confirmDialog = ButtonBar.create(getActivity(), this, R.string.alert_negative_abbrechen, R.string.confirm_zugang, new ButtonBar.ButtonBarListener() {
        @Override public void onLeftClick() {
          presenter.confirmCancel();
        }

        @Override public void onRightClick() {
          presenter.onPinEntered();
        }
      });
    }

    @Override public void showSkipDialog() {
      confirmDialog = ButtonBar.create(getActivity(), this, R.string.skip_zugang, R.string.confirm_zugang, new ButtonBar.ButtonBarListener() {
        @Override public void onLeftClick() {
          presenter.onSkip();
        }

        @Override public void onRightClick() {
          presenter.onPinEntered();
        }
      });
    }

    @Override public void showProgress(final int message) {
      // Posts to the UI thread so callers on any thread can use it. A dialog still showing is
      // dismissed first, so only one stays open.
      OFImportActivity.this.runOnUiThread(new Runnable() {
        @Override public void run() {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          progressDialog = new ProgressDialog(getContext());
          progressDialog.setMessage(getString(message));
          progressDialog.setIndeterminate(true);
          progressDialog.setCancelable(false);
          progressDialog.setCanceledOnTouchOutside(false);
          progressDialog.show();
        }
      });
    }

    @Override public void hideProgress() {
      OFImportActivity.this.runOnUiThread(new Runnable() {
        @Override public void run() {
          progressDialog.dismiss();
        }
      });
    }

    /**
     * retry chooses the negative label: skip when more accounts remain or savePin is set,
     * otherwise cancel import. The positive button is always retry.
     */
    @Override public void showRetryDialog(boolean retry, ValueConsumer<Integer> callback) {
      showAlert(getString(R.string.dialog_title_info),
          formatString(R.string.err_add_access_redirect_error, getString(R.string.settings_bank_title)),
          getString(R.string.retry), null,
          getString(retry ? R.string.skip_zugang : R.string.button_import_abbrechen),
          callback);
    }

    @Override public void showCancelConfirm(ValueConsumer<Integer> callback) {
      showAlert(getString(R.string.hinweis_title), getString(R.string.user_cancel_import_question),
          getString(R.string.ok),
          null, getString(R.string.button_abbrechen), callback);
    }

    private void showAlert(final String title, final String text,
        final String positiveButtonLabel,
        final String neutralButtonLabel,
        final String negativeButtonLabel,
        final ValueConsumer<Integer> callback) {
      OFImportActivity.this.runOnUiThread(new Runnable() {
        @Override public void run() {
          DialogInterface.OnClickListener onVisibleButtonClicked = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              // which is the DialogInterface button constant, such as BUTTON_POSITIVE for the
              // first label, and it is what the callbacks compare against.
              callback.accept(which);
            }
          };

          final AlertDialog.Builder builder = new AlertDialog.Builder(OFImportActivity.this, R.style.Theme_Default_AlertDialog);
          builder.setTitle(title);
          builder.setMessage(text);
          builder.setPositiveButton(positiveButtonLabel, onVisibleButtonClicked);
          // A null label leaves that button out, as both callers do for the neutral button.
          builder.setNeutralButton(neutralButtonLabel, onVisibleButtonClicked);
          builder.setNegativeButton(negativeButtonLabel, onVisibleButtonClicked);
          // Not cancelable, so the dialog closes only through a button and the callback always
          // gets a choice.
          builder.setCancelable(false);
          builder.show();
        }
      });
    }

    @Override public void showLogonResult(ResultCode resultCode, String pinChangeUserId) {
      // The user id goes back as the Serializable result payload.
      setResult(resultCode, (Serializable) pinChangeUserId);
      setMasked(false);
    }
  }
}
