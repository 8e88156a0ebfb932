/*
 * Builds an OkHttp interceptor that answers requests from mock definitions, and acts as that
 * interceptor's key resolver. The constructor reads the mock configuration from a classpath
 * resource, parses it against the base URL and builds the interceptor once. Callers then add
 * getInterceptor() to their client.
 */
package app.depot.service;

import net.dramevan.MockConfigParser;
import net.dramevan.MockInterceptor;
import net.dramevan.RequestBodies;
import net.dramevan.RequestKeyResolver;

import app.strings.NativeBridge;

import okhttp3.Interceptor;
import okhttp3.Request;

public class MockServiceClient implements RequestKeyResolver {

    private final MockInterceptor interceptor;

    public MockServiceClient(String baseUrl) {

        MockConfigParser parser = new MockConfigParser(
                MockServiceClient.class.getClassLoader().getResourceAsStream(NativeBridge.getString(2014)),
                baseUrl);

        MockInterceptor.Builder b = new MockInterceptor.Builder();
        b.setMocks(parser.parse());
        b.setKeyResolver(this);
        this.interceptor = b.build();
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    @Override
    public String readBody(Request body) {
        return RequestBodies.readRequestBody(this, body);
    }

    @Override
    public String getKey(Request body) {

        // Returns null for every request.
        return null;
    }
}
