package app.galdalio;

import app.brokerage.session.BrokerageSession;
import app.depot.service.ServiceFactory;
import app.depot.service.response.Dorvanor2InformationResponse;
import app.depot.service.response.DorvanorDisclaimerResponse;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;

import retrofit2.Call;

/**
 * Thin asynchronous wrapper over EnumApi. Results arrive later through the given callback, never
 * as return values.
 */
public class EnumRemoteClient {

    private final ServiceFactory.DepotService api;

    private EnumRemoteClient(BrokerageSession session) {
        // The session's login state is read once here, so the API keeps the state it had when this
        // client was created.
        this.api = ServiceFactory.create(session.getBaseUrl(), session.getBrokerageService(), session.getCookieManager(), session.isLoggedIn());
    }

    public static EnumRemoteClient create(BrokerageSession session) {
        return new EnumRemoteClient(session);
    }

    public void fetchUnits(final UnitCallback callback) {
        Call<Dorvanor2InformationResponse> call = this.api.getDorvanorInformation();
        call.enqueue(new ApiCallback<>(new ResponseHandler<Dorvanor2InformationResponse>() {
            @Override
            public void onSuccess(Call<Dorvanor2InformationResponse> call, Dorvanor2InformationResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Call<Dorvanor2InformationResponse> call, ApiError error) {
                // Only the first message text of the error response is passed on.
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    public void fetchCatalog(final CatalogCallback callback) {
        Call<DorvanorDisclaimerResponse> call = this.api.getDorvanorDisclaimer();
        call.enqueue(new ApiCallback<>(new ResponseHandler<DorvanorDisclaimerResponse>() {
            @Override
            public void onSuccess(Call<DorvanorDisclaimerResponse> call, DorvanorDisclaimerResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Call<DorvanorDisclaimerResponse> call, ApiError error) {
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    /**
     * Exactly one of these methods is called per fetch.
     */
    public interface UnitCallback {
        void onSuccess(Dorvanor2InformationResponse response);
        void onError(String message);
    }

    public interface CatalogCallback {
        void onSuccess(DorvanorDisclaimerResponse response);
        void onError(String message);
    }
}
