/*
 * Fetches credit card alert data for one card from the API: a participation overview, and pages of
 * transactions. fetchOverview reports through TransactionCallback, calling showProgress first and
 * then either showOverview or showError. loadTransactions reports through ResultCallback, with a
 * CreditCardUpdate on both success and failure, and shows no progress and no error text. The
 * caller drives paging by passing a start index and page size each time.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.service;

import android.content.Context;

import app.task.request.StatusResponse;
import app.dialog.task.ErrorMessages;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ApiError.ApiErrorType;
import h.a.a.a.j.callback.ResponseHandler;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.CreditCardApiFactory;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.AlertsPageRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.OverviewRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.ServiceParticipationResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.TransactionsResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ServiceParticipation;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht.CreditCardUpdate;

import retrofit2.Call;

import app.strings.NativeBridge;

public class TransactionService {

    /**
     * Used only by fetchOverview.
     */
    public interface TransactionCallback {
        void showProgress();

        void showError(String error);

        void showOverview(ServiceParticipation serviceParticipation);
    }

    /**
     * Used only by loadTransactions. Both methods receive an update tagged with the card number
     * from the call.
     */
    public interface ResultCallback {
        void onSuccess(CreditCardUpdate update);

        void onError(CreditCardUpdate update);
    }

    private TransactionCallback callback;
    private ResultCallback resultCallback;
    private CreditCardApiFactory.CreditCardApi api;

    public TransactionService(TransactionCallback callback, ResultCallback resultCallback, KKAConfig card) {
        this.callback = callback;
        this.resultCallback = resultCallback;
        api = CreditCardApiFactory.createService(card);
    }

    /**
     * indexNaechsterUmsatz and transactionsPerPage go into the request unchanged. A successful
     * update returns the index the server reports for the next page, ready to pass in on the next
     * call.
     */
    public void loadTransactions(final String vgNummer, final String kartenNummer, int indexNaechsterUmsatz, int transactionsPerPage) {
        AlertsPageRequest alertsPageRequest = new AlertsPageRequest(vgNummer, kartenNummer, indexNaechsterUmsatz, transactionsPerPage);
        Call<TransactionsResponse> call = api.loadMoreAlerts(alertsPageRequest);
        call.enqueue(new ApiCallback<TransactionsResponse>(new ResponseHandler<TransactionsResponse>() {
            @Override
            public void onSuccess(Call<TransactionsResponse> call, TransactionsResponse body) {
                // The update takes the card number from the call, and the next index, the
                // more-items flag and the transactions from the response.
                CreditCardUpdate.Builder builder = new CreditCardUpdate.Builder();
                builder.withKartenNummer(kartenNummer);
                builder.withIndexNaechsterUmsatz(body.getIndexNaechsterUmsatz());
                builder.withWeitereUmsaetze(body.isWeitereUmsaetze());
                builder.withUmsaetze(body.getUmsaetze());
                CreditCardUpdate update = builder.build();
                resultCallback.onSuccess(update);
            }

            @Override
            public void onError(Call<TransactionsResponse> call, ApiError t) {
                // On failure, the update carries the card number and a fixed vgNummer value but no
                // transactions and no index. It goes to onError instead of onSuccess.
                CreditCardUpdate.Builder builder = new CreditCardUpdate.Builder();
                builder.withKartenNummer(kartenNummer);
                builder.withVgNummer(NativeBridge.lookup(44));
                CreditCardUpdate update = builder.build();
                resultCallback.onError(update);
            }
        }));
    }

    /**
     * indexNaechsterAlert is the only value sent in the request. The context is captured only for
     * building error text.
     */
    public void fetchOverview(final Context context, int indexNaechsterAlert) {
        callback.showProgress();
        Call<ServiceParticipationResponse> serviceCall = api.getAlertOverview(new OverviewRequest(indexNaechsterAlert));
        serviceCall.enqueue(new ApiCallback<ServiceParticipationResponse>(new ResponseHandler<ServiceParticipationResponse>() {
            @Override
            public void onSuccess(Call<ServiceParticipationResponse> call, ServiceParticipationResponse body) {
                ServiceParticipation serviceParticipation = new ServiceParticipation(body.isNimmtAnDienstTeil(), body.getKreditKartenVGReferenzen());
                callback.showOverview(serviceParticipation);
            }

            @Override
            public void onError(Call<ServiceParticipationResponse> call, ApiError apiError) {
                String message;
                // Same error-to-text rule as buildErrorText in SettingsService and UrlService:
                // ErrorMessages for errors not of type EXCEPTION, and a fixed string for EXCEPTION
                // errors.
                if (!ApiErrorType.EXCEPTION.equals(apiError.getType())) {
                    StatusResponse response = apiError.getData();
                    message = ErrorMessages.getErrorMessage(context, response.getStatusCode(), response.getMessages());
                } else {
                    message = NativeBridge.lookup(9);
                }
                callback.showError(message);
            }
        }));
    }
}
