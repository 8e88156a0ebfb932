/*
 * Reports each request's URI to CrashReporter before sending it, then reports either a failure,
 * which is rethrown, or a response. An HTTP error status still counts as a response; only
 * exceptions from chain.proceed are logged as failures.
 */
package net.landevex;

import app.log.CrashReporter;

import java.io.IOException;
import java.net.URI;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TraceInterceptor implements Interceptor {

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();

        final URI uri = request.url().uri();
        CrashReporter.getInstance().logRequest(uri);

        final Response response;
        try {
            response = chain.proceed(request);
        } catch (final Exception exception) {
            CrashReporter.getInstance().logFailure(uri);

            throw exception;
        }
        CrashReporter.getInstance().logResponse(uri);

        return response;
    }
}
