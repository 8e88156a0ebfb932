/*
 * A plain mutable holder with no validation: type and direction start as UNKNOWN, while value,
 * data format and bounding box stay null until they are set.
 */
package com.cyvaren.kmc.ken.engines.data;

/**
 * One barcode read from an image: its symbology, value (in dataFormat), where it lies and the
 * direction it was read in.
 */
public class BarCodeResult {
    /**
     * Starts as UNKNOWN so an unfilled result never reports a null type.
     */
    private BarCodeType type = BarCodeType.UNKNOWN;
    private String value;
    /**
     * No default, unlike type and direction; null until a reader sets it.
     */
    private BarCodeDataFormat dataFormat;
    /**
     * Stored as given, not copied, so later changes to the passed tetragon show here.
     */
    private BoundingTetragon boundingBox;
    private BarCodeDirection direction = BarCodeDirection.UNKNOWN;

    public BarCodeType getType() {
        return type;
    }

    public void setType(BarCodeType type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public BarCodeDataFormat getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(BarCodeDataFormat dataFormat) {
        this.dataFormat = dataFormat;
    }

    public BoundingTetragon getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(BoundingTetragon boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BarCodeDirection getDirection() {
        return direction;
    }

    public void setDirection(BarCodeDirection direction) {
        this.direction = direction;
    }
}
