package com.cyvaren.kmc.ken.engines.data;

/**
 * How a barcode's value is written: as read, or Base64 of the raw bytes.
 */
public enum BarCodeDataFormat {
    ASCII,
    BASE_64
}
