/*
 * Holds the Retrofit endpoint interfaces and one generic factory that turns any of them into a
 * callable service. createService passes the interface class, user id, client config and cookie
 * manager to RetrofitClient.newClient and returns its service(). All endpoints are POST requests
 * on paths under json/auth/, each returning a Retrofit Call that the services enqueue.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api;

import app.banking.order.AccountInfoResponse;
import app.banking.order.AccountListResponse;
import app.banking.order.AppActivationResponse;
import app.banking.order.ClearingAccountsResponse;
import app.banking.order.ExtendedAccountResponse;
import app.banking.order.OrderReservation;
import app.banking.request.AppRegistrationRequest;
import app.banking.request.AppActivationRequest;
import app.banking.request.MobileTransferRequest;
import app.banking.request.ReservationTanRequest;
import app.banking.request.VerificationRequest;
import app.task.request.BaseResponse;
import net.torranor.ClientConfig;
import net.renladex.RetrofitClient;

import java.net.CookieManager;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ApiFactory {

    public static <T> T createService(Class<T> type, String userId, ClientConfig config,
    		CookieManager cookieManager) {

        return RetrofitClient.newClient(type, userId, config, cookieManager).service();
    }

    public interface TransferApi {
        /**
         * executeTransfer and verifyTan post the same request type to the same path and differ
         * only in the response type Retrofit parses.
         */
        @POST("json/auth/reserviertenGVAusfuehren")
        Call<ExtendedAccountResponse> executeTransfer(@Body ReservationTanRequest tanRequest);

        @POST("json/auth/reserviertenGVAusfuehren")
        Call<AppActivationResponse> verifyTan(@Body ReservationTanRequest tanRequest);

        @POST("json/auth/geldboteAnmeldungReservieren")
        Call<OrderReservation> registerDevice(@Body AppRegistrationRequest request);

        @POST("json/auth/geldboteAppFreischaltenReservieren")
        Call<OrderReservation> activateApp(@Body AppActivationRequest request);

        @POST("json/auth/geldboteTelNummerVerifizieren")
        Call<AccountListResponse> verifyPhone(@Body VerificationRequest request);

        /**
         * Sent without a request body, like terminate below.
         */
        @POST("json/auth/geldboteAnmeldedaten")
        Call<AccountInfoResponse> loadRegistration();
    }

    public interface AccountApi {
        @POST("json/auth/geldboteVerrechnungskonten")
        Call<ClearingAccountsResponse> getClearingAccounts();

        @POST("json/auth/geldboteAktualisiereAccountdaten")
        Call<AccountListResponse> updateAccount(@Body MobileTransferRequest updateRequest);

        /**
         * Sent without a body; the answer is parsed only as a plain BaseResponse.
         */
        @POST("json/auth/geldboteKuendigen")
        Call<BaseResponse> terminate();
    }
}
