/*
 * Retrofit interface declaring POST endpoints of the banking JSON API, each returning a Call that
 * the caller executes. BankingServiceFactory builds the implementation. It creates a
 * RetrofitClient from the NetworkHelper's server host, configured HTTP client and cookie manager.
 * Only when the helper reports the service available does it add the interceptor of a
 * SessionAuthInterceptor bound to the same host, and only then does it create and cast the
 * service.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import app.banking.order.EnumsResponse;
import app.banking.order.LoginState;
import app.banking.order.OrderReservation;
import app.banking.order.ProfileInfo;
import app.banking.order.SettingsResponse;
import app.banking.request.EnumIdsRequest;
import app.banking.request.LoginRequest;
import app.banking.request.TanProcedure;
import app.session.NetworkHelper;
import kotlin.jvm.internal.Intrinsics;
import net.renladex.RetrofitClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.strings.NativeBridge;

public interface BankingService {

    /**
     * Shared singleton factory, so callers use BankingService.FACTORY.create(helper).
     */
    public final BankingServiceFactory FACTORY = BankingServiceFactory.INSTANCE;

    @POST("json/auth/bankPersonenDaten")
    Call<ProfileInfo> fetchBankPersonalData();

    @POST("json/public/anmeldung2fa")
    Call<LoginState> confirm2fa(@Body LoginRequest loginRequest);

    @POST("json/auth/enumListe")
    Call<EnumsResponse> listEnums(@Body EnumIdsRequest enumIdsRequest);

    @POST("json/auth/reserviere2fa")
    Call<OrderReservation> reserve2fa(@Body TanProcedure tanProcedure);

    @POST("json/auth/bankeinstellungenErweitert")
    Call<SettingsResponse> fetchBankSettingsExtended();

    public final class BankingServiceFactory {

        public static final BankingServiceFactory INSTANCE = new BankingServiceFactory();

        private BankingServiceFactory() {
        }

        public final BankingService create(final NetworkHelper networkHelper) {
            // A null helper fails here with Kotlin's parameter null-check exception before any
            // client is built.
            Intrinsics.checkParameterIsNotNull(networkHelper, NativeBridge.lookup(14084));

            RetrofitClient client = RetrofitClient.newClient(BankingService.class, networkHelper.getServerHost(), networkHelper.createConfiguredClient(), networkHelper.getCookieManager());

            // When the service is not available, no interceptor is added and requests go through
            // the plain configured client.
            if (networkHelper.isServiceAvailable()) {
                String serverHost = networkHelper.getServerHost();
                Intrinsics.checkExpressionValueIsNotNull(serverHost, NativeBridge.lookup(14085));
                SessionAuthInterceptor authInterceptor = new SessionAuthInterceptor(serverHost);
                client.addInterceptor(authInterceptor.getClient());
            }

            // service() yields an untyped Object; the null check and the cast turn it into the
            // BankingService interface the client was created for.
            Object service = client.service();
            Intrinsics.checkExpressionValueIsNotNull(service, NativeBridge.lookup(14086));
            return (BankingService) service;
        }
    }
}
