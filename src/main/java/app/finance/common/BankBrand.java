package app.finance.common;

/**
 * Definition of available bank brands.
 *
 */
public enum BankBrand {
    /**
     * DEFAULT is ordinal 0; resource names use suffixes default, psd, wustenrot, evangelische.
     */
    DEFAULT,
    PSD_BANK,
    WUSTENROT_BANK,
    EVANGELISCHE_BANK
}
