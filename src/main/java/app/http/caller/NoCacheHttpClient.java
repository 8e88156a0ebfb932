/*
 * HttpClient whose OkHttpClient follows no redirects, HTTPS or plain, so HttpRequest receives any
 * 3xx as a non-2xx status.
 */
package app.http.caller;

import okhttp3.OkHttpClient;

public class NoCacheHttpClient extends HttpClient {

  public NoCacheHttpClient(app.http.caller.ClientConfig cfg, ClientConfig config) {
    super(cfg, config);
  }

  @Override
  public OkHttpClient.Builder createBuilder() {
    OkHttpClient.Builder builder = super.createBuilder();
    builder.followSslRedirects(false);
    builder.followRedirects(false);
    return builder;
  }

}
