/*
 * Fetches Dorvanor information and the Dorvanor disclaimer through a DepotService that is built
 * once from the session. Each result or error goes to a callback that the caller supplies. Each
 * fetch method enqueues a Retrofit call, so the method returns at once and the callback runs when
 * the call completes. On error, only the first raw message text of the error data is passed on, as
 * a plain string.
 */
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
 * Thin asynchronous wrapper over the Dorvanor calls of ServiceFactory.DepotService. Results arrive
 * later through the given callback, never as return values.
 */
public class DorvanorClient {

    /**
     * Built in the constructor from the session's base URL, service, cookie manager and login
     * flag, which are read once and not read again for later calls.
     */
    private final ServiceFactory.DepotService api;

    private DorvanorClient(BrokerageSession session) {
        this.api = ServiceFactory.create(session.getBaseUrl(), session.getBrokerageService(), session.getCookieManager(), session.isLoggedIn());
    }

    /**
     * Each call builds a new client, and with it a new DepotService.
     */
    public static DorvanorClient create(BrokerageSession session) {
        return new DorvanorClient(session);
    }

    public void fetchDorvanorInformation(final InformationCallback callback) {
        Call<Dorvanor2InformationResponse> call = this.api.getDorvanorInformation();
        call.enqueue(new ApiCallback<>(new ResponseHandler<Dorvanor2InformationResponse>() {
            @Override
            public void onSuccess(Call<Dorvanor2InformationResponse> call, Dorvanor2InformationResponse response) {
                // The response object is handed over unchanged, with no check of its content here.
                callback.onSuccess(response);
            }

            @Override
            public void onError(Call<Dorvanor2InformationResponse> call, ApiError error) {
                // Reduces the ApiError to the message text at index 0 of its data, so the caller
                // sees no other messages or error details.
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    public void fetchDorvanorDisclaimer(final DisclaimerCallback callback) {
        Call<DorvanorDisclaimerResponse> call = this.api.getDorvanorDisclaimer();
        call.enqueue(new ApiCallback<>(new ResponseHandler<DorvanorDisclaimerResponse>() {
            @Override
            public void onSuccess(Call<DorvanorDisclaimerResponse> call, DorvanorDisclaimerResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Call<DorvanorDisclaimerResponse> call, ApiError error) {
                // Same reduction as for the information call: only the first raw message text
                // reaches the DisclaimerCallback.
                callback.onError(error.getData().getRawMessageTextAt(0));
            }
        }));
    }

    public interface InformationCallback {
        void onSuccess(Dorvanor2InformationResponse response);
        void onError(String message);
    }

    public interface DisclaimerCallback {
        void onSuccess(DorvanorDisclaimerResponse response);
        void onError(String message);
    }
}
