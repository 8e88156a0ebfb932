package net.dramevan;

import okhttp3.Request;

/**
 * getKey may return null, and MockInterceptor then looks up the mock by the full request URL.
 */
public interface RequestKeyResolver {

    /**
     * Reads body of http request
     *
     * @param request
     *
     * @return String representation of http request body
     */
    String readBody(Request request);

    /**
     * Gets aliased key to lookup mocked responses
     *
     * @param request
     *
     * @return Optional key, can be used as alias fully qualified url to lookup mocked http response
     */
    String getKey(Request request);
}
