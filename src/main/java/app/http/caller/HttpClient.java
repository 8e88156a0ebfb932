/*
 * Holds the settings for one OkHttpClient and makes OkHttp request builders. The first constructor
 * argument, the package-level ClientConfig, supplies the cookie manager and the certificate
 * pinner. The second, the nested ClientConfig, supplies the timeouts and the cookie flag.
 * getOkHttpClient builds the client through createBuilder on first use and caches it, so a
 * subclass such as NoCacheHttpClient changes the client by overriding createBuilder.
 */
package app.http.caller;

import java.net.CookieManager;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient {

  private OkHttpClient okHttpClient;

  private CookieManager cookieManager;

  private ClientConfig config;

  private CertificatePinner certificatePinner;

  public HttpClient(app.http.caller.ClientConfig cfg, ClientConfig config) {
    this.config = config;
    // With a null cfg, cookieManager and certificatePinner stay null.
    if (cfg != null) {
      cookieManager = cfg.getCookieManager();
      certificatePinner = cfg.getOptions();
    }
  }

  public final CookieManager getCookieManager() {
    return cookieManager;
  }

  public OkHttpClient getOkHttpClient() {
    if (okHttpClient == null) {
      okHttpClient = createBuilder().build();
    }

    return okHttpClient;
  }

  public OkHttpClient.Builder createBuilder() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Pinning is applied to the builder before any timeout or cookie setting.
    PinningHelper.applyPinning(builder, certificatePinner);

    if (config != null) {
      // The JavaNetCookieJar over the stored CookieManager is installed only when the cookie flag
      // is false.
      if (!ClientConfig.isCookiesEnabled(config)) {
        builder.cookieJar(new JavaNetCookieJar(cookieManager));
      }
      // Timeouts are in seconds and are applied only when positive; 0 keeps OkHttp's default.
      if (config.getConnectTimeout() > 0) {
        builder.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS);
      }
      if (config.getReadTimeout() > 0) {
        builder.readTimeout(config.getReadTimeout(), TimeUnit.SECONDS);
      }
    }

    return builder;
  }

  public Request.Builder createRequestBuilder(URI uri) {
    Request.Builder builder = new Request.Builder();

    builder.url(uri.toString());

    return builder;
  }

  public static class ClientConfig {

    private int connectTimeout;

    private int readTimeout;

    private boolean cookiesEnabled;

    public ClientConfig(int connectTimeout, int readTimeout, boolean cookiesEnabled) {
      super();
      this.connectTimeout = connectTimeout;
      this.readTimeout = readTimeout;
      this.cookiesEnabled = cookiesEnabled;
    }

    public static boolean isCookiesEnabled(ClientConfig cfg) {
      return cfg.cookiesEnabled;
    }

    public int getReadTimeout() {
      return readTimeout;
    }

    public int getConnectTimeout() {
      return connectTimeout;
    }

  }

}
