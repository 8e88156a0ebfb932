/*
 * Hardens SecureRandom on older Android releases. initSecureRandom first seeds a platform
 * generator reflectively on API 16 to 18 and checks a second reflective call. It then, on API 18
 * and below, puts FileSeedRandomProvider first among the providers and verifies that both new
 * SecureRandom() and getInstance resolve to it. Seeds are built from time, process identity and a
 * build fingerprint. FileSeedRandomSpi writes each seed to one file and reads random bytes back
 * from it, through streams shared by every instance.
 */
package app.dialog.messages;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

import app.strings.NativeBridge;

public final class SecureRandomFix {
    /**
     * Computed once, on the first seed built, and appended unchanged to every seed, so only the
     * time and process fields differ between seeds.
     */
    private static final class Fingerprint {
        /**
         * Class-holder initialization runs buildFingerprintBytes once, on the first access, and
         * the JVM's class-init locking makes concurrent first seeds wait for that one result.
         */
        private static final byte[] seed = buildFingerprintBytes();
    }

    private SecureRandomFix() {
    }

    public static byte[] generateSeed() {
        return buildSeedBytes();
    }

    public static void initSecureRandom() {
        // The legacy generator is seeded before the provider is registered, and either step throws
        // SecurityException when its check fails.
        seedLegacyPrng();
        registerSecureProvider();
    }

    // Only on API 16 to 18: seeds via reflection and verifies the result of a second reflective call.
    private static void seedLegacyPrng() throws SecurityException {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (sdkInt >= 16 && sdkInt <= 18) {
            try {
                Class clang = Class.forName(NativeBridge.getString(7402));
                // A static method is invoked with a fresh seed; any reflective failure is rethrown
                // as SecurityException.
                clang.getMethod(NativeBridge.getString(7403), byte[].class).invoke((Object) null, new Object[]{buildSeedBytes()});
            } catch (Exception ex) {
                throw new SecurityException(NativeBridge.getString(7408), ex);
            }

            try {
                Class<?> clazz = Class.forName(NativeBridge.getString(7404));
                Method method = clazz.getMethod(NativeBridge.getString(7405), String.class, long.class);
                Object[] args = new Object[]{NativeBridge.getString(7406), (long) 1024};
                int type = (Integer) method.invoke(null, args);
                // Any return value other than 1024 is turned into an IOException, which the catch
                // below rewraps as SecurityException.
                if (type != 1024) {
                    throw new IOException(NativeBridge.getString(7407) + type);
                }
            } catch (Exception ex) {
                throw new SecurityException(NativeBridge.getString(7408), ex);
            }
        }
    }

    private static byte[] buildSeedBytes() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteArrayOutputStream);
            // The layout is fixed: 8 bytes of wall-clock millis, 8 bytes of nanoTime, 4 bytes of
            // pid and 4 bytes of uid make a 24-byte header, followed by the fingerprint bytes.
            out.writeLong(System.currentTimeMillis());
            out.writeLong(System.nanoTime());
            out.writeInt(android.os.Process.myPid());
            out.writeInt(android.os.Process.myUid());
            out.write(Fingerprint.seed);
            out.close();

            return byteArrayOutputStream.toByteArray();
        } catch (IOException eio) {
            // DataOutputStream over an in-memory buffer should not raise IOException, but any that
            // does becomes SecurityException.
            throw new SecurityException(NativeBridge.getString(7409), eio);
        }
    }

    private static byte[] buildFingerprintBytes() {
        StringBuilder sb = new StringBuilder();
        String fingerprint = Build.FINGERPRINT;
        // Null parts are skipped, so with both parts absent the fingerprint is an empty byte array
        // and seeds are just the 24-byte header.
        if (fingerprint != null) {
            sb.append(fingerprint);
        }

        String buildProperty = readBuildProperty();
        if (buildProperty != null) {
            sb.append(buildProperty);
        }

        try {
            return sb.toString().getBytes(NativeBridge.getString(7410));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(NativeBridge.getString(7411));
        }
    }

    private static String readBuildProperty() {
        String value = null;
        try {
            Field field = Build.class.getField(NativeBridge.getString(7412));
            // Any failure, whether a missing field, an access error or a value that is not a
            // String, leaves the value null, and the fingerprint then omits it.
            value = (String) field.get(null);
        } catch (Exception e) {
        }
        return value;
    }

    private static void registerSecureProvider() throws SecurityException {
        // Greater than JELLY_BEAN_MR2 means API 19 and up, where nothing is installed.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) return;

        Provider[] providers = Security.getProviders(NativeBridge.getString(7413));
        if (providers == null || providers.length < 1
                || !FileSeedRandomProvider.class.equals(providers[0].getClass())) {
            // Position 1 is the highest priority, so default SecureRandom construction picks this
            // provider first.
            Security.insertProviderAt(new FileSeedRandomProvider(), 1);
        }

        SecureRandom random = new SecureRandom();
        // Both the default constructor and the named-algorithm lookup must resolve to this
        // provider; otherwise registration is treated as failed.
        if (!FileSeedRandomProvider.class.equals(random.getProvider().getClass())) {
            throw new SecurityException(NativeBridge.getString(7417) + random.getProvider().getClass());
        }

        SecureRandom testRandom;
        try {
            testRandom = SecureRandom.getInstance(NativeBridge.getString(7414));
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException(NativeBridge.getString(7416), e);
        }

        if (!FileSeedRandomProvider.class.equals(testRandom.getProvider().getClass())) {
            throw new SecurityException(NativeBridge.getString(7415) + testRandom.getProvider().getClass());
        }
    }

    public static class FileSeedRandomSpi extends SecureRandomSpi {

        /**
         * The file and both streams are static, so all instances read from and write to the same
         * file.
         */
        private static final File seedFile = new File(NativeBridge.getString(16493));
        private static final Object lock = new Object();
        private static DataInputStream randomInput;
        private static OutputStream randomOutput;
        /**
         * Tracked per instance, so each new instance writes one seed to the file before its first
         * read.
         */
        private boolean seeded;

        private DataInputStream openInput() {
            synchronized (lock) {
                // Streams are opened lazily under the shared lock, so only one of each is ever
                // created.
                if (randomInput == null) {
                    try {
                        randomInput = new DataInputStream(new FileInputStream(seedFile));
                    } catch (IOException ex) {
                        throw new SecurityException(NativeBridge.getString(16494) + seedFile + NativeBridge.getString(16495), ex);
                    }
                }
                return randomInput;
            }
        }

        private OutputStream openOutput() throws IOException {
            synchronized (lock) {
                if (randomOutput == null) {
                    randomOutput = new FileOutputStream(seedFile);
                }
                return randomOutput;
            }
        }

        @Override
        public byte[] engineGenerateSeed(int length) {
            byte[] b = new byte[length];
            // A seed request is served from the same random stream as ordinary output.
            engineNextBytes(b);
            return b;
        }

        @Override
        public void engineNextBytes(byte[] bytes) {
            if (!seeded) {
                engineSetSeed(SecureRandomFix.generateSeed());
            }
            try {
                DataInputStream input;
                synchronized (lock) {
                    input = openInput();
                }
                synchronized (input) {
                    // readFully blocks until the array is filled and throws EOFException if the
                    // stream ends first. Locking on the stream keeps concurrent readers from
                    // interleaving partial reads.
                    input.readFully(bytes);
                }
            } catch (IOException ex) {
                throw new SecurityException(NativeBridge.getString(16496) + seedFile, ex);
            }
        }

        @Override
        public void engineSetSeed(byte[] bytes) {
            try {
                OutputStream out;
                synchronized (lock) {
                    out = openOutput();
                }
                out.write(bytes);
                out.flush();
            } catch (IOException ioe) {
                // A failed seed write is only logged and does not stop later reads.
                Log.w(SecureRandomFix.class.getSimpleName(), NativeBridge.getString(16497) + seedFile);
            } finally {
                // Set in finally, so a failed write is not retried on the next read.
                seeded = true;
            }
        }
    }

    private static class FileSeedRandomProvider extends Provider {

        public FileSeedRandomProvider() {
            super(NativeBridge.getString(16568), 1.0, NativeBridge.getString(16569));
            String className = FileSeedRandomSpi.class.getName();
            // Maps a service key to the SPI class name and adds one more key/value attribute to
            // the provider.
            put(NativeBridge.getString(16570), className);
            put(NativeBridge.getString(16571), NativeBridge.getString(16572));
        }
    }
}
