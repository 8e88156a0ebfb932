package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api;

import app.task.request.BaseResponse;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;
import app.strings.NativeBridge;

import retrofit2.Call;

/**
 * Routes every failed call to the ApiView. Subclasses implement only onSuccess and may take over
 * errors through onTanFalse.
 */
public abstract class ApiCallback<T extends BaseResponse> implements ResponseHandler<T> {

    private ApiView view;

    public ApiCallback(ApiView view) {
        this.view = view;
    }

    @Override
    public final void onError(Call<T> call, ApiError error) {
        // Without an error object, a fixed NativeBridge text is shown.
        if (error == null) {
            view.onErrorMessage(NativeBridge.getString(15782));
            return;
        }else {
            int errorCode = error.getData().getStatusCode();
            if(errorCode == 300){  // status 300 is reported without a message text
                view.onError();
            } else {
                if (!onTanFalse(error)) {
                    view.onErrorMessage(error.getData().getRawMessageTextAt(0));}
            }
        }
    }

    /**
     * Called for errors with a status code other than 300.
     * @param error error object of the request
     * @return true, if the request handled it's own errors. This includes all further processing of
     * errors. In other words, the request must notify the view itself.
     */
    public boolean onTanFalse(ApiError error) {
        // Default: not handled, so onError shows the first message text.
        return false;
    }
}
