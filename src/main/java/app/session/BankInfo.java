/*
 * Holds one bank's code, names, type, key and logo, and takes equality, hashing and ordering from
 * the bank code alone. The logo is stored as Base64 text of a PNG encoding and decoded back into a
 * Bitmap on each read. The display name is derived from the name fields once, then cached in a
 * transient field that Java serialization skips.
 */
package app.session;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.AppLogFacade;
import app.log.Base64Codec;
import app.strings.NativeBridge;

import java.io.ByteArrayOutputStream;

public class BankInfo implements Comparable<BankInfo> {
    private static final int NO_COMPRESSION = 100;
    /**
     * Filled on the first getResolvedBankName call and reused afterwards, even if the name setters
     * run later.
     */
    private transient String resolvedBankName;
    private String bankCode;
    private String name;
    private String bankname1;
    private String bankname2;
    /**
     * Base64 text of the PNG bytes written by setBanklogo, or null when there is no logo.
     */
    private String banklogo;

    public static enum BankType {
        BANK21, AGREE, UNDEFINED;
    }

    private BankType typ;
    private String vrNetKey;
    private boolean verifyWithRedirectCall;

    private BankInfo() {
        this.typ = BankType.UNDEFINED;
    }

    public BankInfo(String bankCode) {
        this.typ = BankType.UNDEFINED;
        this.bankCode = bankCode;
    }

    /**
     * Reads the three names from the metadata's identification and encodes its logo bitmap; a null
     * typ keeps UNDEFINED.
     */
    public BankInfo(String bankCode, de.belbenia.smartphone.android.banking.model.BankInfo bankMetadata, String vrNetKey, BankType typ) {
        this.typ = BankType.UNDEFINED;
        this.bankCode = bankCode;
        this.name = bankMetadata.getIdentifikation().getBankname();
        this.bankname1 = bankMetadata.getIdentifikation().getBankname1();
        this.bankname2 = bankMetadata.getIdentifikation().getBankname2();
        this.vrNetKey = vrNetKey;
        this.setBanklogo(bankMetadata.getBankLogoBitmap());
        if (typ!= null) {
            this.typ = typ;    
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof BankInfo) {
            String otherBankCode = ((BankInfo)other).bankCode;
            // Two instances whose bank codes are both null count as equal.
            return this.bankCode == null ? otherBankCode == null : this.bankCode.equals(otherBankCode);
        } else {
            return false;
        }
    }

    public String getBankCode() {
        return this.bankCode;
    }

    /**
     * Decodes anew on every call. An IllegalArgumentException is logged and gives null, and
     * BitmapFactory also returns null for bytes it cannot decode.
     */
    public Bitmap getBanklogo() {
        if (this.banklogo == null) {
            return null;
        } else {
            Bitmap logo = null;

            try {
                byte[] bytes = Base64Codec.decode(this.banklogo);
                logo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                AppLogFacade.logErrorWithCause(NativeBridge.a(19106), NativeBridge.a(19107), e);
            }

            return logo;
        }
    }

    public String getBankname1() {
        return this.bankname1;
    }

    public String getBankname2() {
        return this.bankname2;
    }

    public String getName() {
        return this.name;
    }

    /**
     * A non-empty bankname1 comes first, joined by a separator to bankname2 when that is
     * non-empty; otherwise name, otherwise a fixed fallback. For example, bankname1 set with
     * bankname2 empty gives bankname1 alone.
     */
    public String getResolvedBankName() {
        if (this.resolvedBankName == null) {
            if (this.bankname1 == null || this.bankname1.length() <= 0) {
                if (this.name != null) {
                    this.resolvedBankName = this.name;
                } else {
                    this.resolvedBankName = NativeBridge.a(19109);
                }
            } else if (this.bankname2 != null && this.bankname2.length() > 0) {
                this.resolvedBankName = this.bankname1 + NativeBridge.a(19108) + this.bankname2;
            } else {
                this.resolvedBankName = this.bankname1;
            }
        }

        return this.resolvedBankName;
    }

    public BankType getTyp() {
        return this.typ;
    }

    public String getVRNetKey() {
        return this.vrNetKey;
    }

    /**
     * Nothing shown ever sets this flag back to false.
     */
    public void handleTechnicalError() {
        this.verifyWithRedirectCall = true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing bankCode only; bankCode must be non-null here.
        return this.bankCode.hashCode();
    }

    /**
     * True only for BANK21.
     */
    public boolean isGAD() {
        return this.typ.equals(BankType.BANK21);
    }

    public boolean isVerifyWithRedirectCall() {
        return this.verifyWithRedirectCall;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBanklogo(Bitmap bitmap) {
        if (bitmap == null) {
            this.banklogo = null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, NO_COMPRESSION, stream);
            this.banklogo = Base64Codec.encode(stream.toByteArray());
        }
    }

    public void setBankname1(String bankname1) {
        this.bankname1 = bankname1;
    }

    public void setBankname2(String bankname2) {
        this.bankname2 = bankname2;
    }

    public void setTyp(BankType typ) {
        this.typ = typ;
    }

    public void setVRNetKey(String vrNetKey) {
        this.vrNetKey = vrNetKey;
    }

    @Override
    public int compareTo(BankInfo other) {
         // Natural String order of bankCode, consistent with equals; both codes must be non-null.
         return this.bankCode.compareTo(other.getBankCode());
    }
}
