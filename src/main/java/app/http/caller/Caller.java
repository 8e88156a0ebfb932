package app.http.caller;

import java.net.URI;

/**
 * <code>Caller</code> ist ein anwendungsspezifischer Service-Client.
 * Er generiert die Request-Objekte und sichert Zugang zu ihnen. Die
 * Methode <code>execute</code> wird vom <code>ServiceClient</code>
 * definiert und dient der Ausführung eines gegebenen Requests.
 */
public interface Caller<Q, S, U> extends ServiceClient<Q, S, U> {

  /**
   * Erzeugt einen neuen HTTP-Request zum Senden an einen Server.
   *
   * @param payload Ein Java-Objekt, das serialisiert und an den Server
   *        gesendet wird.
   * @param marker ein vom Caller unabhängiges Objekt für Identifizierungszwecke
   * @return Ein gültiges Request-Objekt
   */
  public HttpRequest<Q, U> createRequest(HttpClient client, Q payload, U marker);

  /**
   * Erzeugt einen Request für den gegebenen <code>path</code>
   * an den Service.
   *
   * @param payload Ein Java-Objekt, das serialisiert und an den Server
   *        gesendet wird.
   * @param marker ein vom Caller unabhängiges Objekt für Identifizierungszwecke
   * @return Ein gültiges Request-Objekt
   */
  public HttpRequest<Q, U> createRequestForPath(HttpClient client, String path, Q payload, U marker);

  /**
   * Erzeugt einen neuen Request mit dem übergebenen <code>prefix</code>
   * am Ende des Paths, gefolgt von <code>suffix</code>.
   *
   * @param prefix Der erste Teil des Pfades.
   * @param suffix Meistens ein Dateiname, der mit <code>prefix</code>
   *        assoziiert ist.
   * @param payload Ein Java-Objekt, das serialisiert und an den Server
   *        gesendet wird.
   * @param marker ein vom Caller unabhängiges Objekt für Identifizierungszwecke
   * @return Ein Request-Objekt
   */
  public HttpRequest<Q, U> createRequestWithPath(HttpClient client, String prefix, String suffix,
      Q payload, U marker);

  /**
   * Erzeugt einen Request für die übergebene <code>uri</code>.
   *
   * @param client Der Http Client über den der Request abgesendet wird.
   * @param uri Ein URI-Objekt, das den Pfad zum Applikationsobjekt bestimmt.
   * @param payload Ein Java-Objekt, das serialisiert und an den Server
   *        gesendet wird.
   * @param marker ein vom Caller unabhängiges Objekt für Identifizierungszwecke
   * @return Ein Request-Objekt
   */
  public HttpRequest<Q, U> createRequestForUri(HttpClient client, URI uri, Q payload, U marker);

}
