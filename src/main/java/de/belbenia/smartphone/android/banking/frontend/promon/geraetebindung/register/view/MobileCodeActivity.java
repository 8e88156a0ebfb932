/*
 * Screen where the user types the mobile code for a reserved order. Input, back presses and dialog
 * choices are forwarded to a MobileCodePresenter. The activity then renders whatever the presenter
 * requests, through DialogHelper and the text views that ButterKnife binds. The TanInputParams
 * arrive as a serializable intent extra in onCreate, and the final code goes back to the caller
 * through setResult and finish.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geraetebindung.register.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.session.BankingSession;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.sparda.banking.privat.R;

import app.activity.BaseTransactionsActivity;

import app.bank.setup.DialogHelper;

import app.event.util.ListenerUtils;

import app.overview.screens.LifecycleListenerProvider;

import app.strings.NativeBridge;

public class MobileCodeActivity extends BaseTransactionsActivity
    implements MobileCodePresenter.MobileCodeView {

  /**
   * Public so the generated view binding can assign them during ButterKnife.bind; they stay null
   * before that call.
   */
  public TextView lblDescription;
  public TextView txtResVarKey1;
  public TextView txtResVarValue1;

  public TextView txtInput;

  private MobileCodePresenter presenter;
  public DialogHelper dialogs;

  /**
   * Created in the constructor, so dialogs exist before onCreate runs.
   */
  public MobileCodeActivity() {
    dialogs = new DialogHelper(this);
  }

  @Override public void showEnterCodeError() {
    dialogs.showInfoResource(R.string.gbreg_must_enter_code);
  }

  @Override public void showError(String errorMessage) {
    dialogs.showInfo(errorMessage);
  }

  /**
   * The presenter's finishSuccessfully runs only from the dialog's action, so the screen closes
   * after the user acknowledges the success message.
   */
  @Override public void showSuccess() {
    dialogs.showInfoResourceWithAction(R.string.success_message_execute_transaction_default,
        new Runnable() {
          @Override public void run() {
            presenter.finishSuccessfully();
          }
        });
  }

  @Override public Context getContext() {
    return this;
  }

  /**
   * Back does not finish the screen directly; the presenter answers with the abort confirmation
   * dialog.
   */
  @Override public void onBackPressed() {
    presenter.onBackPressed();
  }

  /**
   * Lifecycle listeners are registered before super.onCreate. The views must be bound before
   * presenter.init, because init immediately writes the description and result-variable text
   * views.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    ListenerUtils.addListeners(this, new LifecycleListenerProvider().getListeners());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mobile_code);
    ButterKnife.bind(this);
    presenter = new MobileCodePresenter(this);
    // A missing extra yields null here, and init then dereferences it.
    presenter.init(
        new BankingSession(), (TanInputParams) getIntent().getSerializableExtra(NativeBridge.decode(
            2808)));
  }

  public void onNextClicked() {
    presenter.onCodeEntered(txtInput.getText().toString());
  }

  /**
   * The code is a ResultCode value; it reaches the onboarding activity's onActivityResult with an
   * empty data intent.
   */
  @Override public void finishWithResult(int code) {
    setResult(code, new Intent());
    finish();
  }

  @Override public void showLoading() {
    dialogs.showProgress(R.string.gb_loadmsg_tanentw);
  }

  @Override public void hideLoading() {
    dialogs.hideProgress();
  }

  /**
   * Confirming finishes the screen with TRANSACTION_CANCELLED; choosing the back option only
   * closes the dialog.
   */
  @Override public void showAbortConfirm() {
    dialogs.showHinweisChoice(R.string.gbreg_abort_mtaninput, R.string.ok, R.string.zurueck,
        new DialogHelper.ConfirmCallback() {
          @Override public void onConfirm() {
            presenter.cancel();
          }

          @Override public void cancel() {

          }
        });
  }

  /**
   * runOnUiThread lets these be called from any thread; on the UI thread the runnable executes
   * immediately.
   */
  @Override public void showDescription(final String text) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        lblDescription.setText(getString(R.string.mtaninput_desc, text));
      }
    });
  }

  @Override public void showResultVariables(final String key, final String value) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        txtResVarKey1.setText(key);
        txtResVarValue1.setText(value);
      }
    });
  }
}
