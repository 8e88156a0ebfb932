/*
 * Computes a keyed hash of data under key as lowercase text, reading the algorithm, encoding and
 * output format from NativeBridge on each call; any failure is logged and yields null.
 */
package app.log;

import java.math.BigInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.strings.NativeBridge;

public class MacUtils {

    public static String computeMac(String data, String key) {
        String algorithm = NativeBridge.get(7131);
        String encoding = NativeBridge.get(7132);

        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(encoding), algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);

            byte[] hash = mac.doFinal(data.getBytes(encoding));
            // Signum 1 reads the hash bytes as a non-negative number, so the formatted text never
            // carries a minus sign.
            return String.format(NativeBridge.get(7133), new BigInteger(1, hash)).toLowerCase();
        } catch (Exception e) {
            AppLogFacade.logErrorWithCause(NativeBridge.get(7134), NativeBridge.get(7135), e);
        }

        return null;
    }
}
