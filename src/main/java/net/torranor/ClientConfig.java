/*
 * Per-client settings read by SignatureInterceptor, RetrofitClient and SslPinning: an RSA public
 * key spec, pinning data, and a mutable list of static headers. Headers can be removed by value or
 * by the first exact name match.
 */
package net.torranor;

import java.security.spec.RSAPublicKeySpec;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ClientConfig {

    private List<HttpHeader> staticHeaderParams;
    private RSAPublicKeySpec publicKeySpec;
    private PinningData sslPinningData;

    public ClientConfig(final RSAPublicKeySpec publicKeySpec, final PinningData sslPinningData) {
        this.publicKeySpec = publicKeySpec;
        this.sslPinningData = sslPinningData;

        staticHeaderParams = new LinkedList<>();
    }

    public void addHeader(final HttpHeader header) {
        staticHeaderParams.add(header);
    }

    public boolean emptyStaticHeader() {
        return staticHeaderParams.isEmpty();
    }

    public List<HttpHeader> getImmutableHeaderList() {
        // A read-only view over the live list, so later adds and removes show through it, and
        // changing the list while someone iterates it fails with ConcurrentModificationException.
        return Collections.unmodifiableList(staticHeaderParams);
    }

    public RSAPublicKeySpec getPublicKeySpec() {
        return publicKeySpec;
    }

    public PinningData getSslPinningData() {
        return sslPinningData;
    }

    public boolean removeHeader(final HttpHeader header) {
        return staticHeaderParams.remove(header);
    }

    public boolean removeHeaderByName(final String name) {
        // Removes only the first header whose name matches exactly, with case counting. Removing
        // inside the loop is fine because the method returns at once.
        for (HttpHeader header : staticHeaderParams) {
            if (header.getName().equals(name)) {
                return removeHeader(header);
            }
        }

        return false;
    }

    public void addHeader(final String name, final String value) {
        addHeader(new HttpHeader(name, value));
    }
}
