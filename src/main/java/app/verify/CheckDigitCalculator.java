package app.verify;

import app.log.AppLogFacade;

import java.math.BigInteger;

import app.strings.NativeBridge;

public class CheckDigitCalculator {

    /**
     * Calculates the two check digits for the account number in the first argument and the blz
     * in the second argument. The account number is padded to ten characters, merged with the
     * blz into one number, and the check digits are computed from its remainder.
     *
     * @param number account number as string
     * @param blz    blz as string
     * @return the check digits followed by blz and account number, or null if something got wrong
     */
    public static String computeCheckDigit(String number, String blz) {
        // number must not be null, since length() is called on it outside the try.
        String finalAccountNumber = number;

        // Numbers shorter than ten characters get string 2257 prepended once per missing
        // character. For example, a seven-character number gets it three times. Longer numbers are
        // used unchanged.
        if (finalAccountNumber.length() < 10) {
            for (int i = 0, numZeros = 10 - finalAccountNumber.length(); i < numZeros; i++) {
                finalAccountNumber = NativeBridge.getString(2257) + finalAccountNumber;
            }
        }
        String longNumber = blz + finalAccountNumber + NativeBridge.getString(2258);

        // A non-numeric blz or account number makes the BigInteger constructor throw. That lands
        // in the catch below and yields null.
        try {
            long theTwoDigits;
            BigInteger bigLong = new BigInteger(longNumber);
            BigInteger moduloL = new BigInteger(NativeBridge.getString(2259));

            // The check value is 98 minus the remainder. For example, a remainder of 90 gives 8.
            theTwoDigits = 98L - bigLong.remainder(moduloL).longValue();

            // Values below ten and values of ten or more take different prefixes.
            if (theTwoDigits < 10) {
                longNumber = NativeBridge.getString(2260)
                        + theTwoDigits + blz + finalAccountNumber;
            } else {
                longNumber = NativeBridge.getString(2261)
                        + theTwoDigits + blz + finalAccountNumber;
            }
            AppLogFacade.logVerbose(NativeBridge.getString(2262), longNumber);

            return longNumber;
        } catch (Exception iae) {
            String errorString = iae.toString();
            AppLogFacade.logVerbose(NativeBridge.getString(2263), errorString);
            return null;
        }
    }

}
