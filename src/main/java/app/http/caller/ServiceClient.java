package app.http.caller;

import java.net.URI;

/**
 * Grundinterface für einen HTTP-Client.
 *
 * @param <Q> Typ der Anfragedaten.
 * @param <S> Typ der Antwortdaten.
 * @param <U> Typ des UserData-Objekts.
 */
public interface ServiceClient<Q, S, U> {

    public Request<Q, U> createRequest(Q q, U user);

    public Request<Q, U> createTaggedRequest(final String requestTag, Q q, U user);

    public Request<Q, U> createNamedRequest(String serviceName, final String requestTag, Q q, U user);

    public Request<Q, U> createUriRequest(URI uri, Q q, U user);

    /**
     * Returns the response directly, and failures surface as ServiceException.
     */
    public S execute(Request<Q, U> request, ServiceCallback<Q, S, U> callback) throws ServiceException;

    /**
     * Returns nothing, so its outcome can only reach the caller through the callback.
     */
    public void executeAsync(final Request<Q, U> request, final ServiceCallback<Q, S, U> callback);

}
