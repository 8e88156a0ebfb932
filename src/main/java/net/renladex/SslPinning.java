/*
 * Adds certificate pinning to an OkHttpClient builder when PinningData asks for it. Each URL gets
 * its pins through CertificatePinner. A custom SSLSocketFactory wraps a platform SSLContext and
 * restricts every SSL socket it creates to two fixed enabled protocols. Trust comes from the
 * platform default X509TrustManager. Setup errors are logged and rethrown as
 * IllegalStateException, which propagates to the caller building the client.
 */
package net.renladex;

import android.util.Log;

import net.torranor.PinningData;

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

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import app.strings.NativeBridge;

public class SslPinning {

    private static final String TAG = "b";
    public static String getTag() {
        return TAG;
    };

    public static void applyPinning(final OkHttpClient.Builder clientBuilder, final PinningData pinningData) {
        // With no data, or pinning not required, the builder is left untouched: no pinner and no
        // custom socket factory.
        if (pinningData == null || !pinningData.isPinningRequired()) {
            return;
        }

        CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();

        for (String url : pinningData.getUrlsToPin()) {
            pinnerBuilder.add(url, pinningData.getCertificatesForUrl(url));
        }
        clientBuilder.certificatePinner(pinnerBuilder.build());

        try {
            final PinningSocketFactory sslSocketFactory = new PinningSocketFactory();

            // OkHttp takes the trust manager together with the factory. A second default trust
            // manager is created here, apart from the one inside the factory's SSLContext, but
            // both come from the default TrustManagerFactory.
            clientBuilder.sslSocketFactory(sslSocketFactory, sslSocketFactory.createDefaultTrustManager());
        } catch (final KeyManagementException | NoSuchAlgorithmException | IllegalStateException exception) {

            Log.d(getTag(), NativeBridge.a(995), exception);

            throw new IllegalStateException(exception);
        }
    }

    /**
     * Delegates all socket creation to an SSLContext's factory and passes each socket through
     * enableTls; cipher suite queries go straight to the delegate.
     */
    private static class PinningSocketFactory extends SSLSocketFactory {

        private SSLSocketFactory delegate;

        public PinningSocketFactory()
                throws KeyManagementException, NoSuchAlgorithmException {

            SSLContext context = SSLContext.getInstance(NativeBridge.a(12570));
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // makes the context use its default source of randomness.
            context.init(
                    null,
                    new TrustManager[]{ createDefaultTrustManager() },
                    null
            );

            delegate = context.getSocketFactory();
        }

        private Socket enableTls(Socket socket) {
            // Null and non-SSL sockets are returned unchanged. setEnabledProtocols throws
            // IllegalArgumentException if the platform does not support one of the two names.
            if (socket != null && (socket instanceof SSLSocket)) {
                ((SSLSocket) socket).setEnabledProtocols(new String[] {NativeBridge.a(12571), NativeBridge.a(12572)});
            }

            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(
                Socket socket,
                String host,
                int port,
                boolean autoClose
        ) throws IOException {

            Socket ss = delegate.createSocket(socket, host, port, autoClose);

            return enableTls(ss);
        }

        @Override
        public Socket createSocket(
                String host,
                int port
        ) throws IOException {

            Socket ss = delegate.createSocket(host, port);

            return enableTls(ss);
        }

        @Override
        public Socket createSocket(
                String host,
                int port,
                InetAddress localHost,
                int localPort
        ) throws IOException {

            Socket ss = delegate.createSocket(host, port, localHost, localPort);

            return enableTls(ss);
        }

        @Override
        public Socket createSocket(
                InetAddress host,
                int port
        ) throws IOException {

            Socket ss = delegate.createSocket(host, port);

            return enableTls(ss);
        }

        @Override
        public Socket createSocket(
                InetAddress address,
                int port,
                InetAddress localAddress,
                int localPort
        ) throws IOException {

            Socket ss = delegate.createSocket(address, port, localAddress, localPort);

            return enableTls(ss);
        }

        /**
         * init with a null KeyStore loads the platform's default trust anchors. Exactly one
         * X509TrustManager is required, or an IllegalStateException lists what was found. A
         * GeneralSecurityException is logged and also becomes IllegalStateException, which
         * applyPinning catches.
         */
        public X509TrustManager createDefaultTrustManager()
                throws IllegalStateException {

            try {
                final TrustManagerFactory factory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm()
                );
                factory.init((KeyStore) null);

                final TrustManager[] managers = factory.getTrustManagers();
                if (managers.length != 1 || !(managers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException(NativeBridge.a(12573) + Arrays.toString(managers));
                }

                return (X509TrustManager) managers[0];
            } catch (final GeneralSecurityException exception) {

                Log.d(getTag(), exception.getMessage(), exception);

                throw new IllegalStateException(NativeBridge.a(12574));
            }
        }
    }
}
