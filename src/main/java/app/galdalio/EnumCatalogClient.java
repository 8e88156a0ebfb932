package app.galdalio;

import app.brokerage.session.BrokerageSession;
import app.galdalio.api.EnumApi;
import app.galdalio.api.response.EnumDataResponse;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;
import app.task.request.BaseResponse;

import retrofit2.Call;

/**
 * Offers both asynchronous calls through EnumApi and the task-based enum sync.
 */
public class EnumCatalogClient {

    /**
     * Kept because syncEnums passes the session to EnumLoadTask, which needs its base URL.
     */
    private final BrokerageSession session;
    private final EnumApi.Service api;

    private EnumCatalogClient(BrokerageSession session) {
        this.session = session;
        // The login state is captured once at construction.
        this.api = EnumApi.createApi(session.getBaseUrl(), session.getBrokerageService(), session.getCookieManager(), session.isLoggedIn());
    }

    public static EnumCatalogClient create(BrokerageSession session) {
        return new EnumCatalogClient(session);
    }

    public void loadEnumValues(final DataCallback callback) {
        Call<EnumDataResponse> call = this.api.enumData();
        call.enqueue(new ApiCallback<>(new ResponseHandler<EnumDataResponse>() {
            @Override
            public void onSuccess(Call<EnumDataResponse> call, EnumDataResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Call<EnumDataResponse> call, ApiError error) {
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    /**
     * This starts EnumLoadTask and returns without waiting. The callback receives the task's
     * results.
     */
    public void syncEnums(SyncCallback callback) {
        new EnumLoadTask(callback, this.session).execute3();
    }

    public void loadSettings(final SettingsCallback callback) {
        Call<BaseResponse> call = this.api.status();
        call.enqueue(new ApiCallback<BaseResponse>(new ResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                callback.onSuccess();
            }

            @Override
            public void onError(Call<BaseResponse> call, ApiError error) {
                // Only the first message text of the error response reaches the caller.
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    public interface SettingsCallback {
        void onSuccess();
        void onError(String message);
    }

    public interface SyncCallback {
        void onSuccess();
        void onError(String message);
    }

    public interface DataCallback {
        void onSuccess(EnumDataResponse response);
        void onError(String message);
    }
}
