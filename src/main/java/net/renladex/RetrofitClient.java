/*
 * Builds a Retrofit service of type S on an OkHttp client set up with signing, optional body
 * logging, tracing, cookie storage and optional certificate pinning. newClient constructs the
 * object and runs configure(). Callers may then add interceptors or change the read timeout before
 * service(). Interceptors run in the order added, so SignatureInterceptor runs first, and logging,
 * tracing and any later additions see the signed request.
 */
package net.renladex;

import app.log.AppLog;
import net.torranor.ClientConfig;
import net.torranor.PinningData;
import net.landevex.SignatureInterceptor;
import net.landevex.TraceInterceptor;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient<S> {

    private final String baseUrl;
    private final ClientConfig config;
    private Class<S> serviceClass;
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient.Builder okHttpBuilder;
    private final CookieManager cookieManager;
    private final PinningData pinningData;

    private RetrofitClient(
            Class<S> serviceClass,
            String baseUrl,
            ClientConfig config,
            CookieManager cookieManager
    ) {
        this.serviceClass = serviceClass;
        this.baseUrl = baseUrl;
        this.config = config;
        this.cookieManager = cookieManager;

        retrofitBuilder = new Retrofit.Builder();
        okHttpBuilder = new OkHttpClient.Builder();

        // A null config gives no pinning and also hands SignatureInterceptor a null config, so
        // requests go unsigned.
        pinningData = config == null ? null : config.getSslPinningData();
    }

    private boolean isDebugEnabled() {
        return AppLog.isEnabled();
    }

    private RetrofitClient<S> configure() {
        retrofitBuilder
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create());

        // OkHttp will not retry after a connection failure. The read timeout is 60 s and the
        // connect timeout 20 s; setTimeoutSeconds changes only the read timeout.
        okHttpBuilder
                .addInterceptor(new SignatureInterceptor(config))
                .retryOnConnectionFailure(false)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS);

        // Evaluated once at configure time, so enabling AppLog later does not add body logging to
        // this client.
        if (isDebugEnabled()) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpBuilder.addInterceptor(loggingInterceptor);
        }

        okHttpBuilder.addInterceptor(new TraceInterceptor());
        okHttpBuilder.cookieJar(new JavaNetCookieJar(cookieManager));

        // May throw IllegalStateException from SslPinning, which then propagates out of newClient.
        SslPinning.applyPinning(okHttpBuilder, pinningData);

        return this;
    }

    public RetrofitClient<S> addInterceptor(final Interceptor interceptor) {
        okHttpBuilder.addInterceptor(interceptor);

        return this;
    }

    public RetrofitClient<S> setTimeoutSeconds(long seconds) {
        okHttpBuilder.readTimeout(seconds, TimeUnit.SECONDS);

        return this;
    }

    public S service() {
        // Each call builds a new OkHttpClient and a new Retrofit from the builders, so later
        // addInterceptor or timeout calls affect only later services.
        return retrofitBuilder.client(okHttpBuilder.build()).build().create(serviceClass);
    }

    public static <T> RetrofitClient<T> newClient(
            final Class<T> serviceClass,
            final String baseUrl,
            final ClientConfig clientConfig,
            final CookieManager cookieManager
    ) {
        RetrofitClient<T> client = new RetrofitClient<>(serviceClass, baseUrl, clientConfig, cookieManager);

        return client.configure();
    }
}
