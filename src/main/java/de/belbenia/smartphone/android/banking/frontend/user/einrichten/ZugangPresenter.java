/*
 * Coordinates the access setup screen between its view, a fingerprint controller and a bank lookup
 * helper. loadBankData has the helper look up a bank from the entered text and the current
 * access's bank code. It copies the result into the screen state and then passes it to the
 * caller's consumer. checkAndSubmit registers the shared callback with the view and starts
 * fingerprint enrollment with the PIN, but only when the service reports enrollment. The single
 * ZugangPresenterCallback receives fingerprint events, updates the service's activated setting and
 * hides the view's progress; resetSearch reuses it to cancel authentication.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import android.content.Context;

import app.verify.ValueConsumer;
import app.auth.fingerprint.FingerprintController;
import app.auth.fingerprint.listener.FingerprintCallback;
import app.log.AppLogFacade;

import de.belbenia.smartphone.android.banking.frontend.user.einrichten.bankLookup.BankSetupHelper;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankAccessInfo;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;

import app.strings.NativeBridge;

public class ZugangPresenter {
  private ZugangPresenterCallback callback;
  private FingerprintController service;
  private ZugangView view;
  private BankSetupHelper dataLoader;

  public ZugangPresenter(ZugangView view) {
    // The collaborators are built from the view, so the view's context and activity delegate must
    // already be available at construction; the three-argument constructor takes them as given
    // instead.
    this(view, new FingerprintController(view.getContext()), new BankSetupHelper(view.getActivityDelegate()));
  }

  public ZugangPresenter(ZugangView view, FingerprintController service, BankSetupHelper dataLoader) {
    this.view = view;
    this.service = service;
    this.dataLoader = dataLoader;
    // One callback instance for the presenter's lifetime; each checkAndSubmit call hands the same
    // instance to view.addListener again.
    this.callback = new ZugangPresenterCallback();
  }

  public void checkAndSubmit(String pin) {
    // When the service is not enrolled nothing happens and no error is shown.
    if(service.isEnrolled()) {
      view.addListener(callback);
      service.enrollFingerprint(callback, pin);
    }
  }

  public void onZugangChanged(BankAccess zugang) {
    boolean isActive = service.isEnrolled();
    // The changed access itself is not read; only the enrollment state decides the loading flag.
    view.setLoading(isActive);
  }

  public void loadBankData(String text, ZugangEinrichtenActivity.ZugangState state, ValueConsumer<ZugangFormModel> callback) {
    // Previous bank code is null while the state holds no access yet.
    String previousBankCode = state.getZugang() != null ? state.getZugang().getBankCode() : null;
     dataLoader.lookupBankAsync(text, previousBankCode, new ValueConsumer<ZugangFormModel>() {
       @Override
       public void accept(ZugangFormModel formModel) {
         // The error message and the found bank go to the state on every result, null values
         // included.
         state.setErrorMessage(formModel.getErrorMessage());
         BankAccessInfo finBank = formModel.getFinBank();
         state.setFinBank(finBank);

         // For Belbenia access the access is built from the form's code and name. Otherwise it is
         // built from the found bank, and left unchanged if none was found.
         if(formModel.isBelbeniaAccess()) {
           state.setZugang(new BankAccess(formModel.getBankCode(), formModel.getBankName()));
         } else {
           if (finBank != null) {
             state.setZugang(new BankAccess(finBank));
           }
         }

         // Flag and bank code are copied whichever branch built the access.
         state.setBelbeniaAccess(formModel.isBelbeniaAccess());
         state.setBankCode(formModel.getBankCode());

         // The info message is reset only when the lookup marks it cleared; otherwise the state
         // keeps its current message.
         if(formModel.isInfoCleared()) {
           state.setZugangInfoMessage(null);
         }

         // The parameter named callback shadows the field and is the caller's consumer; it runs
         // last, after the state already holds the new values.
         callback.accept(formModel);
       }
     });
  }

  public void resetSearch() {
    // Cancels authentication and hides progress without changing the activated setting, since
    // onCancelled gets false.
    this.callback.onCancelled(false);
  }

  interface ZugangView {
    void hideProgress();
    void addListener(FingerprintCallback listener);
    void setLoading(boolean hasBiometricAuth);
    Context getContext();
    ActivityDelegate<?,?> getActivityDelegate();
    void showError(int stringId);
    void showMessage(String stringId);
  }

  public class ZugangPresenterCallback implements FingerprintCallback {
    @Override
    public void onAuthenticated() {
      AppLogFacade.logWarning(NativeBridge.get(792),
          NativeBridge.get(793));
      // After logging a warning, authentication switches the activated setting off, cancels
      // authentication and hides progress.
      service.setActivated(false);
      service.cancelAuthentication();
      view.hideProgress();
    }

    @Override
    public void onError(String errorString) {
      view.hideProgress();
    }

    @Override
    public void onCancelled(boolean setUserSetting) {
      // The activated setting is cleared only when the caller asks for it; onDismiss and
      // resetSearch both pass false.
      if(setUserSetting) {
        service.setActivated(false);
      }

      service.cancelAuthentication();
      view.hideProgress();
    }

    @Override
    public void onDismiss() {
      onCancelled(false);
    }

    @Override
    public void onStatusChanged(int id) {
      view.showError(id);
    }

    @Override
    public void onMessage(String message) {
      // A message sets the activated setting to true before it is shown.
      service.setActivated(true);
      view.showMessage(message);
    }
  }
}
