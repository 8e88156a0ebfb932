package com.cyvaren.kmc.ken.engines.data;

import app.strings.NativeBridge;
import org.apache.commons.lang3.StringUtils;

/**
 * Encapsulates the NFC tag settings and associated callbacks.
 */
public class NFCTagParameters {
    private final String idNumber;
    private final String dateOfBirth;
    private final String expirationDate;
    private final INFCTagDetectedListener tagDetectedListener;
    private final INFCTagReadListener tagReadListener;

    public NFCTagParameters(final String idNumber,
                            final String dateOfBirth,
                            final String expirationDate,
                            final INFCTagReadListener tagReadListener,
                            final INFCTagDetectedListener tagDetectedListener) {
        // The detected listener is deliberately not checked, so it may be null while the read
        // listener is required.
        if (StringUtils.isBlank(idNumber)
                || StringUtils.isBlank(dateOfBirth)
                || StringUtils.isBlank(expirationDate)
                || (tagReadListener == null)) {
            // The fully qualified name keeps this from resolving to
            // java.lang.IllegalArgumentException.
            throw new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException(NativeBridge.a(5601));
        }

        // ID numbers shorter than 9 characters are padded up to 9
        if (idNumber.length() < 9) {
            // getIdNumber returns this padded 9-character value, not the caller's original string.
            this.idNumber = StringUtils.rightPad(idNumber, 9, NativeBridge.a(5600));
        } else {
            // IDs of 9 or more characters are kept unchanged, never truncated.
            this.idNumber = idNumber;
        }
        this.dateOfBirth = dateOfBirth;
        this.expirationDate = expirationDate;
        this.tagReadListener = tagReadListener;
        this.tagDetectedListener = tagDetectedListener;
    }

    /**
     * Gets the date of birth.
     *
     * @return Date of birth.
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Gets the expiration date.
     *
     * @return Expiration date.
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * Gets the ID number.
     *
     * @return ID number.
     */
    public String getIdNumber() {
        return idNumber;
    }

    /**
     * Gets the tag detected listener.
     *
     * @return Tag detected listener.
     */
    public INFCTagDetectedListener getTagDetectedListener() {
        // May return null, because the constructor accepts a null detected listener.
        return tagDetectedListener;
    }

    /**
     * Gets the tag read listener.
     *
     * @return Tag read listener.
     */
    public INFCTagReadListener getTagReadListener() {
        return tagReadListener;
    }
}
