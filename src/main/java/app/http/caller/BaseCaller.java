package app.http.caller;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import app.strings.NativeBridge;

/**
 * Basisklasse für Caller-Klassen.
 * <code>BaseCaller</code> implementiert einige Standard-Methoden.
 */
public abstract class BaseCaller<Q, S, U> extends AsyncCaller<Q, S, U> implements Caller<Q, S, U> {

  /** Die Standard-Factory zum Erzeugen neuer Request-Objekte. */
  private RequestFactory<Q, U> requestFactory;

  private HttpClient client;

  /**
   * Erzeugt ein neues <code>BaseCaller</code>-Objekt.
   *
   * @param factory Die Factory, die benutzt werden soll, um
   *        neue Request-Objekte zu erzeugen.
   */
  public BaseCaller(RequestFactory<Q, U> factory, HttpClient client) {
    // A null factory falls back to DefaultRequestFactory, so requestFactory is never null
    // afterwards.
    if (factory == null) {
      requestFactory = new DefaultRequestFactory<Q, U>();
    } else {
      requestFactory = factory;
    }
    this.client = client;
  }

  @Override
  public Request<Q, U> createNamedRequest(String dirPath, String fileName,
      Q payload, U marker) {
    return createRequestWithPath(null, dirPath, fileName, payload, marker);
  }

  public final HttpClient getClient() {
    return client;
  }

  @Override
  public Request<Q, U> createTaggedRequest(String path, Q payload, U marker) {
    return createRequestForPath(null, path, payload, marker);
  }

  @Override
  public Request<Q, U> createRequest(Q payload, U marker) {
    return createRequest(null, payload, marker);
  }

  @Override
  public Request<Q, U> createUriRequest(URI uri, Q payload, U marker) {
    return createRequestForUri(null, uri, payload, marker);
  }

  @Override
  public HttpRequest<Q, U> createRequestWithPath(HttpClient client, String dirPath,
      String fileName, Q payload, U marker) {
    // A null fileName is replaced by a fixed suffix rather than being concatenated as text.
    return createRequestForPath(client, dirPath + (fileName == null ? NativeBridge.a(9896) : fileName), payload, marker);
  }

  @Override
  public HttpRequest<Q, U> createRequestForPath(HttpClient client, String path,
      Q payload, U marker) {
    try {
      String bUrl = getBaseUrl();

      // The base URL is adjusted by replaceAll before the path is appended. Without a base URL the
      // path must already be absolute. If both are null, new URI(null) throws
      // NullPointerException, not URISyntaxException.
      if (bUrl != null) {
        if (path != null) {
          path = bUrl.replaceAll(NativeBridge.a(9893), NativeBridge.a(9894)) + path;
        } else {
          path = bUrl;
        }
      }

      return createRequestForUri(client, new URI(path), payload, marker);
    } catch (URISyntaxException e) {
      // A malformed URI is a programming error here, so it becomes an unchecked Error instead of a
      // ServiceException.
      throw new Error(NativeBridge.a(9895), e);
    }
  }

  @Override
  public HttpRequest<Q, U> createRequest(HttpClient client,
      Q payload, U marker) {
    try {
      // Uses the base URL unchanged. The default getBaseUrl returns null, so subclasses must
      // override it before calling this.
      return createRequestForUri(client, new URI(getBaseUrl()),
          payload, marker);
    } catch (URISyntaxException e) {
      throw new Error(NativeBridge.a(9892));
    }
  }

  @Override
  public HttpRequest<Q, U> createRequestForUri(
      HttpClient client, URI uri, Q payload, U marker) {
    // A null client means this caller's own client. getHeaders builds the default header map anew
    // for each request.
    return requestFactory.createRequest(client == null ? this.client : client,
        uri, payload, marker, getHeaders());
  }

  @Override
  public void prepareRequest(Request<Q, U> request) {
    // The payload must be set as the message before addHeaders runs, because subclasses such as
    // DefaultCaller sign getMessage().
    super.prepareRequest(request);
    // Serialize the payload and save the serialized version in the request object.
    String msg = serialize(request.getPayload());

    if (msg != null) {
      request.setMessage(msg);

      // This is a reference comparison. Only the Request.EMPTY_MESSAGE instance itself skips
      // addHeaders; an equal string from elsewhere still gets headers.
      if (msg != Request.EMPTY_MESSAGE) {
        // Only add headers if there is something to say.
        addHeaders(request);
      }
    }
  }

  public void addHeaders(Request<Q, U> request) {
  }

  /**
   * <code>getHeaders</code> gibt alle HTTP-Header zurück, die für jeden
   * HTTP-Aufruf verwendet werden sollen. Um für jeden Request individuell weitere
   * spezifische Header festzulegen, kann <code>addHeaders</code> überschrieben werden.
   *
   * @return Eine Hashmap, die alle für den Aufruf nötigen Header enthält.
   */
  public abstract Map<String, String> getHeaders();

  /**
   * Serialisiert das übergebene Objekt.
   */
  public abstract String serialize(Q object);

  public String getBaseUrl() {
    return null;
  }

}
