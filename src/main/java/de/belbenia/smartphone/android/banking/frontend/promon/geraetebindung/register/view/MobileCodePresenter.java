/*
 * Validates a mobile code and submits it for a reserved order. init stores the session and
 * TanInputParams and fills in the description and a single result-variable pair. onCodeEntered
 * sends a ReservationTanRequest containing the reservation id, the label, the code and the MTAN
 * procedure code, and the view shows the outcome. The screen ends with
 * TRANSACTION_FINISHED_SUCCESSFULLY after the user acknowledges success, or with
 * TRANSACTION_CANCELLED after confirming the abort. init must run before any code is sent, since
 * session and params are null until then.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geraetebindung.register.view;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.session.BankingSession;
import de.belbenia.smartphone.android.banking.frontend.promon.session.api.ApiFactory;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanProcedure;
import de.sparda.banking.privat.R;

import app.banking.order.OrderResponse;
import app.banking.request.ReservationTanRequest;

import app.dialog.messages.ResultCode;

import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;

public class MobileCodePresenter {
  private final MobileCodeView view;

  /**
   * Both assigned only in init.
   */
  private BankingSession session;
  private TanInputParams params;

  interface MobileCodeView {

    Context getContext();

    void showLoading();

    void hideLoading();

    void showEnterCodeError();

    void showAbortConfirm();

    void showDescription(String uhrzeit);

    void finishWithResult(int success);

    void showSuccess();

    void showError(String error);

    void showResultVariables(final String param, final String value);
  }

  public MobileCodePresenter(MobileCodeView view) {
    this.view = view;
  }

  public void onBackPressed() {
    view.showAbortConfirm();
  }

  public void finishSuccessfully() {
    view.finishWithResult(
        ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY.getCode());
  }

  /**
   * Loading is shown before the request and hidden in both callbacks. Every error, whatever its
   * type, produces the fixed gb_error_mtaninput text. On success the screen stays open until the
   * user confirms the success dialog.
   */
  private void sendCode(String mtanCode) {
    view.showLoading();
    ReservationTanRequest request =
        new ReservationTanRequest(params.getTransaction().getReservierungsId(),
            params.getLabel(), mtanCode, TanProcedure.MTAN.getCode());
    ApiFactory.createApi(session)
        .submitReservedTransfer(request)
        .enqueue(new ApiCallback<>(new ResponseHandler<OrderResponse>() {
          @Override public void onSuccess(Call<OrderResponse> call, OrderResponse data) {
            view.hideLoading();
            view.showSuccess();
          }

          @Override public void onError(Call<OrderResponse> call, ApiError error) {
            view.hideLoading();
            view.showError(view.getContext().getString(R.string.gb_error_mtaninput));
          }
        }));
  }

  public void init(BankingSession session, TanInputParams tanParams) {
    this.session = session;
    this.params = tanParams;
    // The challenge's time value is formatted into the description text.
    view.showDescription(tanParams.getTransaction().getChallenge().getUhrzeit());
    // The pair is shown only when both arrays exist and each holds exactly one entry; for example,
    // one argument with two keys shows nothing.
    if (tanParams.getMessageArgs() != null && tanParams.getMessageKeys() != null
        && tanParams.getMessageArgs().length == 1 && tanParams.getMessageKeys().length == 1) {
      view.showResultVariables(params.getMessageArgs()[0], params.getMessageKeys()[0]);
    }
  }

  public void cancel() {
    view.finishWithResult(
        ResultCode.TRANSACTION_CANCELLED.getCode());
  }

  public void onCodeEntered(String mtanCode) {
    // codes shorter than six characters are not sent
    if (!StringUtils.isEmpty(mtanCode) && mtanCode.length() >= 6) {
      sendCode(mtanCode);
    } else {
      view.showEnterCodeError();
    }
  }
}
