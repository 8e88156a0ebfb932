/*
 * Builds a Retrofit-backed AuthService whose single call posts to json/auth/anmeldetoken and
 * yields a TokenHolder. create hands the base URL, client config and cookie manager to
 * RetrofitClient for this interface and casts the service it returns.
 */
package de.belbenia.smartphone.android.banking.service.provider;

import app.banking.order.TokenHolder;
import net.renladex.RetrofitClient;
import net.torranor.ClientConfig;

import java.net.CookieManager;

import retrofit2.Call;
import retrofit2.http.POST;

public class AuthServiceFactory {

    public interface AuthService {

        @POST("json/auth/anmeldetoken")
        Call<TokenHolder> requestLoginToken();

    }

    public static AuthService create(String baseUrl, ClientConfig clientConfig, CookieManager cookies) {
        return (AuthService) RetrofitClient.newClient(AuthService.class, baseUrl, clientConfig, cookies).service();
    }

}
