/*
 * Builds the Retrofit service that reaches the banking backend, configured from a BankingSession's
 * host, client configuration and cookie manager. ApiService declares three POST endpoints; each
 * takes a request body and returns an unsent Call.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.session.api;

import net.renladex.RetrofitClient;
import app.banking.request.AppActivationRequest;
import app.banking.request.ReservationTanRequest;
import app.banking.request.ResolutionRequest;
import app.banking.order.IdentificationInfo;
import app.banking.order.OrderReservation;
import app.banking.order.OrderResponse;
import de.belbenia.smartphone.android.banking.frontend.promon.session.BankingSession;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Factory to create the api of the app
 */
public class ApiFactory {

    /**
     * Creates the rest service to talk to the backend
     * @param bankingSession the current session
     * @return the rest service
     */
    public static ApiService createApi(BankingSession bankingSession) {
        // A new client is built on every call, with the session's getUserId value as the host.
        return RetrofitClient.newClient(ApiService.class,
                bankingSession.getUserId(), bankingSession.getSessionStore(),
                bankingSession.getCookieManager()).service();
    }

    /**
     * Paths are relative, so each is resolved against the host given in createApi. Nothing is sent
     * until the caller executes or enqueues the Call, as ActivationFlow does.
     */
    public interface ApiService  {

        @POST("json/public/bankdatenOhneAnmeldung")
        Call<IdentificationInfo> fetchBankDataAnonymous(@Body ResolutionRequest request);

        @POST("json/auth/appFreischaltenReservieren")
        Call<OrderReservation> activateAppRegistration(@Body AppActivationRequest order);

        @POST("json/auth/reserviertenGVAusfuehren")
        Call<OrderResponse> submitReservedTransfer(@Body ReservationTanRequest order);
    }
}
