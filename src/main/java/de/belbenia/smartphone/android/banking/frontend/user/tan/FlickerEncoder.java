package de.belbenia.smartphone.android.banking.frontend.user.tan;

import de.belbenia.smartphone.android.banking.model.TanChallenge;

import app.strings.NativeBridge;

/**
 * Encodes the flicker challenge of a TAN challenge into the bytes drawn by the flicker view.
 */
public final class FlickerEncoder
{
    // Tells if the challenge string was given in the ZKA format
    private static boolean zkaStandard = false;

    private static int encodeText(String str, int sum, StringBuilder result)
    {
        int len = str.length();
        if (len == 0)
        {
            return sum;
        }

        for (int i = 0; i < len; ++i)
        {
            // Characters not listed keep their UTF-16 value, and only the low 8 bits survive the
            // (byte) cast in encodeChallenge.
            int c = str.charAt(i);

            switch (c)
            {
                case '£':
                    c = 0x5e;
                    break;
                case 'ä':
                    c = 0x7b;
                    break;
                case 'Ä':
                    c = 0x5b;
                    break;
                case 'ö':
                    c = 0x7c;
                    break;
                case 'Ö':
                    c = 0x5c;
                    break;
                case 'ü':
                    c = 0x7d;
                    break;
                case 'Ü':
                    c = 0x5d;
                    break;
                case 'ß':
                    c = 0x7e;
                    break;
                case '€':
                    c = 0x24;
                    break;
            }

            // Every output byte enters the Luhn sum, in output order.
            sum = FlickerEncoder.addLuhnDigit(c, sum);

            result.append((char) c);
        }

        return sum;
    }

    /**
     * Check for using ZKA-Standard.
     * 
     * @return true if the last challenge was given in the ZKA format, otherwise false
     */
    public static boolean isZkaFormat()
    {
        // The flag is static and set by every encodeChallenge call, so it reflects only the latest
        // challenge.
        return FlickerEncoder.zkaStandard;
    }

    private static int encodeSegment(String str, boolean extFmt, int sum, boolean type, StringBuilder result)
    {
        if (str.length() == 0)
        {
            return sum;
        }

        int desc = 0;
        StringBuilder inside = new StringBuilder();

        if (FlickerEncoder.hasNonDigit(str))
        {
            sum = FlickerEncoder.encodeText(str, sum, inside);
            // Example descriptor: 5 text bytes give 0x40 | 5 = 0x45 in extended format, or 0x15
            // otherwise. Packed digits carry no flag.
            desc = (extFmt) ? 0x40 : 0x10;
        }
        else
        {
            sum = FlickerEncoder.packDigits(str, sum, inside);
        }

        int len = inside.length();

        desc |= len;

        // Descriptors never enter the Luhn sum; only data bytes and the 0x01 control byte do.
        if (type && extFmt)
        {
            // first segment in extended format: flagged descriptor, control byte 0x01, data
            desc |= 0x80;
            result.append((char) desc);
            result.append((char) 0x01);
            result.append(inside);

            sum = FlickerEncoder.addLuhnDigit(0x01, sum);
        }
        else
        {
            // descriptor followed by data
            result.append((char) desc);
            result.append(inside);
        }

        return sum;
    }

    private static int readSegment(String str, int offset, int limit, StringBuilder segment)
    {
        // Example: "05ABCDE" at offset 0 yields "ABCDE" and returns 7. With fewer than two
        // characters left, the offset comes back unchanged and the segment stays empty.
        int n = 2; // length prefix has 2 digits

        if (offset + n > limit)
        {
            return offset;
        }

        String num = str.substring(offset, offset + n);

        int len = Integer.parseInt(num) + n;

        segment.append(str.substring(n + offset, offset + len));

        return offset + len;
    }

    private static int addLuhnDigit(int value, int sum)
    {
        // The upper nibble counts as is; the lower nibble is doubled and its digits summed.
        // Example 0x37: 3 + (1 + 4) = 8.
        int hi = ((value & ~0x0f) >> 4);
        int lo = (value & 0x0f) * 2;

        return sum + hi + (lo / 10) + (lo % 10);
    }

    private static boolean hasNonDigit(String str)
    {
        int len = str.length();

        for (int i = 0; i < len; ++i)
        {
            int ch = (int) str.charAt(i);

            if (ch < 0x30 || ch > 0x39)
                return true;
        }

        return false;
    }

    private static int packDigits(String str, int sum, StringBuilder result)
    {
        int len = str.length();

        if (len == 0)
        {
            return sum;
        }

        // Example: "12345" packs to 0x12 0x34 0x5F. Only digit strings reach here, because
        // encodeSegment checks hasNonDigit first.
        for (int i = 0; i < len; i += 2)
        {
            // hi
            int val = ((int) str.charAt(i) & 0x0f) << 4;

            // lo, padded with 0x0f for an odd number of digits
            val += (i == len - 1) ? 0x0f : ((int) str.charAt(i + 1) & 0x0f);

            sum = FlickerEncoder.addLuhnDigit(val, sum);

            result.append((char) val);
        }

        return sum;
    }

    /**
     * Encodes the flicker challenge of the given TAN challenge. Without ZKA version the hex digits
     * of the challenge are returned pairwise swapped; otherwise the segments of the challenge are
     * packed together with length byte and checksums.
     * 
     * @param challenge
     *            TAN challenge
     * @return the encoded bytes, or null if the length given in the challenge does not match
     */
    public static byte[] encodeChallenge(TanChallenge challenge)
    {
        String input = challenge.getFlickerChallenge();

        int optic_FlikYorder = 0;

        String zkaState = challenge.getZkaVersion();

        if (zkaState == null)
        {
            FlickerEncoder.zkaStandard = false;

            // The first two hex digits give n, and (n + 1) * 2 characters are read. The result
            // therefore has at least two bytes, each holding one nibble 0-15. Example: "03..."
            // reads 8 characters.
            optic_FlikYorder = (Integer.parseInt(input.substring(0, 2), 16) + 1) * 2;

            byte[] result = new byte[optic_FlikYorder];

            // swap digits, e.g. 12 -> 21
            for (int i = 0; i < optic_FlikYorder; i += 2)
            {
                result[i] = (byte) Character.digit(input.charAt(i + 1), 16);
                result[i + 1] = (byte) Character.digit(input.charAt(i), 16);
            }

            return result;
        }

        // use zka format:
        FlickerEncoder.zkaStandard = true;

        boolean extFmt = NativeBridge.decode(9963).equals(zkaState);

        int pos = 0, challengeLen = input.length();

        // get challenge data length with subsequent index
        pos += ((extFmt) ? 3 : 2);

        String countStr = input.substring(0, pos);

        // The decimal total-length prefix plus its own width must equal the input length. Example:
        // prefix "18" needs 20 characters.
        int count = Integer.parseInt(countStr) + pos;

        if (count != challengeLen)
        {
            // input challenge is invalid
            return null;
        }

        // read length of the first segment; remove flag bit
        int len = 2;
        countStr = input.substring(pos, pos + len);
        pos += len;

        // Only the hex form can reach 0x80, since two decimal digits end at 99. With the flag set,
        // two more characters are skipped before the data. Example: "85" gives length 5.
        count = Integer.parseInt(countStr, (extFmt) ? 0x10 : 10);
        if ((count & 0x80) != 0)
        {
            count &= 0x7f;
            pos += 2;
        }

        StringBuilder result = new StringBuilder();

        // handle first segment
        int checksum = FlickerEncoder.encodeSegment(input.substring(pos, pos + count), extFmt, 0, true, result);

        pos = pos + count;

        // handle the following three segments
        StringBuilder segment = new StringBuilder();
        // Three more segments follow. Missing ones at the end come back empty and add neither
        // bytes nor sum.
        for (int i = 0; i <= 2; i++, segment = new StringBuilder())
        {
            pos = FlickerEncoder.readSegment(input, pos, challengeLen, segment);
            checksum = FlickerEncoder.encodeSegment(segment.toString(), extFmt, checksum, false, result);
        }

        int finalLen = result.length();

        String finalOutput = new String(result);

        /* data packet: 0x00, 0xFF, LEN + 1, DATA[LEN], checksums */
        byte[] rawData = new byte[finalLen + 3 + 1];

        // rawData[0] keeps the array default 0.
        rawData[1] = (byte) 0xFF;

        rawData[2] = (byte) (finalLen + 1);

        // data starts after the three leading bytes
        int start = 3;

        byte problem = 0;

        for (int i = 0, index = start; i < finalLen; i++, index++)
        {
            rawData[index] = (byte) finalOutput.charAt(i);

            // & binds tighter than ^, so this is (high nibble) ^ (low nibble). The & 0xf after >>
            // drops sign extension of negative bytes.
            problem ^= (rawData[index] >> 4) & 0xf ^ rawData[index] & 0xf;
        }

        // XOR checksum also covers the length byte
        problem ^= (rawData[1] >> 4) & 0x0f ^ rawData[1] & 0x0f;
        // The 0xFF byte above adds F ^ F = 0, so only the data and the length byte change the XOR.
        problem ^= (rawData[2] >> 4) & 0x0f ^ rawData[2] & 0x0f;

        // Luhn checksum in the upper nibble, XOR checksum in the lower nibble
        checksum %= 10;
        // Luhn check digit: a sum of 23 gives 7, and a sum ending in 0 gives 0.
        checksum = (checksum != 0) ? (10 - checksum) : 0;

        rawData[rawData.length - 1] = (byte) (checksum << 4);
        // problem is 0-15 and the lower nibble is zero, so the add never carries. Example: 7 and
        // 0xA give 0x7A.
        rawData[rawData.length - 1] += problem;

        return rawData;
    }
}
