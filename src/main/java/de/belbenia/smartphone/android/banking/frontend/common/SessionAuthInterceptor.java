/*
 * Builds a MockInterceptor whose entries are parsed from a classpath resource for a given base
 * path, and acts as its RequestKeyResolver. A key is normally the request URL. For a URL
 * containing the first marker, the JSON body is read as a LoginRequest, and its two credential
 * fields are stored and appended to the key. For a URL containing the second marker, the stored
 * fields are appended instead. Calls must come in that order: a second-marker request before any
 * first-marker one throws Kotlin's uninitialized-property exception.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import app.banking.request.LoginRequest;
import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import net.dramevan.MockConfigParser;
import net.dramevan.MockInterceptor;
import net.dramevan.RequestBodies;
import net.dramevan.RequestKeyResolver;

import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.Request;

import app.strings.NativeBridge;

public final class SessionAuthInterceptor implements RequestKeyResolver {
    private final String resourceName;

    private final MockInterceptor client;

    /**
     * Stays null until a first-marker request has been resolved, and is overwritten by each later
     * one, as is pin.
     */
    private String vrnetKey;

    private String pin;

    public final Interceptor getClient() {
        return client;
    }

    // Matching requests get the stored credentials appended to their key
    @Override
    public String getKey(Request request) {
        String key = request.url().toString();
        // The first marker is tested first, so a URL containing both goes to buildVrnetSession;
        // both tests are case-sensitive.
        if (StringsKt.contains(key, NativeBridge.lookup(20205), false))
            key = buildVrnetSession(request);
        else if (StringsKt.contains(key, NativeBridge.lookup(20206), false))
            key = buildPinSession(request);
        return key;

    }

    private String buildVrnetSession(Request request) {
        Gson gson = new Gson();
        LoginRequest loginRequest = gson.fromJson(readBody(request), LoginRequest.class);
        vrnetKey = loginRequest.getVrnetkey();
        pin = loginRequest.getPin();
        // Example: URL u with body fields k and p gives the key u#k#p.
        String key = request.url() + "#" + loginRequest.getVrnetkey() + "#" + loginRequest.getPin();
        return key;
    }

    private String buildPinSession(Request request) {
        String key = request.url() + "#";
        if (vrnetKey == null) {
            Intrinsics.throwUninitializedPropertyAccessException(NativeBridge.lookup(20203));
            throw null;
        }

        // Gives the same u#k#p shape as buildVrnetSession, using the values stored by the last
        // first-marker request.
        key = key + vrnetKey + '#';
        if (pin == null) {
            Intrinsics.throwUninitializedPropertyAccessException(NativeBridge.lookup(20202));
            throw null;
        }

        key = key + pin;
        return key;
    }

    public SessionAuthInterceptor(String basePath) {
        Intrinsics.checkParameterIsNotNull(basePath, NativeBridge.lookup(20199));
        this.resourceName = NativeBridge.lookup(20200);
        // A null class loader throws Kotlin's NullPointerException before the resource is read.
        ClassLoader classLoader = SessionAuthInterceptor.class.getClassLoader();
        if (classLoader == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // getResourceAsStream returns null when the resource is absent, and that null is passed on
        // to the parser.
        InputStream config = classLoader.getResourceAsStream(resourceName);
        MockConfigParser parser = new MockConfigParser(config, basePath);
        MockInterceptor.Builder builder = new MockInterceptor.Builder();
        builder.setMocks(parser.parse());
        builder.setKeyResolver(this);
        MockInterceptor interceptor = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(interceptor, NativeBridge.lookup(20201));
        this.client = interceptor;
    }

    @Override
    public String readBody(Request request) {
        // Body reading is delegated to RequestBodies with this resolver; buildVrnetSession parses
        // its result as JSON.
        return RequestBodies.readRequestBody(this, request);
    }
}
