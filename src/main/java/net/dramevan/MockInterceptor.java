/*
 * OkHttp interceptor that answers requests locally without calling chain.proceed. Each body comes
 * from a map of mocks, or from a default when nothing matches. The Builder holds the map, the
 * default and an optional RequestKeyResolver, and findMock tries the resolver's key first and then
 * the full URL. Every reply is HTTP 200 over HTTP/2 and comes after a fixed 300 ms pause.
 */
package net.dramevan;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.strings.NativeBridge;

public class MockInterceptor implements Interceptor {

    private static final MediaType BODY_TYPE = MediaType.parse(NativeBridge.a(18166));

    private final MockResponse defaultResponse;
    private final Map<String, MockResponse> mocks;
    private final RequestKeyResolver keyResolver;

    /**
     * Takes the builder's map by reference, so changes a caller later makes to the map passed to
     * setMocks are seen here.
     */
    private MockInterceptor(Builder builder) {
        defaultResponse = Builder.getDefaultResponse(builder);
        mocks = Builder.getMocks(builder);
        keyResolver = Builder.getKeyResolver(builder);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        MockResponse mockResponse = findMock(chain.request());
        if (mockResponse == null) {
            // defaultResponse is set in the Builder constructor and never reassigned, so a miss
            // always yields a body.
            mockResponse = defaultResponse;
        }

        try {
            // Thread.sleep clears the interrupt flag when it throws, and the exception is
            // swallowed, so an interrupt only shortens the wait.
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
        }

        Response.Builder responseBuilder = new Response.Builder();
        responseBuilder.body(ResponseBody.create(BODY_TYPE, mockResponse.getValue()));
        responseBuilder.code(200);
        responseBuilder.message(NativeBridge.a(18167));
        responseBuilder.request(chain.request());
        responseBuilder.protocol(Protocol.HTTP_2);
        return responseBuilder.build();
    }

    /**
     * If the resolver returns null, the full URL is the key. Example: a resolver key "login" that
     * is not in the map falls through to mocks.get(url), so a URL entry still matches.
     */
    public MockResponse findMock(final Request request) {
        String key = null;
        if (keyResolver != null) {
            key = keyResolver.getKey(request);
        }

        String urlFull = request.url().toString();
        if (key == null) {
            key = urlFull;
        }

        MockResponse mock = mocks.get(key);
        if (mock == null) {
            mock = mocks.get(urlFull);
        }

        return mock;
    }

    public static class Builder {
        private MockResponse defaultResponse;
        private Map<String, MockResponse> mocks;
        private RequestKeyResolver keyResolver;

        public Builder() {
            this.mocks = new HashMap<>();
            this.defaultResponse = createDefaultResponse();
        }

        public static MockResponse getDefaultResponse(final Builder builder) {
            return builder.defaultResponse;
        }

        public static Map getMocks(final Builder builder) {
            return builder.mocks;
        }

        public static RequestKeyResolver getKeyResolver(final Builder builder) {
            return builder.keyResolver;
        }

        private static MockResponse createDefaultResponse() {
            return new MockResponse(NativeBridge.a(15755));
        }

        public Builder setKeyResolver(final RequestKeyResolver resolver) {
            this.keyResolver = resolver;
            return this;
        }

        public Builder setMocks(final Map<String, MockResponse> mocks) {
            // A null map is ignored, which keeps the empty map created in the constructor.
            if (mocks != null) {
                this.mocks = mocks;
            }
            return this;
        }

        public MockInterceptor build() {
            return new MockInterceptor(this);
        }
    }
}
