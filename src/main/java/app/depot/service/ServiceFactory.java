/*
 * Creates the Retrofit DepotService and, in mocking mode, routes it through a mock interceptor.
 * One static MockServiceClient is created on the first call with mocking enabled and is reused for
 * every later mocked service. Its mock config therefore stays parsed against the URL of that first
 * call.
 */
package app.depot.service;

import app.depot.service.depot.DepotRequest;
import app.depot.service.response.AdvertisementResponse;
import app.depot.service.response.DepotStockResponse;
import app.depot.service.response.Dorvanor2InformationResponse;
import app.depot.service.response.DorvanorDisclaimerResponse;
import app.task.request.BaseResponse;

import net.torranor.ClientConfig;
import net.renladex.RetrofitClient;

import java.net.CookieManager;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ServiceFactory {

    private static MockServiceClient sharedClient;

    public static DepotService create(String url, ClientConfig config, CookieManager cookieManager, boolean mockingMode) {

        RetrofitClient client = RetrofitClient.newClient(DepotService.class, url, config, cookieManager);

        if (mockingMode) {

            if (sharedClient == null) {
                sharedClient = new MockServiceClient(url);
            }
            // Without mocking mode, the client gets no interceptor from here.
            client.addInterceptor(sharedClient.getInterceptor());
        }

        return (DepotService) client.service();
    }

    /**
     * Each method POSTs to a path relative to the base URL given to create; only getDepotStock
     * sends a body, the serialized DepotRequest.
     */
    public interface DepotService {
        @POST("json/auth/mifid2Disclaimer")
        Call<DorvanorDisclaimerResponse> getDorvanorDisclaimer();

        @POST("json/auth/depotbestand")
        Call<DepotStockResponse> getDepotStock(@Body DepotRequest request);

        @POST("json/auth/mifid2Information")
        Call<Dorvanor2InformationResponse> getDorvanorInformation();

        @POST("json/auth/melngAnmeldung")
        Call<AdvertisementResponse> getRegistration();

        @POST("json/auth/mifid2Zustimmung")
        Call<BaseResponse> getDorvanorConsent();
    }
}
