/*
 * Calls the initialisation endpoint either asynchronously, reporting through InitCallback, or
 * synchronously, returning an InitResponse. Each instance builds its PaymentApi once from the
 * ScanSession it is given, so every call reuses that session's base URL, config and cookies. On
 * the async path every error produces one fixed decoded message. On the sync path the caller gets
 * an empty InitResponse instead of null or an IOException.
 */
package h.a.a.a.i.b.payment;

import app.log.AppLog;

import banking.app.mobile.client.feature.scanbank.payment.remote.api.PaymentApiFactory;
import h.a.a.a.i.b.payment.response.InitResponse;
import h.a.a.a.i.b.session.ScanSession;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import app.strings.NativeBridge;

public class InitClient {

    private final PaymentApiFactory.PaymentApi api;

    public InitClient(final ScanSession session) {
        this.api = PaymentApiFactory.createApi(session.getBaseUrl(), session.getServerConfig(), session.getCookieManager());
    }

    public void requestInit(final InitCallback callback) {
        // ApiCallback sorts the reply into success or an ApiError. Only the error type name is
        // logged, and the caller gets the same message whatever the type.
        final ApiCallback<InitResponse> apiCallback = new ApiCallback<>(new ResponseHandler<InitResponse>() {

            @Override
            public void onSuccess(final Call<InitResponse> call, final InitResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(final Call<InitResponse> call, final ApiError error) {
                AppLog.logDebug(InitClient.this.getClass().getSimpleName(), error.getType().name());
                callback.onError(NativeBridge.decode(4023));
            }
        });
        api.initBank().enqueue(apiCallback);
    }

    /**
     * execute blocks the calling thread, and Android throws on network access from the main
     * thread, so call this from a background thread.
     */
    public InitResponse requestInitSync() {
        final Call<InitResponse> call = api.initBank();
        try {
            final Response<InitResponse> response = call.execute();
            // A null response, a non-2xx status and an empty body all lead to a fresh
            // InitResponse, so callers never receive null from here.
            final InitResponse result = response != null && response.isSuccessful() ? response.body() : null;
            return result != null ? result : new InitResponse();

        } catch (final IOException e) {
            AppLog.logErrorWithCause(getClass().getSimpleName(), NativeBridge.decode(6053), e);
            return new InitResponse();
        }
    }

    public interface InitCallback {

        void onSuccess(final InitResponse response);

        void onError(final String errorMessage);
    }
}
