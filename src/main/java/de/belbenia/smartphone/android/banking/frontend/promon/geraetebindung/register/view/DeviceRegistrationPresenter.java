/*
 * Drives device registration for the onboarding screen. start shows progress and initializes the
 * Promon service. Depending on the session's app state, it then either asks the banking API for an
 * activation order at once or first waits for the service listener to report success. The order's
 * challenge is checked against the session's auth mode and routed through the attached view to the
 * mobile-code or TAN screen; any failure ends in an error dialog. That screen's result returns
 * through onMobileCodeResult, which finishes the view. attachView must run before start, because
 * every path dereferences view.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geraetebindung.register.view;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.session.BankingSession;
import de.belbenia.smartphone.android.banking.frontend.promon.session.api.ApiFactory;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.sparda.banking.privat.R;

import app.banking.order.OrderReservation;
import app.banking.request.AppActivationRequest;
import app.dialog.messages.ResultCode;
import app.dialog.task.ErrorMessages;
import app.net.model.PromonListener;
import app.session.SessionManager;
import app.session.check.AppStateChecker;
import app.session2.AppState;
import app.session2.PromonSession;
import app.task.request.StatusResponse;

import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;

import retrofit2.Call;

public class DeviceRegistrationPresenter {

  private final PromonSession session;

  private final BankingSession bankingSession;

  /**
   * Set only by attachView and null until then, so any presenter call before attachView throws a
   * NullPointerException.
   */
  private DeviceRegistrationView view;

  /**
   * Contract the hosting screen fulfils; the presenter drives progress, error dialogs, the
   * follow-up screens and the final result through it.
   */
  interface DeviceRegistrationView {
    void showProgress(CharSequence text);

    void hideProgress();

    void finishWithResult(boolean success);

    void showErrorDialog(String errorMessage);

    void openTanInput(OrderReservation params);

    void openMobileCode(OrderReservation params);

    Context getContext();
  }

  public DeviceRegistrationPresenter(PromonSession session, BankingSession bankingSession) {
    this.session = session;
    this.bankingSession = bankingSession;
  }

  /**
   * Only installs a listener on the service; the flow continues when the service calls back.
   * Success moves on to requestRegistration, failure hides the progress that start showed and
   * displays the service's own message, and onStart is ignored.
   */
  private void registerDevice() {
    session.getService().setListener(new PromonListener() {
      @Override public void onFailure(String errorMessage) {
        view.hideProgress();
        view.showErrorDialog(errorMessage);
      }

      @Override public void onSuccess() {
        requestRegistration();
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * Sends the session token and auth mode name as an AppActivationRequest asynchronously. Both
   * callbacks hide the progress shown by start before they show anything else.
   */
  private void requestRegistration() {
    ApiFactory.createApi(bankingSession)
        .activateAppRegistration(
            new AppActivationRequest(session.getToken(), bankingSession.getAuthModeName()))
        .enqueue(new ApiCallback<>(new ResponseHandler<OrderReservation>() {
          @Override public void onSuccess(Call<OrderReservation> call, OrderReservation data) {
            view.hideProgress();
            // The returned challenge must match the session's auth mode. If it does not, the
            // generic register_device_error text is shown instead of opening a follow-up screen.
            if (data.getChallenge().validateForAuthMode(
                AuthMode.getAuthMode(bankingSession.getAuthModeName()))) {
              openNextStep(data);
            } else {
              view.showErrorDialog(
                  view.getContext().getString(R.string.register_device_error));
            }
          }

          @Override public void onError(Call<OrderReservation> call, ApiError error) {
            view.hideProgress();
            // In MTAN mode the generic message is always used, whatever the server returned; other
            // modes get a server-derived text from buildErrorMessage.
            if (AuthMode.MTAN.getName().equals(bankingSession.getAuthModeName())) {
              view.showErrorDialog(view.getContext().getString(R.string.register_device_error));
            } else {
              view.showErrorDialog(buildErrorMessage(view.getContext(), error));
            }
          }
        }));
  }

  public void start() {
    view.showProgress(view.getContext().getString(R.string.promon_loadmsg_registerapp));
    session.getService().initialize(view.getContext());
    final AppState appState = session.getState();
    // REGISTERED and PENDING_ACTIVATION skip the listener step and request the order directly.
    // Every other state, including null, goes through registerDevice. The service is initialized
    // before the state is read.
    if (appState == AppState.REGISTERED || appState == AppState.PENDING_ACTIVATION) {
      requestRegistration();
    } else {
      registerDevice();
    }
  }

  /**
   * Starts from the generic register_device_error text. For any error type other than EXCEPTION,
   * it replaces that text with the ErrorMessages lookup for the StatusResponse's status code and
   * messages, which relies on getData being non-null for those types.
   */
  private String buildErrorMessage(Context context, ApiError error) {
    String message = context.getString(R.string.register_device_error);
    if (ApiError.ApiErrorType.EXCEPTION != error.getType()) {
      StatusResponse response = error.getData();
      message = ErrorMessages.getErrorMessage(context, response.getStatusCode(),
          response.getMessages());
    }
    return message;
  }

  public void attachView(DeviceRegistrationView view) {
    this.view = view;
  }

  private void openNextStep(OrderReservation params) {
    // An MTAN challenge opens the mobile-code screen; any other auth mode, including null, opens
    // the TAN input screen.
    if (params.getChallenge().getAuthMode() == AuthMode.MTAN) {
      view.openMobileCode(params);
    } else {
      view.openTanInput(params);
    }
  }

  public void onCancel() {
    view.finishWithResult(false);
  }

  /**
   * Receives the result of whichever follow-up screen ran. Only TRANSACTION_FINISHED_SUCCESSFULLY
   * counts as success: it sets the session reset flag and starts an asynchronous app-state check
   * before finishing with true. Any other code, for example TRANSACTION_CANCELLED from an aborted
   * entry, finishes with false.
   */
  public void onMobileCodeResult(int resultCode) {
    boolean success = true;
    if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY.getCode()) {
      SessionManager.getInstance().setResetFlag(true);
      AppStateChecker.create().checkAsync();
    } else {
      success = false;
    }
    view.finishWithResult(success);
  }
}
