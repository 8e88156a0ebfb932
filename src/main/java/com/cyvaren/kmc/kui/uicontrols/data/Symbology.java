package com.cyvaren.kmc.kui.uicontrols.data;

/**
 * Barcode symbologies the barcode view can look for.
 */
public enum Symbology {
    QR,
    PDF417,
    CODE39,
    CODE128,
    DATAMATRIX
}
