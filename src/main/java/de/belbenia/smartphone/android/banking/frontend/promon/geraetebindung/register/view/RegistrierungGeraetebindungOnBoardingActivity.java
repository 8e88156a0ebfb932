/*
 * Onboarding screen for device registration: it shows an icon, an info text and a button whose
 * click starts the DeviceRegistrationPresenter, and it implements that presenter's view with
 * progress and error dialogs. When the presenter chooses a follow-up, this screen launches
 * TANInputActivity or MobileCodeActivity for result with TanInputParams. That result is handed
 * back to the presenter, which finishes this screen with RESULT_OK or RESULT_CANCELED. An optional
 * menu item, switched by a boolean intent extra, lets the user leave with a cancel result.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geraetebindung.register.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.session.BankingSession;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TANInputActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.sparda.banking.privat.R;

import app.activity.BaseTransactionsActivity;

import app.banking.order.OrderReservation;

import app.event.util.ListenerUtils;

import app.main.BankingApplication;

import app.dialog.messages.ResultCode;

import app.overview.screens.LifecycleListenerProvider;

import app.session2.PromonSession;

import app.strings.NativeBridge;

public class RegistrierungGeraetebindungOnBoardingActivity extends BaseTransactionsActivity
    implements DeviceRegistrationPresenter.DeviceRegistrationView {

  public ImageView iconFeature;
  public TextView txtInfo;
  public Button btnFeatureOption;

  private ProgressDialog progressDialog;
  private DeviceRegistrationPresenter presenter;
  /**
   * Read from the intent in onCreate; it defaults to true when the extra is absent.
   */
  private boolean nextOptionEnabled;

  public static Intent createIntent(Context context, boolean nextOptionEnabled) {
    Intent intent = new Intent(context, RegistrierungGeraetebindungOnBoardingActivity.class);
    intent.putExtra(NativeBridge.decode(11549), nextOptionEnabled);
    return intent;
  }

  /**
   * The presenter receives the current PromonSession and a new BankingSession and is attached
   * right away, so a button click after onCreate always finds a view.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    ListenerUtils.addListeners(this, new LifecycleListenerProvider().getListeners());
    super.onCreate(savedInstanceState);
    nextOptionEnabled = getIntent().getBooleanExtra(NativeBridge.decode(11553), true);
    setContentView(R.layout.generic_onboarding_screen);
    ButterKnife.bind(this);
    iconFeature.setImageDrawable(
        ContextCompat.getDrawable(this, R.drawable.icon_geraetebindung_onboarding));
    txtInfo.setText(Html.fromHtml(
        getString(R.string.registrierung_geraetebindung_onboarding)));
    btnFeatureOption.setText(R.string.configure_feature_registrieren_geraetebindung);
    setTitle(R.string.title_feature_registrieren_geraetebindung);
    presenter =
        new DeviceRegistrationPresenter(PromonSession.getCurrent(), new BankingSession());
    presenter.attachView(this);
  }

  /**
   * The item is added only when the flag is set; returning true displays the menu either way.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    if (nextOptionEnabled) {
      menu.add(0, 0, 0, getString(R.string.next_button));
      MenuItem menuItem = menu.getItem(0);
      MenuItemCompat.setShowAsAction(menuItem,
          MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    return true;
  }

  /**
   * Every menu selection, whatever its id, finishes the screen with a cancel result.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    finishWithResult(false);
    return true;
  }

  /**
   * Maps the flag to RESULT_OK or RESULT_CANCELED and returns no data intent.
   */
  @Override public void finishWithResult(boolean success) {
    setResult(
        success ? ResultCode.RESULT_OK.getCode() : ResultCode.RESULT_CANCELED.getCode());
    finish();
  }

  /**
   * Any dialog still showing is dismissed first, so at most one progress dialog is open. It cannot
   * be cancelled by back or an outside touch while the request runs.
   */
  @Override public void showProgress(CharSequence message) {
    runOnUiThread(() -> {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(message);
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.show();
    });
  }

  @Override public void hideProgress() {
    runOnUiThread(() -> {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    });
  }

  /**
   * The dialog cannot be dismissed except through its single button, which calls
   * presenter.onCancel, so every error ends this screen with a false result.
   */
  @Override public void showErrorDialog(String message) {
    runOnUiThread(() -> {
      final AlertDialog.Builder builder =
          new AlertDialog.Builder(RegistrierungGeraetebindungOnBoardingActivity.this,
              R.style.Theme_Default_AlertDialog);
      builder.setTitle(NativeBridge.decode(11551));
      builder.setMessage(message);
      final DialogInterface.OnClickListener onOk = (dialog, id) -> {
        RegistrierungGeraetebindungOnBoardingActivity.this.presenter.onCancel();
      };
      builder.setPositiveButton(NativeBridge.decode(11552), onOk);
      builder.setCancelable(false);
      builder.show();
    });
  }

  @Override public void openTanInput(OrderReservation reservationResp) {
    startWithParams(reservationResp, TANInputActivity.class);
  }

  @Override public void openMobileCode(OrderReservation reservationResp) {
    startWithParams(reservationResp, MobileCodeActivity.class);
  }

  // Both follow-up screens report back through onActivityResult with request code 12.
  private void startWithParams(OrderReservation reservationResp, Class clazz) {
    Intent intent = new Intent(this, clazz);
    // Bundles the reservation, the default success message and the lock router's activity class
    // for the follow-up screen.
    final TanInputParams params = new TanInputParams(reservationResp,
        getString(R.string.success_message_execute_transaction_default),
        BankingApplication.getLockRouter().getActivityClass());
    intent.putExtra(NativeBridge.decode(11550), params);
    startActivityForResult(intent, 12);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Other request codes go only to super, which is called in every case.
    if (requestCode == 12) {
      presenter.onMobileCodeResult(resultCode);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public Context getContext() {
    return this;
  }

  /**
   * Wired by the view binding to the feature button.
   */
  public void onClick() {
    presenter.start();
  }
}
