/*
 * Registration screen where the user picks an account from a spinner and enters or confirms a
 * mobile number. onCreate builds the shared admin layout with abort and continue buttons, binds
 * widgets, and hands the Session extra to a RegistrationTermsPresenter that then drives the screen
 * through the RegistrationView callbacks. Those callbacks wrap widget updates in runOnUiThread so
 * they can be called from any thread. Button clicks forward the entered number and selected
 * Account to the presenter, and follow-up screens are started for a result with the presenter's
 * request code.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.bank.setup.DialogHelper;
import app.session.SessionManager;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.text.SimpleTextWatcher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Account;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.PresenterActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings.GBKontoAdapter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AdminViewHolder;
import de.sparda.banking.privat.R;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class GBEnterDataActivity extends PresenterActivity implements RegistrationTermsPresenter.RegistrationView {
  public TextView txtMobilNrInput;

  public TextView lblMTANMarker;

  public Spinner spKonten;

  private GBKontoAdapter accountAdapter;

  private RegistrationTermsPresenter termsPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // super.onCreate runs first, which in PresenterActivity registers the plugin listeners before
    // this screen builds its views.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gb_adminlayout);

    // Inflated without a parent and then added into the admin holder's content area.
    View v = LayoutInflater.from(this).inflate(R.layout.gb_reg_data, null, false);
    AdminViewHolder admin = AdminViewHolder.create(this);
    admin.addContent(v);

    admin.setAbortVisible( true);
    admin.setAbortText(R.string.gb_abort_btn);

    admin.setNextVisible( true);
    admin.setNextText(R.string.gb_continue_btn);

    // Binding must follow setContentView and addContent: the generated binding looks up required
    // views, including the admin buttons, and throws if any is missing.
    ButterKnife.bind(this);

    setTitle(SessionManager.getInstance().getSessionId());
    accountAdapter = new GBKontoAdapter(this);
    // spKonten is only set by the binding above, so the adapter must be attached after bind.
    spKonten.setAdapter(accountAdapter);
    // The cast yields null when the extra is absent and throws ClassCastException if it holds
    // another type.
    termsPresenter = new RegistrationTermsPresenter(this, (Session) getIntent().getSerializableExtra(NativeBridge.a(15192)));
    // Runs after the adapter is attached, so showAccounts can be called from this point on.
    termsPresenter.cancelRegistration();
  }

  public void onAbortClicked() {
    // Abort is left to the presenter, which can answer with showAbortDialog.
    termsPresenter.onAbortConfirmed();
  }

  public void onNextClicked() {
    // getSelectedItem returns null when the spinner has no selection, for example with an empty
    // account list, so the presenter may receive a null Account.
    termsPresenter.submitAccount(txtMobilNrInput.getText(), (Account)spKonten.getSelectedItem());
  }

  @Override
  public void navigateTo(Intent i, Class<?> page, int nextCode) {
    // setClass keeps the intent's extras and only fixes the target; the result comes back through
    // PresenterActivity.onActivityResult with nextCode.
    i.setClass(this, page);
    startActivityForResult(i, nextCode);
  }

  @Override
  public void showAccounts(final List<Account> accounts) {
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        accountAdapter.setAccounts(accounts);
        // Preselects the first account; an empty list leaves the spinner without a selection.
        if (accounts.size() > 0) spKonten.setSelection(0);
      }
    });
  }

  @Override
  public void showTanNumber(final String number) {
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // isEmpty is true for null and for a zero-length number, and both hide the marker.
        if (StringUtils.isEmpty(number)) {
          lblMTANMarker.setVisibility(View.GONE);
        } else {
          lblMTANMarker.setVisibility(View.VISIBLE);
          // The number is set before the watcher is added, so the prefill itself does not hide the
          // marker; the first later edit does.
          txtMobilNrInput.setText(number);
          txtMobilNrInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              lblMTANMarker.setVisibility(View.GONE);
            }
          });
        }
      }
    });
  }

  public static Intent createIntent(Session session) {
    Intent target = new Intent();
    // The intent has no target class; callers set it, for example through navigateTo.
    target.putExtra(NativeBridge.a(15191), session);
    return target;
  }

  @Override
  public void showAbortDialog() {
    // Confirming with ok calls finishWithSuccess; the back choice does nothing and leaves the user
    // on this screen.
    presenter.showHinweisChoice(R.string.gbreg_abort_defaultquestion, R.string.ok, R.string.zurueck, new DialogHelper.ConfirmCallback()
    {
      @Override
      public void onConfirm()
      {
        termsPresenter.finishWithSuccess();
      }

      @Override
      public void cancel()
      {
      }
    });
  }
}
