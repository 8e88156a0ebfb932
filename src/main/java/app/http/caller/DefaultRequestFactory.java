/*
 * Builds a plain HttpRequest from its arguments; BaseCaller uses this factory when it is
 * constructed with a null factory.
 */
package app.http.caller;

import java.net.URI;
import java.util.Map;

/**
 * Standard-Klasse um ein Request-Objekt zu erzeugen.
 */
public class DefaultRequestFactory<Q, U> implements RequestFactory<Q, U> {

  @Override
  public HttpRequest<Q, U> createRequest(HttpClient client,
      URI uri, Q payload, U marker, Map<String, String> headers) {
    return new HttpRequest<Q, U>(client, uri, payload, marker, headers);
  }

}
