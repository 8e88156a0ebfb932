/*
 * Verification step of registration where the user types a code received for the current mobile
 * number. onCreate builds the admin layout and binds widgets; the RegistrationPresenter is created
 * only in onPostCreate from the Session and a boolean extra, and continues the registration from
 * there. Buttons and labels forward to the presenter to verify, resend a code, change the number
 * or abort, and the presenter answers through the RegistrationView callbacks, which post widget
 * updates to the UI thread. The screen ends through finishWithResult with a result code for its
 * caller.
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

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.PresenterActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AdminViewHolder;
import de.sparda.banking.privat.R;

public class GBEnterVericodeActivity extends PresenterActivity implements RegistrationPresenter.RegistrationView
{

  public TextView lblChangeNr;

  public TextView lblCurrentNr;

  public TextView txtInput;

  private RegistrationPresenter registrationPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // PresenterActivity's onCreate registers the plugin listeners before the layout is built.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.gb_adminlayout);
    View v = LayoutInflater.from(this).inflate(R.layout.gb_admin_verification, null, false);
    AdminViewHolder admin = AdminViewHolder.create(this);
    admin.addContent(v);

    admin.setAbortVisible( true);
    admin.setAbortText(R.string.gb_abort_btn);

    admin.setNextVisible( true);
    admin.setNextText(R.string.gb_register_verify_btn);

    // Must run after addContent so the verification content and admin buttons exist for the
    // required lookups.
    ButterKnife.bind(this);

    setTitle(SessionManager.getInstance().getSessionId());
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState)
  {
    // The presenter is built after onCreate has finished binding, so the views exist when
    // continueRegistration starts updating them.
    super.onPostCreate(savedInstanceState);
    // getBooleanExtra falls back to false when the flag is missing; a missing session extra passes
    // null.
    registrationPresenter = new RegistrationPresenter(this, (Session)getIntent().getSerializableExtra(NativeBridge.a(7992)), getIntent().getBooleanExtra(NativeBridge.a(7993), false));
    registrationPresenter.continueRegistration();
  }

  public void onAbortClicked()
  {
    // The abort button is routed to the presenter's onBackPressed, not to this activity's back
    // handling.
    registrationPresenter.onBackPressed();
  }

  public void onVerifyClicked()
  {
    // Only the field text is read here; checking it is left to the presenter, which has
    // showInvalidInput for rejected entries.
    registrationPresenter.submitCode(txtInput.getText().toString());
  }

  public void onSendNewCode()
  {
    registrationPresenter.startRegistration();
  }

  public void onChangeNr()
  {
    registrationPresenter.openChangeMobileNumber();
  }

  @Override
  public void finishWithResult(int resultCode)
  {
    // Only the result code is returned; no data intent is attached.
    setResult(resultCode);
    finish();
  }
  @Override
  public void showMobileNumber(final String nr)
  {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Formats the current number into the description string resource.
        lblCurrentNr.setText(getString(R.string.gb_register_verification_desc, nr));
      }
    });
  }

  public static Intent createIntent(Session session, boolean immediateUnlock) {
    Intent target = new Intent();
    // The intent has no target class; startActivityForResult(Intent, Class, int) sets it.
    target.putExtra(NativeBridge.a(7990), immediateUnlock);
    target.putExtra(NativeBridge.a(7991), session);
    return target;
  }
  @Override
  public void onBackPressed()
  {
    // Overrides PresenterActivity.onBackPressed without calling super, so back does not finish
    // this screen; the presenter's onClose decides.
    registrationPresenter.onClose();
  }
  @Override
  public void hideProgress() {
    // Shows an ok/back choice; ok calls cancelRegistration on the presenter, while back does
    // nothing more.
    presenter.showHinweisChoice(R.string.gbreg_abort_onestepleft, R.string.ok, R.string.zurueck, new DialogHelper.ConfirmCallback()
    {
      @Override
      public void onConfirm()
      {
        registrationPresenter.cancelRegistration();
      }

      @Override
      public void cancel()
      {
      }
    });
  }

  @Override
  public void showInvalidInput() {
    // Shows an info dialog asking for a code.
    presenter.showInfoResource(R.string.gbreg_must_enter_code);
  }


  @Override
  public void showIntro() {
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Hides the change-number link in this state.
        lblChangeNr.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void startActivityForResult(Intent intent, Class<?> nextPage, int nextCode) {
    // Overload with an explicit target class; it keeps the caller's extras and uses nextCode so
    // the result reaches PresenterActivity.onActivityResult and its listeners.
    intent.setClass(this, nextPage);
    startActivityForResult(intent, nextCode);
  }
}
