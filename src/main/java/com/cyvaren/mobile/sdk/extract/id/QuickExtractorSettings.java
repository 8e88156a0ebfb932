package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.kmc.ken.engines.data.BarCodeType;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Settings of the quick extractors: which barcode types are decoded, and how far the face crop
 * reaches beyond the detected face on each side, in percent of the face's width or height.
 */
public class QuickExtractorSettings {
    private final Set<BarCodeType> barcodes = new LinkedHashSet<>();
    private int faceLeftPadding;
    private int faceRightPadding;
    private int faceTopPadding;
    private int faceBottomPadding;

    /** The barcode types to decode; the live set, so callers add to it. */
    public Set<BarCodeType> getBarcodes() {
        return barcodes;
    }

    public int getFaceLeftPadding() {
        return faceLeftPadding;
    }

    public void setFaceLeftPadding(int faceLeftPadding) {
        this.faceLeftPadding = faceLeftPadding;
    }

    public int getFaceRightPadding() {
        return faceRightPadding;
    }

    public void setFaceRightPadding(int faceRightPadding) {
        this.faceRightPadding = faceRightPadding;
    }

    public int getFaceTopPadding() {
        return faceTopPadding;
    }

    public void setFaceTopPadding(int faceTopPadding) {
        this.faceTopPadding = faceTopPadding;
    }

    public int getFaceBottomPadding() {
        return faceBottomPadding;
    }

    public void setFaceBottomPadding(int faceBottomPadding) {
        this.faceBottomPadding = faceBottomPadding;
    }
}
