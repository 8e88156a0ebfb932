/*
 * Adapts Retrofit's Callback to ResponseHandler by sorting each outcome into success or a typed
 * ApiError. A 2xx reply whose body reports success goes to onSuccess. A 2xx body reporting failure
 * is passed on as FACHLICH with the body itself. An empty 2xx body becomes FACHLICH and a non-2xx
 * reply becomes KOMMUNIKATION, both with a built StatusResponse. A thrown failure becomes
 * EXCEPTION, so each completed call reaches the handler once.
 */
package h.a.a.a.j.callback;

import app.task.request.ResponseMessage;
import app.task.request.ResponseStatus;
import app.task.request.StatusResponse;
import h.a.a.a.j.callback.ApiError.ApiErrorType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.strings.NativeBridge;

public final class ApiCallback<R extends StatusResponse> implements Callback<R> {

    private ResponseHandler<R> handler;

    public ApiCallback(final ResponseHandler<R> handler) {
        this.handler = handler;
    }

    /**
     * Wraps the given texts in a StatusResponse so receivers read status and messages the same way
     * as for server errors. defaultMessage becomes the text of the single ResponseMessage.
     */
    private ApiError buildError(final ApiErrorType type, final String defaultMessage, final String status, final String message) {
        final ResponseMessage[] messages = { new ResponseMessage(NativeBridge.decode(4351), defaultMessage) };
        final ResponseStatus statusResponse = new ResponseStatus(status, message, messages);
        final StatusResponse errorResponse = new StatusResponse(statusResponse);
        return new ApiError(type, errorResponse);
    }

    @Override
    public void onFailure(final Call<R> call, final Throwable throwable) {
        final ApiErrorType type = ApiErrorType.EXCEPTION;
        // getLocalizedMessage may return null, in which case null becomes the message text.
        final ApiError apiError = buildError(type, throwable.getLocalizedMessage(), NativeBridge.decode(4352), NativeBridge.decode(4353));
        handler.onError(call, apiError);
    }

    @Override
    public void onResponse(final Call<R> call, final Response<R> response) {
        if (response.isSuccessful()) {
            final R data = response.body();
            if (data != null && data.isSuccessful()) {
                handler.onSuccess(call, data);
            } else if (data != null) {
                final ApiError apiError = new ApiError(ApiErrorType.FACHLICH, data);
                handler.onError(call, apiError);
            } else {
                final ApiError apiError = buildError(ApiErrorType.FACHLICH, NativeBridge.decode(4354), NativeBridge.decode(4356), NativeBridge.decode(4355));
                handler.onError(call, apiError);
            }
        } else {
            final ApiError apiError = buildError(ApiErrorType.KOMMUNIKATION, NativeBridge.decode(4354), NativeBridge.decode(4356), NativeBridge.decode(4355));
            handler.onError(call, apiError);
        }
    }

    /**
     * Constructor for callers with separate listeners: the success listener gets only the
     * response, while the error listener also gets the Call.
     */
    public ApiCallback(final SuccessListener<R> successListener, final ErrorListener<R> errorListener) {
        final ResponseHandler<R> responseHandler = new ResponseHandler<R>() {

            @Override
            public void onSuccess(final Call<R> call, final R response) {
                successListener.onSuccess(response);
            }

            @Override
            public void onError(final Call<R> call, final ApiError error) {
                errorListener.onError(call, error);
            }
        };
        this.handler = responseHandler;
    }
}
