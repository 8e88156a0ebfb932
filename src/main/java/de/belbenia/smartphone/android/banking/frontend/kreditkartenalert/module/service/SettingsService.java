/*
 * Loads and saves a card's alert notification settings through the credit card API and reports
 * each step to a SettingsCallback. Each public method first calls showLoading, then enqueues its
 * request. On success, loadSettings ends in showSettings and submitTan ends in showTanResult.
 * Either method's failure ends in showError, with text from buildErrorText. The Context given to
 * the constructor is kept only to build these error texts.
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
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.TanWriteRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.ChallengeResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.FormResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.TanWriteResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;

import retrofit2.Call;

import app.strings.NativeBridge;

public class SettingsService {

    /**
     * Implemented by the caller. showLoading is called before each request, and the other methods
     * are called from the response handlers.
     */
    public interface SettingsCallback {
        void showLoading();

        void showError(String error);

        void showSettings(AlertSettings settings);

        void showTanResult(boolean tanRequired, String authModeName, ChallengeResponse response);
    }

    private Context context;
    private SettingsCallback callback;
    private KKAConfig card;
    private CreditCardApiFactory.CreditCardApi api;

    public SettingsService(Context context, SettingsCallback callback, KKAConfig card) {
        this.context = context;
        this.callback = callback;
        this.card = card;
        // One API instance per service, created for the card given here.
        api = CreditCardApiFactory.createService(card);
    }

    public void loadSettings() {
        callback.showLoading();
        Call<FormResponse> serviceCall = api.readCardServices();
        serviceCall.enqueue(new ApiCallback<FormResponse>(new ResponseHandler<FormResponse>() {
            @Override
            public void onSuccess(Call<FormResponse> call, FormResponse body) {
                // The card is added to the fields from the response, so the settings carry the
                // card they were loaded for.
                AlertSettings settings = new AlertSettings(card,
                        body.getBenachrichtigungsEinstellung(),
                        body.getBenachrichtigungsTelefonNummern(),
                        body.getAbrechnungsVertragsgegenstaende(),
                        body.getMoeglicheAusloeserVertragsgegenstaende(),
                        body.isPdfNotAvaliable());
                callback.showSettings(settings);
            }

            @Override
            public void onError(Call<FormResponse> call, ApiError apiError) {
                String message = buildErrorText(context, apiError);
                callback.showError(message);
            }
        }));
    }

    /**
     * For errors not of type EXCEPTION, ErrorMessages builds the text from the status code and
     * messages in the error's StatusResponse. EXCEPTION errors skip that lookup and get a fixed
     * string instead.
     */
    private String buildErrorText(Context context, ApiError apiError) {
        String message;
        if (!ApiErrorType.EXCEPTION.equals(apiError.getType())) {
            StatusResponse response = apiError.getData();
            message = ErrorMessages.getErrorMessage(context, response.getStatusCode(), response.getMessages());
        } else {
            message = NativeBridge.lookup(11828);
        }
        return message;
    }

    /**
     * The auth mode name is kept so it can be handed back together with the server's verdict on
     * whether a TAN is still needed.
     */
    public void submitTan(NotificationSettings settings, final String authModeName) {
        callback.showLoading();
        // The request carries both the settings and the auth mode name.
        Call<TanWriteResponse> serviceCall = api.writeTanSettings(new TanWriteRequest(settings, authModeName));
        serviceCall.enqueue(new ApiCallback<TanWriteResponse>(new ResponseHandler<TanWriteResponse>() {
            @Override
            public void onSuccess(Call<TanWriteResponse> call, TanWriteResponse body) {
                // The response body itself is passed on as the ChallengeResponse, together with
                // its TAN flag and the auth mode name kept from the call.
                callback.showTanResult(body.isTanNotwendig(), authModeName, body);
            }

            @Override
            public void onError(Call<TanWriteResponse> call, ApiError apiError) {
                String message = buildErrorText(context, apiError);
                callback.showError(message);
            }
        }));
    }

}
