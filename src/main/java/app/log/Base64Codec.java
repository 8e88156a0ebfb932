/*
 * Standard Base64 encoder and decoder using 'A'-'Z', 'a'-'z', '0'-'9', '+', '/' and '=' padding.
 * Both directions rest on two static tables filled once in the static initializer. ALPHABET maps
 * 6-bit values to characters, and DECODE_TABLE maps ASCII characters back, holding -1 for
 * characters outside the alphabet. encode wraps output into 76-char lines through encodeLines,
 * which feeds 57-byte blocks to encodeBlock. decode drops whitespace and hands the rest to
 * decodeBlock, which rejects bad lengths and bad characters with IllegalArgumentException.
 */
package app.log;

import app.strings.NativeBridge;

public abstract class Base64Codec {
    /**
     * Appended after every encoded line, including the last one.
     */
    private static final String lineSeparator = System.getProperty(NativeBridge.a(3937));
    private static final char[] ALPHABET = new char[64];
    private static final byte[] DECODE_TABLE;

    static {
        // Alphabet: A-Z, a-z, 0-9, '+', '/'
        int i = 0;
        int pos = 0;
        char upper = 65;
        while (upper <= 'Z') {
            ALPHABET[pos] = upper;
            upper = (char) (upper + 1);
            pos++;
        }
        char lower = 97;
        while (lower <= 'z') {
            ALPHABET[pos] = lower;
            lower = (char) (lower + 1);
            pos++;
        }
        char digit = 48;
        while (digit <= '9') {
            ALPHABET[pos] = digit;
            digit = (char) (digit + 1);
            pos++;
        }
        ALPHABET[pos] = '+';
        ALPHABET[pos + 1] = '/';
        // Has only ASCII-sized indexes, which is why decodeBlock rejects chars above 127 before
        // looking them up.
        DECODE_TABLE = new byte[128];
        for (int j = 0; j < DECODE_TABLE.length; j++) {
            DECODE_TABLE[j] = -1;
        }
        while (i < 64) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
            i++;
        }
    }

    public static String encode(byte[] in) {
        return encodeLines(in, 0, in.length, 76, lineSeparator);
    }

    public static String encodeLines(byte[] in, int iOff, int iLen, int lineLen, String separator) {
        // Input bytes per line: 76 * 3 / 4 = 57 bytes, which encode to exactly 76 chars. A lineLen
        // of 1 or less gives 0 and throws below.
        int blockLen = (lineLen * 3) / 4;
        if (blockLen > 0) {
            // Capacity is 4 chars per started 3-byte group plus one separator per started block,
            // so the builder never needs to grow.
            StringBuilder sBuf = new StringBuilder(((((iLen + 2) / 3) * 4) + (((iLen + blockLen) - 1) / blockLen) * separator.length()));
            int ip = 0;
            while (ip < iLen) {
                int l = Math.min(iLen - ip, blockLen);
                sBuf.append(encodeBlock(in, iOff + ip, l));
                sBuf.append(separator);
                ip += l;
            }
            return sBuf.toString();
        }
        throw new IllegalArgumentException();
    }

    public static char[] encodeBlock(byte[] in, int iOff, int iLen) {
        // number of output characters without '=' padding
        int oLen = ((iLen * 4) + 2) / 3;
        // The array is always a multiple of 4, and slots at or past oLen become '='. For iLen 1,
        // oLen is 2 and the array length is 4, giving two characters and then '=='.
        char[] out = new char[(((iLen + 2) / 3) * 4)];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++] & 255;
            // Missing trailing bytes count as 0; the slots they would fill are turned into padding
            // below.
            int i1 = ip < iEnd ? in[ip++] & 255 : 0;
            int i2 = ip < iEnd ? in[ip++] & 255 : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 15) << 2) | (i2 >>> 6);
            int o3 = i2 & 63;
            out[op++] = ALPHABET[o0];
            out[op++] = ALPHABET[o1];
            out[op] = op < oLen ? ALPHABET[o2] : '=';
            op++;
            out[op] = op < oLen ? ALPHABET[o3] : '=';
            op++;
        }
        return out;
    }

    public static byte[] decode(String in) {
        char[] buf = new char[in.length()];
        int iLen = 0;
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            // Skips space, CR, LF and tab, so the line-wrapped output of encode decodes directly.
            if (!(c == ' ' || c == 13 || c == 10 || c == 9)) {
                buf[iLen] = c;
                iLen++;
            }
        }
        return decodeBlock(buf, 0, iLen);
    }

    public static byte[] decodeBlock(char[] in, int iOff, int iLen) {
        // The length, padding included, must be a multiple of 4; otherwise the method throws at
        // the end.
        if (iLen % 4 == 0) {
            while (iLen > 0 && in[iOff + iLen + -1] == '=') {
                iLen--;
            }
            // Sized after stripping '=': for 'TQ==' two chars remain, and 2 * 3 / 4 = 1 output
            // byte.
            byte[] out = new byte[((iLen * 3) / 4)];
            int ip = iOff;
            int iEnd = iOff + iLen;
            int op = 0;
            while (ip < iEnd) {
                char i0 = in[ip++];
                char i1 = in[ip++];
                // A missing third or fourth char counts as 'A' (value 0); the out.length checks
                // below drop the bytes it would produce.
                char i2 = ip < iEnd ? in[ip++] : 'A';
                char i3 = ip < iEnd ? in[ip++] : 'A';
                // Checked first because DECODE_TABLE has only 128 entries and a larger char would
                // index past it.
                if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                    throw new IllegalArgumentException(NativeBridge.a(3938));
                }
                byte b0 = DECODE_TABLE[i0];
                byte b1 = DECODE_TABLE[i1];
                byte b2 = DECODE_TABLE[i2];
                byte b3 = DECODE_TABLE[i3];
                if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                    throw new IllegalArgumentException(NativeBridge.a(3938));
                }
                int o0 = (b0 << 2) | (b1 >>> 4);
                int o1 = ((b1 & 15) << 4) | (b2 >>> 2);
                int o2 = ((b2 & 3) << 6) | b3;
                out[op++] = (byte) o0;
                if (op < out.length) {
                    out[op++] = (byte) o1;
                }
                if (op < out.length) {
                    out[op++] = (byte) o2;
                }
            }
            return out;
        }
        throw new IllegalArgumentException(NativeBridge.a(3939));
    }
}
