package f.g.a.a.callbacks;

/**
 * Host hook of the personal-finance library: performs one request against the finance server and
 * returns the response text, or null when the request failed. Calls block the calling thread.
 */
public interface ServerConnector {

    /**
     * Sends a request whose parameters travel as a query string.
     */
    String send(String path, String method, String params);

    /**
     * Sends a request with the given body.
     */
    String sendBody(String path, String method, String body);
}
