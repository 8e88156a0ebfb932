/*
 * Groups three session-bound operations. Loading registration data and sending the Dorvanor
 * consent are enqueued Retrofit calls on a DepotService that is built once in the constructor. The
 * enum sync runs as an EnumLoadTask. The session is kept so that syncEnums can pass it to each new
 * task. Every error path reports the first raw message text, and the consent path drops the
 * response body.
 */
package app.galdalio;

import app.brokerage.session.BrokerageSession;
import app.depot.service.ServiceFactory;
import app.depot.service.response.AdvertisementResponse;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;
import app.task.request.BaseResponse;

import retrofit2.Call;

/**
 * Offers both asynchronous calls through ServiceFactory.DepotService and the task-based enum sync.
 */
public class EnumCatalogClient {

    /**
     * Kept only for syncEnums, which hands it to each EnumLoadTask so the task can reach the
     * session's base URL.
     */
    private final BrokerageSession session;
    private final ServiceFactory.DepotService api;

    private EnumCatalogClient(BrokerageSession session) {
        this.session = session;
        this.api = ServiceFactory.create(session.getBaseUrl(), session.getBrokerageService(), session.getCookieManager(), session.isLoggedIn());
    }

    public static EnumCatalogClient create(BrokerageSession session) {
        return new EnumCatalogClient(session);
    }

    public void loadRegistration(final RegistrationCallback callback) {
        Call<AdvertisementResponse> call = this.api.getRegistration();
        call.enqueue(new ApiCallback<>(new ResponseHandler<AdvertisementResponse>() {
            @Override
            public void onSuccess(Call<AdvertisementResponse> call, AdvertisementResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Call<AdvertisementResponse> call, ApiError error) {
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    public void syncEnums(SyncCallback callback) {
        // Each call creates and executes a new EnumLoadTask, so repeated calls run independent
        // syncs, each reporting to its own callback rather than through a return value.
        new EnumLoadTask(callback, this.session).execute();
    }

    public void giveDorvanorConsent(final ConsentCallback callback) {
        Call<BaseResponse> call = this.api.getDorvanorConsent();
        call.enqueue(new ApiCallback<BaseResponse>(new ResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Success carries no data: the BaseResponse is discarded and only completion is
                // reported.
                callback.onSuccess();
            }

            @Override
            public void onError(Call<BaseResponse> call, ApiError error) {
                // Only the message text at index 0 of the error data is passed on as the failure
                // reason.
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    public interface ConsentCallback {
        void onSuccess();
        void onError(String message);
    }

    public interface SyncCallback {
        void onSuccess();
        void onError(String message);
    }

    public interface RegistrationCallback {
        void onSuccess(AdvertisementResponse response);
        void onError(String message);
    }
}
