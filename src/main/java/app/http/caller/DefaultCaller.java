/*
 * Sends JSON requests through JsonCaller, sharing one static Gson across all instances. The
 * generated headers get one more fixed pair. Once the payload is serialized, the request also gets
 * a signature header computed over the serialized message.
 */
package app.http.caller;

import java.util.Map;

import app.crypto.CryptoException;
import app.crypto.Signer;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import com.google.gson.Gson;

public class DefaultCaller<Q, S, U> extends JsonCaller<Q, S, U> {

  private static Gson parser = new Gson();

  public DefaultCaller(RequestFactory<Q, U> factory, Class<S> responseType, HttpClient client) {
    super(factory, responseType, client);
  }

  @Override
  public void addHeaders(Request<Q, U> request) {
    try {
      // BaseCaller.prepareRequest calls this after setMessage, and only for a non-null message
      // that is not EMPTY_MESSAGE, so getMessage returns the serialized payload here. On
      // CryptoException the error is logged and the request goes out without this header.
      String signature = Signer.getInstance().sign(request.getMessage());
      ((app.http.caller.HttpRequest<Q, U>) request).addHeader(NativeBridge.a(10037), signature);
    } catch (CryptoException e) {
      AppLogFacade.logErrorWithCause(NativeBridge.a(10038), NativeBridge.a(10039), e);
    }
  }

  /* (non-Javadoc)
   * @see app.http.caller.BaseCaller#getHeaders()
   */
  @Override
  public Map<String, String> getHeaders() {
    // JsonCaller builds a new HashMap on every call, so adding to it here changes no shared map.
    Map<String, String> headers = super.getHeaders();
    headers.put(NativeBridge.a(10040), NativeBridge.a(10041));
    return headers;
  }


  /* (non-Javadoc)
   * @see app.http.caller.JsonCaller#getConverter()
   */
  @Override
  public Gson getConverter() {
    return parser;
  }

}
