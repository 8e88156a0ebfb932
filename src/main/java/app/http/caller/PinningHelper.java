/*
 * Configures an OkHttpClient.Builder for certificate pinning when the options require it. Each URL
 * from the options is added with its certificates to an okhttp3 CertificatePinner. The builder
 * also gets a socket factory whose SSLContext uses the platform's default trust manager and which
 * narrows the enabled protocols of each SSL socket it creates. Setup failures are logged under the
 * tag and rethrown as IllegalStateException.
 */
package app.http.caller;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.strings.NativeBridge;
import okhttp3.OkHttpClient;

public class PinningHelper {

    /**
     * Shared with the nested factory through getTag.
     */
    private static final String TAG = "r";

    public static String getTag() {
        return TAG;
    }

    /**
     * When options is null or isPinningRequired is false, the builder is left untouched.
     */
    public static void applyPinning(OkHttpClient.Builder httpClientBuilder, CertificatePinner options) {
        if (options != null && options.isPinningRequired()) {
            okhttp3.CertificatePinner.Builder certificatePinnerBuilder = new okhttp3.CertificatePinner.Builder();
            for (String url: options.getUrlsToPin()) {
                // Each URL is paired with the certificates that getCertificatesForUrl returns for
                // it.
                certificatePinnerBuilder.add(url, options.getCertificatesForUrl(url));
            }
            httpClientBuilder.certificatePinner(certificatePinnerBuilder.build());
            try {
                PinnedSocketFactory pinnedSocketFactory = new PinnedSocketFactory();
                // OkHttp's two-argument sslSocketFactory needs an X509TrustManager next to the
                // factory, so a second one is built from the same default TrustManagerFactory.
                httpClientBuilder.sslSocketFactory(pinnedSocketFactory , pinnedSocketFactory.createTrustManager());
            } catch(KeyManagementException | NoSuchAlgorithmException ex) {
                Log.d(TAG, NativeBridge.a(7877), ex);
                throw new IllegalStateException(ex);
            } catch (IllegalStateException i) {
                Log.d(TAG, NativeBridge.a(7877), i);
                throw new IllegalStateException(i);
            }
        }
    }

    /**
     * Delegates each socket creation to the SSLContext's factory and then narrows the protocols of
     * the returned socket.
     */
    private static class PinnedSocketFactory extends SSLSocketFactory {

        private SSLSocketFactory delegate;

        public PinnedSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
            // The protocol name comes from NativeBridge.a; getInstance throws
            // NoSuchAlgorithmException if no provider offers it.
            SSLContext context = SSLContext.getInstance(NativeBridge.a(15444));
            TrustManager[] trustManager = new TrustManager[] { this.createTrustManager() };
            // Null key managers and a null SecureRandom let the installed providers supply their
            // defaults.
            context.init(null, trustManager, null);
            this.delegate = context.getSocketFactory();
        }

        // Limits SSL sockets to the two configured protocols.
        private Socket restrictProtocols(Socket socket) {
            if (socket != null && socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                // The array is set on the socket itself; setEnabledProtocols throws
                // IllegalArgumentException for an unsupported name.
                sslSocket.setEnabledProtocols(new String[] { NativeBridge.a(15445), NativeBridge.a(15446) });
            }
            return socket;
        }

        @Override
        public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
            // Layers TLS over an existing socket; s, i and b are host, port and autoClose, as
            // SSLSocketFactory defines them.
            Socket res = delegate.createSocket(socket, s, i, b);
            // The return value can be ignored because the same socket is changed in place.
            restrictProtocols(res);
            return res;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Cipher suites are passed through; only the protocols are restricted.
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket res = delegate.createSocket(host, port);
            restrictProtocols(res);
            return res;
        }

        /**
         * A null KeyStore loads the platform's default trust anchors. Both the constructor and
         * applyPinning call this method.
         */
        public X509TrustManager createTrustManager() throws IllegalStateException {
            X509TrustManager validationTrustManager;
            try {
                String algorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory factory = TrustManagerFactory.getInstance(algorithm);
                factory.init((KeyStore) null);

                TrustManager[] trustManagers = factory.getTrustManagers();
                // Zero managers, two managers or a single non-X509 manager all throw, with the
                // array listed in the message. This exception is not a GeneralSecurityException,
                // so the catch below lets it pass.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException(NativeBridge.a(15447) +
                            Arrays.toString(trustManagers));
                }
                validationTrustManager = (X509TrustManager) trustManagers[0];
            } catch (GeneralSecurityException ex) {
                Log.d(PinningHelper.getTag(), ex.getMessage(), ex);
                // The new exception carries no cause; the original is only logged.
                throw new IllegalStateException(NativeBridge.a(15448));
            }
            return validationTrustManager;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            // All five overridden createSocket variants apply restrictProtocols to the delegate's
            // socket.
            Socket res = delegate.createSocket(host, port, localHost, localPort);
            restrictProtocols(res);
            return res;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket res = delegate.createSocket(host, port);
            restrictProtocols(res);
            return res;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket res = delegate.createSocket(address, port, localAddress, localPort);
            restrictProtocols(res);
            return res;
        }

    }



}
