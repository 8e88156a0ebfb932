package app.http.caller;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.strings.NativeBridge;
import com.google.gson.Gson;

/**
 * Turns a serialized JSON response into an object of the response type given at construction.
 * Subclasses supply the converter used in both directions.
 */
public abstract class JsonCaller<Q, S, U> extends BaseCaller<Q, S, U> {

  private Class<S> responseType;

  /**
   * <code>parseStream</code> liest die Response des Servers
   * und versucht, ein Objekt der durch den Parameter <code>type</code>
   * bestimmten Klasse zu erzeugen.
   *
   * @param result Das Eingabe-Objekt, dessen InputStream gelesen wird.
   * @param type Der Typ (eine Klasse), der aus dem InputStream erzeugt werden soll.
   */
  public static <R> R parseStream(Request.Body result, Class<R> type, Gson parser) {
    // With no body there is nothing to parse, so the caller receives null instead of an exception.
    if (result == null) {
      return null;
    }

    try {
      return parser.fromJson(new InputStreamReader(result.getStream(), NativeBridge.a(9875)), type);
    } catch (UnsupportedEncodingException e) {
      // The charset name is fixed, so this cannot depend on input. It is rethrown as an Error
      // rather than declared.
      throw new Error(e);
    }
  }

  /**
   * Erzeugt einen neuen <code>JsonCaller</code>.
   *
   * @param factory Die Factory-Klasse, die Request-Objekte erzeugt.
   *        Ist <code>factory</code> <code>null</code>, so wird ein <code>DefaultRequestFactory</code>
   *        erzeugt und verwendet.
   * @param responseType Der Objekt-Typ
   *        (eine Klasse), in die die Antwort des Servers umgewandelt werden
   *        soll.
   */
  public JsonCaller(RequestFactory<Q, U> factory, Class<S> responseType, HttpClient client) {
    super(factory, client);
    this.responseType = responseType;
  }

  /* (non-Javadoc)
   * @see app.http.caller.BaseCaller#getHeaders()
   */
  @Override
  public Map<String, String> getHeaders() {
    // A new map on every call, so subclasses and HttpRequest.addHeader can add entries without
    // touching other requests.
    Map<String, String> headers = new HashMap<String, String>();
    headers.put(NativeBridge.a(9876), NativeBridge.a(9877));
    return headers;
  }

  @Override
  public String serialize(Q object) {
    // A null payload yields a null message, so prepareRequest sets no body and adds no headers.
    return object == null ? null : getConverter().toJson(object);
  }

  @Override
  public S readResponse(Request<Q, U> request, Request.Body result) {
    return parseStream(result, responseType, getConverter());
  }

  public abstract Gson getConverter();

}
