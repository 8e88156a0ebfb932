package com.cyvaren.kmc.ken.engines.data;

/**
 * Barcode symbologies the readers report.
 */
public enum BarCodeType {
    UNKNOWN,
    CODE39,
    PDF417,
    QR,
    DATAMATRIX,
    CODE128,
    CODE25,
    EAN,
    UPC,
    CODABAR,
    AZTEC,
    CODE93
}
