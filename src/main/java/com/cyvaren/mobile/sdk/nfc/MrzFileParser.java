/*
 * Parses a machine-readable zone record of type 0x61 into named strings and rebuilds them as an
 * IMRZResult. parseRecord, run from the superclass constructor, requires tag 0x5F1F and reads its
 * value. It picks a layout from the value's length, slices fixed byte ranges into strings stored
 * in values under decoded keys, and also stores the whole value as one string. getMrzResult reads
 * keys back out of values and passes them by position to MrzResult, which rewrites a decoded
 * substring in some fields and splits the names into surname and given names.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.kmc.ken.engines.data.IMRZResult;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;

import app.strings.NativeBridge;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;

public class MrzFileParser extends BaseDataFile {

    private static final String TAG = "n";

    /**
     * documentTypeFor maps the value length to one of these, and parseRecord runs the matching
     * slicing method.
     */
    private enum DocumentType {
        TD_1, TD_2, TD_3
    }

    /**
     * Created inside parseRecord instead of by an initializer. parseRecord runs from the
     * superclass constructor before this class's initializers, so an initializer here would
     * replace the parsed map with an empty one.
     */
    private HashMap<String, String> values;

    public MrzFileParser(byte[] data) {
        super(data, 0x61);
    }

    /**
     * Only lengths 0x5A (90) and 0x48 (72) select TD_1 and TD_2; every other length, including a
     * short or empty value, gives TD_3. Because parseTd3 reads up to index 87, any value under 88
     * bytes throws ArrayIndexOutOfBoundsException there.
     */
    private DocumentType documentTypeFor(int recordLength) {
        DocumentType documentType;
        if (recordLength == 0x5A) {
            documentType = DocumentType.TD_1;
        } else if (recordLength == 0x48) {
            documentType = DocumentType.TD_2;
        } else {
            documentType = DocumentType.TD_3;
        }
        return documentType;
    }

    private void parseTd1(byte[] mrzData) {
        // Ranges end exclusively on the 90-byte value, so 5–14 gives the nine bytes 5 through 13
        // as the document number.
        String data = NativeBridge.decode(20067);

        String doctype = new String(Arrays.copyOfRange(mrzData, 0, 2), Charset.forName(data));
        values.put(NativeBridge.decode(20068), doctype);

        String issuingStateCode = new String(Arrays.copyOfRange(mrzData, 2, 5), Charset.forName(data));
        values.put(NativeBridge.decode(20069), issuingStateCode);

        String documentNumber = new String(Arrays.copyOfRange(mrzData, 5, 14), Charset.forName(data));
        values.put(NativeBridge.decode(20070), documentNumber);

        String documentNumberCheckDigit = new String(Arrays.copyOfRange(mrzData, 14, 15), Charset.forName(data));
        values.put(NativeBridge.decode(20071), documentNumberCheckDigit);

        // When bytes 15–30 decode to a non-empty string, optional data is that string followed by
        // bytes 48–59, which are appended only if they also decode non-empty. The gap 30–48 holds
        // the birth date, gender, expiry date, nationality and two check digits read below.
        String optionalData = NativeBridge.decode(20072);
        if (new String(Arrays.copyOfRange(mrzData, 15, 30), Charset.forName(data)).isEmpty()) {
            if (!new String(Arrays.copyOfRange(mrzData, 48, 59), Charset.forName(data)).isEmpty()) {
                optionalData = optionalData + new String(Arrays.copyOfRange(mrzData, 48, 59), Charset.forName(data));
            }
        } else {
            optionalData = new String(Arrays.copyOfRange(mrzData, 15, 30), Charset.forName(data));
            if (!new String(Arrays.copyOfRange(mrzData, 48, 59), Charset.forName(data)).isEmpty()) {
                optionalData = optionalData + new String(Arrays.copyOfRange(mrzData, 48, 59), Charset.forName(data));
            }
        }
        values.put(NativeBridge.decode(20073), optionalData);

        String dateOfBirth = new String(Arrays.copyOfRange(mrzData, 30, 36), Charset.forName(data));
        values.put(NativeBridge.decode(20074), dateOfBirth);

        String dateOfBirthCheckDigit = new String(Arrays.copyOfRange(mrzData, 36, 37), Charset.forName(data));
        values.put(NativeBridge.decode(20075), dateOfBirthCheckDigit);

        String gender = new String(Arrays.copyOfRange(mrzData, 37, 38), Charset.forName(data));
        values.put(NativeBridge.decode(20076), gender);

        String dateOfExpiry = new String(Arrays.copyOfRange(mrzData, 38, 44), Charset.forName(data));
        values.put(NativeBridge.decode(20077), dateOfExpiry);

        String dateOfExpiryCheckDigit = new String(Arrays.copyOfRange(mrzData, 44, 45), Charset.forName(data));
        values.put(NativeBridge.decode(20078), dateOfExpiryCheckDigit);

        String nationalityCode = new String(Arrays.copyOfRange(mrzData, 45, 48), Charset.forName(data));
        values.put(NativeBridge.decode(20079), nationalityCode);

        // The composite check digit is at index 59, right after the second optional range, and
        // bytes 60 to the end (30 of them in a 90-byte value) form the last field.
        String compositeCheckDigit = new String(Arrays.copyOfRange(mrzData, 59, 60), Charset.forName(data));
        values.put(NativeBridge.decode(20080), compositeCheckDigit);

        String optionalData2 = new String(Arrays.copyOfRange(mrzData, 60, mrzData.length), Charset.forName(data));
        values.put(NativeBridge.decode(20081), optionalData2);
    }

    private void parseTd2(byte[] mrzData) {
        // Chosen only for a 72-byte value, so every range lies inside the array, the last being
        // the composite check digit at index 71.
        String data = NativeBridge.decode(20082);
        String doctype = new String(Arrays.copyOfRange(mrzData, 0, 2), Charset.forName(data));
        values.put(NativeBridge.decode(20083), doctype);

        String issuingStateCode = new String(Arrays.copyOfRange(mrzData, 2, 5), Charset.forName(data));
        values.put(NativeBridge.decode(20084), issuingStateCode);

        // The 31-byte name field, bytes 5–35, is stored whole without splitting.
        String name = new String(Arrays.copyOfRange(mrzData, 5, 36), Charset.forName(data));
        values.put(NativeBridge.decode(20085), name);

        String documentNumber = new String(Arrays.copyOfRange(mrzData, 36, 45), Charset.forName(data));
        values.put(NativeBridge.decode(20086), documentNumber);

        String documentNumberCheckDigit = new String(Arrays.copyOfRange(mrzData, 45, 46), Charset.forName(data));
        values.put(NativeBridge.decode(20087), documentNumberCheckDigit);

        String nationalityCode = new String(Arrays.copyOfRange(mrzData, 46, 49), Charset.forName(data));
        values.put(NativeBridge.decode(20088), nationalityCode);

        String dateOfBirth = new String(Arrays.copyOfRange(mrzData, 49, 55), Charset.forName(data));
        values.put(NativeBridge.decode(20089), dateOfBirth);

        String dateOfBirthCheckDigit = new String(Arrays.copyOfRange(mrzData, 55, 56), Charset.forName(data));
        values.put(NativeBridge.decode(20090), dateOfBirthCheckDigit);

        String gender = new String(Arrays.copyOfRange(mrzData, 56, 57), Charset.forName(data));
        values.put(NativeBridge.decode(20091), gender);

        String dateOfExpiry = new String(Arrays.copyOfRange(mrzData, 57, 63), Charset.forName(data));
        values.put(NativeBridge.decode(20092), dateOfExpiry);

        String dateOfExpiryCheckDigit = new String(Arrays.copyOfRange(mrzData, 63, 64), Charset.forName(data));
        values.put(NativeBridge.decode(20093), dateOfExpiryCheckDigit);

        // Optional data is the seven bytes 64–70.
        String optionalData = new String(Arrays.copyOfRange(mrzData, 64, 71), Charset.forName(data));
        values.put(NativeBridge.decode(20094), optionalData);

        String compositeCheckDigit = new String(Arrays.copyOfRange(mrzData, 71, 72), Charset.forName(data));
        values.put(NativeBridge.decode(20095), compositeCheckDigit);
    }

    private void parseTd3(byte[] mrzData) {
        // Needs at least 88 bytes because single-byte fields index the array directly up to index
        // 87; bytes beyond 87 appear only in the full string stored by parseRecord.
        String data = NativeBridge.decode(20096);

        String doctype = new String(Arrays.copyOfRange(mrzData, 0, 2), Charset.forName(data));
        values.put(NativeBridge.decode(20097), doctype);

        String issuingStateCode = new String(Arrays.copyOfRange(mrzData, 2, 5), Charset.forName(data));
        values.put(NativeBridge.decode(20098), issuingStateCode);

        // The name field spans 39 bytes, 5–43, and the document number starts right after it at
        // 44.
        String name = new String(Arrays.copyOfRange(mrzData, 5, 44), Charset.forName(data));
        values.put(NativeBridge.decode(20099), name);

        String documentNumber = new String(Arrays.copyOfRange(mrzData, 44, 53), Charset.forName(data));
        values.put(NativeBridge.decode(20100), documentNumber);

        String documentNumberCheckDigit = new String(new byte[]{mrzData[53]}, Charset.forName(data));
        values.put(NativeBridge.decode(20101), documentNumberCheckDigit);

        String nationalityCode = new String(Arrays.copyOfRange(mrzData, 54, 57), Charset.forName(data));
        values.put(NativeBridge.decode(20102), nationalityCode);

        String dateOfBirth = new String(Arrays.copyOfRange(mrzData, 57, 63), Charset.forName(data));
        values.put(NativeBridge.decode(20103), dateOfBirth);

        String dateOfBirthCheckDigit = new String(new byte[]{mrzData[63]}, Charset.forName(data));
        values.put(NativeBridge.decode(20104), dateOfBirthCheckDigit);

        String gender = new String(new byte[]{mrzData[64]}, Charset.forName(data));
        values.put(NativeBridge.decode(20105), gender);

        String dateOfExpiry = new String(Arrays.copyOfRange(mrzData, 65, 71), Charset.forName(data));
        values.put(NativeBridge.decode(20106), dateOfExpiry);

        String dateOfExpiryCheckDigit = new String(new byte[]{mrzData[71]}, Charset.forName(data));
        values.put(NativeBridge.decode(20107), dateOfExpiryCheckDigit);

        // Fourteen bytes of optional data, 72–85, precede their own check digit at 86 and the
        // composite check digit at 87.
        String optionalData = new String(Arrays.copyOfRange(mrzData, 72, 86), Charset.forName(data));
        values.put(NativeBridge.decode(20108), optionalData);

        String optionalDataCheckDigit = new String(new byte[]{mrzData[86]}, Charset.forName(data));
        values.put(NativeBridge.decode(20109), optionalDataCheckDigit);

        String compositeCheckDigit = new String(new byte[]{mrzData[87]}, Charset.forName(data));
        values.put(NativeBridge.decode(20110), compositeCheckDigit);
    }

    @Override
    public void parseRecord() {
        values = new HashMap<>();
        // Position is right after the outer length, so this is the first tag inside the record;
        // anything other than 0x5F1F is logged and thrown.
        int recordTag = readTag();
        if (recordTag != 0x5F1F) {
            String message = NativeBridge.decode(20113);
            Logger.e(TAG, message);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(message));
        }
        byte[] mrzData = readValue();
        // The value's byte count alone chooses the layout; its content is not inspected.
        DocumentType documentType = documentTypeFor(mrzData.length);
        switch (documentType) {
            case TD_1:
                parseTd1(mrzData);
                break;
            case TD_2:
                parseTd2(mrzData);
                break;
            default:
                parseTd3(mrzData);
                break;
        }
        // The whole value, including bytes that no layout slices, is also kept as one string in
        // the charset named by its own decoded string.
        String mrz = new String(mrzData, Charset.forName(NativeBridge.decode(20111)));
        values.put(NativeBridge.decode(20112), mrz);
    }

    /**
     * Holder returned by getMrzResult; the constructor adjusts some strings once, and the getters
     * return them unchanged.
     */
    private static class MrzResult implements IMRZResult {
        private String dateOfBirth;
        private String dateOfExpiry;
        private String documentCode;
        private String documentNumber;
        private String gender;
        private String issuingStateCode;
        private String mrz;
        private String nationalityCode;
        private String personalNumber;
        private String givenNames;
        private String surname;
        private String checkDigits;
        private String optionalData;
        private String optionalData2;

        public MrzResult(String mrz, String documentCode, String issuingStateCode,
                         String documentNumber, String personalNumber, String checkDigits, String gender,
                         String name, String names, String nationalityCode, String dateOfBirth, String optionalData,
                         String dateOfExpiry, String optionalData2) {
            this.mrz = mrz;
            // String.replace swaps every literal occurrence of target, with no regex, in document
            // code, document number and personal number. These three and names are dereferenced,
            // so a null for any of them throws NullPointerException, while the rest are stored as
            // given.
            String replacement = NativeBridge.decode(9860);
            String target = NativeBridge.decode(9861);
            this.documentCode = documentCode.replace(target, replacement);
            this.issuingStateCode = issuingStateCode;
            this.documentNumber = documentNumber.replace(target, replacement);
            this.personalNumber = personalNumber.replace(target, replacement);
            this.checkDigits = checkDigits;
            this.gender = gender;
            // String.split treats the decoded separator as a regular expression and drops trailing
            // empty pieces. The first piece becomes the surname and the second the given names,
            // and a names value that yields a single piece makes namesSplit[1] throw
            // ArrayIndexOutOfBoundsException.
            String namesSplit[] = names.split(NativeBridge.decode(9862));
            String firstNames = namesSplit[1];
            String nameReplacement = NativeBridge.decode(9863);
            this.givenNames = firstNames.replace(target, nameReplacement);
            this.surname = namesSplit[0].replace(target, nameReplacement);
            this.nationalityCode = nationalityCode;
            this.dateOfBirth = dateOfBirth;
            this.optionalData = optionalData;
            this.dateOfExpiry = dateOfExpiry;
            this.optionalData2 = optionalData2;
        }

        @Override
        public String getDateOfBirth() {
            return dateOfBirth;
        }

        @Override
        public String getDateOfExpiry() {
            return dateOfExpiry;
        }

        @Override
        public String getDocumentCode() {
            return documentCode;
        }

        @Override
        public String getDocumentNumber() {
            return documentNumber;
        }

        @Override
        public String getGender() {
            return gender;
        }

        @Override
        public String getGivenNames() {
            return givenNames;
        }

        @Override
        public String getIssuingStateCode() {
            return issuingStateCode;
        }

        @Override
        public String getMRZ() {
            return mrz;
        }

        @Override
        public String getNationalityCode() {
            return nationalityCode;
        }

        @Override
        public String getPersonalNumber() {
            return personalNumber;
        }

        @Override
        public String getSurname() {
            return surname;
        }
    }

    /**
     * Arguments go to MrzResult by position; namesKey is decoded once and its value passed as both
     * name and names. values is filled during construction, so this can be called any time
     * afterwards and builds a fresh MrzResult each time.
     */
    public IMRZResult getMrzResult() {
        String namesKey;
        return new MrzResult(values.get(NativeBridge.decode(20114)),
                values.get(NativeBridge.decode(20115)),
                values.get(NativeBridge.decode(20116)),
                values.get(NativeBridge.decode(20117)),
                values.get(NativeBridge.decode(20118)),
                values.get(NativeBridge.decode(20119)),
                values.get(NativeBridge.decode(20120)),
                values.get(namesKey = NativeBridge.decode(20121)), values.get(namesKey),
                values.get(NativeBridge.decode(20122)),
                values.get(NativeBridge.decode(20123)),
                values.get(NativeBridge.decode(20124)),
                values.get(NativeBridge.decode(20125)),
                values.get(NativeBridge.decode(20126)));
    }
}
