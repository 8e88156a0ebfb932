/*
 * Requests a URL from the credit card API for the given notification settings and reports the
 * outcome through UrlCallback. requestUrl calls showLoading, enqueues the request, and then passes
 * on either the URL from the response or an error text built by buildErrorText.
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
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.NotificationSettingsRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.PdfUrlResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;

import retrofit2.Call;

import app.strings.NativeBridge;

public class UrlService {

    /**
     * Kept only to turn API errors into text.
     */
    private final Context context;
    private UrlCallback callback;
    private CreditCardApiFactory.CreditCardApi api;

    public UrlService(Context context, UrlCallback callback, KKAConfig card) {
        this.context = context;
        this.callback = callback;
        api = CreditCardApiFactory.createService(card);
    }

    public void requestUrl(NotificationSettings settings) {
        callback.showLoading();
        Call<PdfUrlResponse> serviceCall = api.getNotificationForm(new NotificationSettingsRequest(settings));
        serviceCall.enqueue(new ApiCallback<PdfUrlResponse>(new ResponseHandler<PdfUrlResponse>() {
            @Override
            public void onSuccess(Call<PdfUrlResponse> call, PdfUrlResponse body) {
                // The URL is passed on exactly as returned; it is not checked here for null or
                // empty.
                callback.showUrl(body.getUrl());
            }

            @Override
            public void onError(Call<PdfUrlResponse> call, ApiError apiError) {
                String message = buildErrorText(context, apiError);
                callback.showError(message);
            }
        }));
    }

    /**
     * For errors not of type EXCEPTION, the text comes from the status code and messages in the
     * error's StatusResponse. EXCEPTION errors get a fixed string.
     */
    private String buildErrorText(Context context, ApiError apiError) {
        String message;
        if (!ApiErrorType.EXCEPTION.equals(apiError.getType())) {
            StatusResponse response = apiError.getData();
            message = ErrorMessages.getErrorMessage(context, response.getStatusCode(), response.getMessages());
        } else {
            message = NativeBridge.lookup(11803);
        }
        return message;
    }

    /**
     * For each request, showLoading comes first, followed by either showUrl or showError.
     */
    public interface UrlCallback {
        void showLoading();
        void showError(String error);
        void showUrl(String url);
    }
}
