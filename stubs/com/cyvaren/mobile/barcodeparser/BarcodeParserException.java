/*
 * STAND-IN for the capture SDK's barcode parser library (see BarcodeParser): a barcode that can't
 * be read, with the parser's error code.
 */
package com.cyvaren.mobile.barcodeparser;

public class BarcodeParserException extends Exception {
    private final int code;

    public BarcodeParserException(int code) {
        super("barcode parse error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
