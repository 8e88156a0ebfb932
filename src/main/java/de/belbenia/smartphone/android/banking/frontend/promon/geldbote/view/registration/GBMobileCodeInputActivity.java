/*
 * Screen for entering a code sent to the mobile phone, described by TanInputParams from the
 * launching intent. onCreate builds the admin layout, binds widgets, shows the session id as title
 * and function label, and hands the params to a TanPresenter that fills in result fields and a
 * time through callbacks posted to the UI thread. Continue submits the typed code, and the
 * presenter ends the screen through startRequest, which returns a result code and an optional
 * error text to the caller. Unlike the other registration screens it extends BaseActivity, so the
 * presenter field used for dialogs is inherited from there.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.bank.setup.DialogHelper;
import app.session.SessionManager;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.BaseActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AdminViewHolder;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.sparda.banking.privat.R;

public class GBMobileCodeInputActivity extends BaseActivity implements TanPresenter.TanPresenterView
{

  public TextView lblDescription;

  public TextView txtInput;

  public TextView txtResVarKey1;

  public TextView txtResVarValue1;

  public TextView lblFunction;

  private TanPresenter tanPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gb_adminlayout);

    View v = LayoutInflater.from(this).inflate(R.layout.gb_admin_mtaninput, null, false);
    AdminViewHolder admin = AdminViewHolder.create(this);
    admin.addContent(v);
    
    admin.setAbortVisible( true);
    admin.setAbortText(R.string.gb_abort_btn);

    admin.setNextVisible( true);
    admin.setNextText(R.string.gb_continue_btn);


    // Runs after the content is added so the five bound views and both admin buttons are found.
    ButterKnife.bind(this);

    setTitle(SessionManager.getInstance().getSessionId());
    lblFunction.setText(SessionManager.getInstance().getSessionId());

    tanPresenter = new TanPresenter(this);
    // A missing params extra passes null to handleResponse; a wrong type throws
    // ClassCastException.
    tanPresenter.handleResponse((TanInputParams)getIntent().getSerializableExtra(NativeBridge.a(6047)));
  }

  public void onAbortClicked()
  {
    // Abort calls the presenter's stopLoading; the activity does not finish here.
    tanPresenter.stopLoading();
  }

  public void onNextClicked()
  {
    // The raw field text is passed; checking it is left to the presenter, which can call
    // showInvalidInput.
    tanPresenter.submitTan(txtInput.getText().toString());
  }
  @Override
  public void onBackPressed()
  {
    // No super call, so back does not close the screen by itself; it only calls the presenter's
    // dismissProgress.
    tanPresenter.dismissProgress();
  }

  public static Intent createIntent(TanInputParams params)
  {
    Intent target = new Intent();
    // No target class is set; the caller must set it before starting the activity.
    target.putExtra(NativeBridge.a(6043), params);
    return target;
  }

  public static String getResultText(Intent data)
  {
    // A null data intent yields a fixed fallback value instead of a null dereference.
    if (data == null) return NativeBridge.a(6044);
    // getStringExtra returns null when the extra is absent.
    return data.getStringExtra(NativeBridge.a(6045));
  }

  @Override
  public void hideProgress() {
    // Shows an ok/back choice; ok calls requestTan on the presenter, back only dismisses the
    // prompt.
    presenter.showHinweisChoice(R.string.gbreg_abort_mtaninput, R.string.ok, R.string.zurueck, new DialogHelper.ConfirmCallback()
    {
      @Override
      public void onConfirm()
      {
        tanPresenter.requestTan();
      }

      @Override
      public void cancel()
      {
      }
    });
  }

  @Override
  public void showInvalidInput() {
    presenter.showInfoResource(R.string.gbreg_must_enter_code);
  }


  @Override
  public void startRequest(int resultCode, String errorResult) {
    // The progress indicator is closed before the screen finishes.
    presenter.hideProgress();

    Intent target = new Intent();

    // The error extra is added only for non-null text; the result intent itself is always
    // attached, even when empty.
    if (errorResult != null) {
      target.putExtra(NativeBridge.a(6046), errorResult);
    }
    setResult(resultCode, target);
    finish();
  }
  @Override
  public void showResult(final String key, final String value){
    // Posted to the UI thread so the presenter may call it from any thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        txtResVarKey1.setText(key);
        txtResVarValue1.setText(value);
      }
    });
  }
  @Override
  public void showTime(final String time){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Inserts the time into the description string resource.
        lblDescription.setText(getString(R.string.gb_admin_mtaninput_desc, time));
      }
    });
  }
}
