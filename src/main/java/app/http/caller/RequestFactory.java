package app.http.caller;

import java.net.URI;
import java.util.Map;

/**
 * Lets a caller choose the HttpRequest subclass. BaseCaller uses it for every request it creates.
 */
public interface RequestFactory<Q, U> {

  /**
   * Erzeugt einen neuen <code>HttpRequest</code> für den übergebenen <code>client</code>
   * und die übergebene <code>uri</code>.
   *
   * @param client Der Http Client über den der Request abgesendet wird.
   * @param uri Ein URI-Objekt, das den Pfad zum Applikationsobjekt bestimmt.
   * @param payload Ein Java-Objekt, das serialisiert und an den Server
   *        gesendet wird.
   * @param marker ein vom Caller unabhängiges Objekt für Identifizierungszwecke
   * @param headers Zusätzliche Header für den Request.
   * @return Ein Request-Objekt
   */
  public HttpRequest<Q, U> createRequest(HttpClient client,
      URI uri, Q payload, U marker, Map<String, String> headers);

}
