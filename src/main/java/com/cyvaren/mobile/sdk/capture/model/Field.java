package com.cyvaren.mobile.sdk.capture.model;

import java.io.Serializable;

import app.strings.NativeBridge;

/**
 * Describes a recognized field: its name, value, confidence and location.
 * Fields are compared by name only.
 */
public class Field<T extends Serializable> implements Serializable {
    private final String name;
    private final T object;
    private final double confidence;
    private final FieldLocation location;

    /**
     * Constructor.
     *
     * @param name       the field name.
     * @param object     the object for recognized value.
     * @param confidence the confidence property of recognized value.
     * @param location   the physic location of field on document.
     */
    public Field(String name, T object, double confidence, FieldLocation location) {
        this.name = name;
        this.object = object;
        this.confidence = confidence;
        this.location = location;
    }

    /**
     * Equality compares only the name. Value, confidence and location are ignored, so two fields
     * with the same name and different values are equal.
     */
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Field<?> field = (Field<?>) o;

        // A null name throws NullPointerException here.
        if (!name.equals(field.name)) {
            return false;
        }

        return true;
    }

    /**
     * @return the confidence property of recognized value.
     */
    public double getConfidence() {
        return confidence;
    }

    /**
     * @return the physic location of field on document.
     */
    public FieldLocation getLocation() {
        return location;
    }

    /**
     * @return the field name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return the object for recognized value.
     */
    public T getObject() {
        return object;
    }

    /**
     * Must hash only what equals compares, which is the name.
     */
    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return getName() + NativeBridge.getString(8697) + getObject() + NativeBridge.getString(8698) + getConfidence();
    }

    /**
     * The copy shares the same value object and location; only the Field wrapper is new.
     */
    @Override
    public Field<T> clone() {
        return new Field<>(name, object, confidence, location);
    }
}
