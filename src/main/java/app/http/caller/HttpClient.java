package app.http.caller;

import java.net.CookieManager;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import l.a0;
import l.c0;
import l.x;

public class HttpClient {

  private a0 okHttpClient;

  private CookieManager cookieManager;

  private ClientConfig config;

  private CertificatePinner certificatePinner;

  public HttpClient(ConnectionSettings cfg, ClientConfig config) {
    this.config = config;
    if (cfg != null) {
      cookieManager = cfg.getCookieManager();
      certificatePinner = cfg.getOptions();
    }
  }

  public final CookieManager getCookieManager() {
    return cookieManager;
  }

  public a0 getOkHttpClient() {
    // Built lazily on first use and then reused. Settings changed afterwards do not reach an
    // existing client.
    if (okHttpClient == null) {
      okHttpClient = createBuilder().a();
    }

    return okHttpClient;
  }

  public a0.a createBuilder() {
    a0.a builder = new a0.a();
    PinningHelper.applyPinning(builder, certificatePinner);

    // A null config leaves cookies and timeouts at the library defaults.
    if (config != null) {
      if (!ClientConfig.isCookiesEnabled(config)) {
        builder.a(new x(cookieManager));
      }
      // Only positive values are applied, so 0 or a negative value keeps the default. Example: 30
      // means 30 seconds.
      if (config.getConnectTimeout() > 0) {
        builder.b(config.getConnectTimeout(), TimeUnit.SECONDS);
      }
      if (config.getReadTimeout() > 0) {
        builder.c(config.getReadTimeout(), TimeUnit.SECONDS);
      }
    }

    return builder;
  }

  public c0.a createRequestBuilder(URI uri) {
    c0.a builder = new c0.a();

    builder.b(uri.toString());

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
