package com.cyvaren.kmc.kui.uicontrols.data;

/**
 * Guiding line the barcode view draws over the preview.
 */
public enum GuidingLine {
    OFF,
    LANDSCAPE,
    PORTRAIT
}
