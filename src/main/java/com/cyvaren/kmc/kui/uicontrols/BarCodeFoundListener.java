package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told of each barcode a BarCodeCaptureView reads.
 */
public interface BarCodeFoundListener {
    void barCodeFound(BarCodeFoundEvent event);
}
