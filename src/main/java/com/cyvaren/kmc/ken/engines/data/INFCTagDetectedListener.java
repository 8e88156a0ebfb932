package com.cyvaren.kmc.ken.engines.data;

/**
 * Told when a passport chip has come into the NFC field and reading starts.
 */
public interface INFCTagDetectedListener {
    void onTagDetected();
}
