package app.galdalio;

import app.brokerage.session.BrokerageSession;
import app.galdalio.api.EnumApi;
import app.galdalio.api.response.CatalogResponse;
import app.galdalio.api.response.UnitsResponse;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;

import retrofit2.Call;

/**
 * Thin asynchronous wrapper over EnumApi. Results arrive later through the given callback, never
 * as return values.
 */
public class EnumRemoteClient {

    private final EnumApi.Service api;

    private EnumRemoteClient(BrokerageSession session) {
        // The session's login state is read once here, so the API keeps the state it had when this
        // client was created.
        this.api = EnumApi.createApi(session.getBaseUrl(), session.getBrokerageService(), session.getCookieManager(), session.isLoggedIn());
    }

    public static EnumRemoteClient create(BrokerageSession session) {
        return new EnumRemoteClient(session);
    }

    public void fetchUnits(final UnitCallback callback) {
        Call<UnitsResponse> call = this.api.units();
        call.enqueue(new ApiCallback<>(new ResponseHandler<UnitsResponse>() {
            @Override
            public void onSuccess(Call<UnitsResponse> call, UnitsResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Call<UnitsResponse> call, ApiError error) {
                // Only the first message text of the error response is passed on.
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    public void fetchCatalog(final CatalogCallback callback) {
        Call<CatalogResponse> call = this.api.catalog();
        call.enqueue(new ApiCallback<>(new ResponseHandler<CatalogResponse>() {
            @Override
            public void onSuccess(Call<CatalogResponse> call, CatalogResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Call<CatalogResponse> call, ApiError error) {
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    /**
     * Exactly one of these methods is called per fetch.
     */
    public interface UnitCallback {
        void onSuccess(UnitsResponse response);
        void onError(String message);
    }

    public interface CatalogCallback {
        void onSuccess(CatalogResponse response);
        void onError(String message);
    }
}
