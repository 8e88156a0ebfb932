/*
 * Static helper that turns an OkHttp request body into a UTF-8 string.
 */
package net.dramevan;

import app.log.AppLog;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import app.strings.NativeBridge;

public final class RequestBodies {

    public static String readRequestBody(final RequestKeyResolver resolver, final Request request) {
        // This value is returned when the request has no body. It is also returned when writeTo
        // fails, and that failure is logged.
        String body = NativeBridge.a(16894);
        try {
            final RequestBody requestBody = request.body();
            final Buffer buffer = new Buffer();
            if (requestBody != null) {
                // Writing into an in-memory Buffer lets the body be read as text without sending
                // it.
                requestBody.writeTo(buffer);
            } else {
                return body; // avoid null
            }
            body = buffer.readUtf8();
        } catch (final IOException exception) {

            AppLog.logErrorWithCause(NativeBridge.a(16895), NativeBridge.a(16896), exception);

        }

        return body;
    }
}
