/*
 * Builds a Retrofit-backed client for two POST endpoints in the scan-to-bank flow: an
 * initialisation call with no body, and a call that sends an InvoiceRequest and returns an
 * InvoiceResponse. InitClient and PaymentClient both call createApi with the base URL, client
 * config and cookie manager of a ScanSession.
 */
package banking.app.mobile.client.feature.scanbank.payment.remote.api;

import h.a.a.a.i.b.payment.request.InvoiceRequest;
import h.a.a.a.i.b.payment.response.InitResponse;
import h.a.a.a.i.b.payment.response.InvoiceResponse;
import net.torranor.ClientConfig;
import net.renladex.RetrofitClient;

import java.net.CookieManager;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class PaymentApiFactory {

    public static PaymentApi createApi(final String baseUrl, final ClientConfig serverConfig, final CookieManager cookieManager) {
        final RetrofitClient client =
                RetrofitClient.newClient(PaymentApi.class, baseUrl, serverConfig, cookieManager);
        // The cast holds because the RetrofitClient was created for PaymentApi.class on the line
        // above.
        return (PaymentApi) client.service();
    }

    public interface PaymentApi {

        @POST("json/auth/scanToBankInitialisierung")
        Call<InitResponse> initBank();

        @POST("json/auth/scanToBankRechnungsdatenErmitteln")
        Call<InvoiceResponse> fetchInvoiceData(@Body InvoiceRequest request);
    }
}
