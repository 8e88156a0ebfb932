/*
 * Runs the first step of master password setup and can also finish a pending import of
 * credentials. The controller shows a start landing page and opens the password input on a button
 * tap. A confirmed password opens MasterpasswordLandingpageActivity; cancelling that screen
 * reopens the input, and any other result ends this screen with that result. When the args carry
 * credentials, onStartHook creates an OfImportPresenter once and hands them over; the presenter
 * reports back through the ImportView methods. startImportActivity shows a generic landing page
 * first and opens the real import target only after that page returns non-cancelled; results with
 * other request codes go to the registered Verifier listeners.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.main.BankingApplication;
import app.verify.Verifier;
import app.bank.setup.OfImportPresenter;
import app.session.SessionManager;
import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;

import de.belbenia.smartphone.android.banking.frontend.ofimport.OFImportActivity;
import de.belbenia.smartphone.android.banking.frontend.user.GenericLandingpageActivity;
import de.belbenia.smartphone.android.banking.multibanking.frontend.wizard.MBMasterpasswordActivity;
import de.belbenia.smartphone.android.banking.service.provider.startup.StartupHelper;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentHost;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import app.strings.NativeBridge;

public class MasterpasswordLandingpageFragment extends BaseFragment<MasterpasswordLandingpageFragment.FragmentArgs, Void> {
  public static class FragmentArgs implements Serializable {
    private OfImportPresenter.PendingImport credentials;

    public FragmentArgs(OfImportPresenter.PendingImport credentials) {
      this.credentials = credentials;
    }
  }

  final class MasterpasswordLandingpageController extends FragmentDelegate<FragmentArgs, Void> implements OfImportPresenter.ImportView {

    public MasterpasswordLandingpageController(FragmentHost<FragmentArgs, Void> host, ActivityRedirector redirector) {
      super(host, redirector);
    }

    @Override
    public DatabaseHelper getImportData() {
      return DatabaseHelper.getHelper(getContext(), false);
    }

    @Override
    public void onStartHook() {
      super.onStartHook();
      // Credentials are handed over only once: the loginTask check and the nulling of the args
      // field stop a later onStartHook from creating a second presenter or importing again.
      if(getParams() != null && getParams().credentials != null) {
        if(loginTask == null) {
          // Startup initialisation runs before the session's bank state is read for the presenter.
          StartupHelper.initialize(null, null);
          loginTask = new OfImportPresenter(this, SessionManager.getInstance().bankState());
          loginTask.setPendingImport(getParams().credentials);
          getParams().credentials = null;
        }
      }
    }

    public ImageView landingIcon;
    public TextView landingText;
    public Button btnWeiter;

    private OfImportPresenter loginTask;

    /**
     * Last password confirmed in the input screen, passed back to that screen when it is reopened;
     * it is set to null when an input comes back unconfirmed.
     */
    private String masterpassword;

    /**
     * Import target class, args and request code are saved by startImportActivity and are used
     * only once the generic landing page returns.
     */
    private Class<? extends ActivityHost<OFImportActivity.ImportData, ?>> importTargetClass;
    private OFImportActivity.ImportData importArgs;

    private RequestCode importRequestCode;

    /**
     * Created on the first showErrorResource call and reused after that; onAccountsImported
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreateScreen(Bundle savedInstanceState) {
      super.onCreateScreen(savedInstanceState);

      setContentLayout(R.layout.masterpassword_landingpage);
      // This binding assigns landingIcon, landingText and btnWeiter from the detached content
      // view; they are null before it runs.
      ButterKnife.bind(this, detachContentView());

      landingIcon.setBackgroundResource(R.drawable.landingpage_password);
      // The start text is parsed as HTML, so markup in the string resource is shown as formatting.
      landingText.setText(Html.fromHtml(getString(R.string.masterpassword_landingpage_starttext)));

      btnWeiter.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
          openMasterpasswordInput();
        }
      });
    }

    @Override
    public Boolean handleClearTimers() {
      return true;
    }

    @Override
    public void addListener(final Verifier verifier) {
      // Listeners are only ever added, so each registered Verifier receives every later result
      // with an unrecognised request code.
      listeners3.add(verifier);
    }

    private List<Verifier> listeners3 = new LinkedList<Verifier>();

    @Override
    public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
      // Result of the password input: on OK the password is taken from the extra and the
      // confirmation activity is opened with it; on any other result the stored password is set to
      // null.
      if (RequestCode.MASTERPASSWORD_EINGABE_REQUEST_CODE.equals(requestCode)) {
        if (ResultCode.RESULT_OK.equals(resultCode)) {

          this.masterpassword = (String) getResultExtra(data);

          navigateWithArgForResult(MasterpasswordLandingpageActivity.class, new MasterpasswordLandingpageActivity.LandingpageArgs(
              masterpassword), RequestCode.MASTERPASSWORD_LANDING_REQUEST_CODE);

        } else {
          this.masterpassword = null;
        }
      } else if (requestCode == RequestCode.MASTERPASSWORD_LANDING_REQUEST_CODE) {
        if (ResultCode.RESULT_CANCELED.equals(resultCode)) {
          openMasterpasswordInput();
        } else {
          setResult(resultCode, getResultExtra(data));
          setMasked(false);
        }
      } else if (requestCode == RequestCode.OFIMPORT_MASTERPASSWORD_FINISHED) {
        // After the generic landing page returns, the saved import target is opened unless the
        // page was cancelled.
        if (resultCode != ResultCode.RESULT_CANCELED) {
          navigateWithArgForResult(importTargetClass, importArgs, importRequestCode);
        }
      } else {
        // Results with any other request code are passed, with their extra, to every registered
        // Verifier.
        if (listeners3 != null && !listeners3.isEmpty()) {
          for (Verifier verifier : listeners3) {
            verifier.verify(requestCode, resultCode, getResultExtra(data));
          }
        }
      }

      // super runs after the local handling for every request code, including the ones handled
      // above.
      super.onResultDelivered(requestCode, resultCode, data);
    }

    @Override
    public void startImportActivity(Class<? extends ActivityHost<OFImportActivity.ImportData, ?>> targetClass, OFImportActivity.ImportData importData, RequestCode requestCode) {
      // The real import is deferred: a landing page with the import end text is shown first, and
      // target, data and request code are kept for when it returns with
      // OFIMPORT_MASTERPASSWORD_FINISHED.
      navigateWithArgForResult(GenericLandingpageActivity.class, new GenericLandingpageActivity.LandingpageArgs(
          R.string.ofimport_landingpage_endtext, R.drawable.landingpage_approval), RequestCode.OFIMPORT_MASTERPASSWORD_FINISHED);
      importTargetClass = targetClass;
      importArgs = importData;
      importRequestCode = requestCode;
    }

    @Override
    public void showErrorResource(final int messageId) {
      // The work is posted to the UI thread so that the dialog is touched only there. The dialog
      // is created once, indeterminate and not cancelable, and later calls only change its message
      // and show it again.
      getHostActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
          }
          progressDialog.setMessage(getString(messageId));
          progressDialog.show();
        }
      });
    }

    @Override
    public void showMessage(final int id, final Object... args) {
      showInfoDialog(formatString(id, args), null);
    }

    @Override
    public void showToastResource(final int messageId) {
      showInfoDialog(getString(messageId), null);
    }

    @Override
    public void onImportComplete() {
      // A finished import ends the screen with RESULT_OK and no extra, then lifts the mask.
      setResult(ResultCode.RESULT_OK, (Serializable) null);
      setMasked(false);
    }

    @Override
    public void onAccountsImported() {
      getHostActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // If no progress dialog was ever shown, nothing is dismissed and only a debug log entry
          // is written.
          if (progressDialog != null) {
            progressDialog.dismiss();
          } else {
            AppLogFacade.logDebug(NativeBridge.get(194),
                NativeBridge.get(195));
          }
        }
      });
    }

    private void openMasterpasswordInput() {
      // The input opens in NEW_ZUGANG mode with the stored password, which is null on the first
      // open or after an unconfirmed input.
      navigateWithArgForResult(MBMasterpasswordActivity.class, new MBMasterpasswordActivity.PasswordParams(MBMasterpasswordActivity.PasswordMode.NEW_ZUGANG,
          masterpassword), RequestCode.MASTERPASSWORD_EINGABE_REQUEST_CODE);
    }
  }

  @Override
  public MasterpasswordLandingpageFragment.MasterpasswordLandingpageController createFragmentDelegate() {
    return new MasterpasswordLandingpageController(this, BankingApplication.lifecycleCallbacks);
  }

}
