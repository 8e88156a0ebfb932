package app.http.caller;

import l.a0;

public class NoCacheHttpClient extends HttpClient {

  public NoCacheHttpClient(ConnectionSettings cfg, ClientConfig config) {
    super(cfg, config);
  }

  @Override
  public a0.a createBuilder() {
    a0.a builder = super.createBuilder();
    // Starts from the base builder, so pinning, cookies and timeouts still apply; then two extra
    // flags are turned off.
    builder.a(false);
    builder.b(false);
    return builder;
  }

}
