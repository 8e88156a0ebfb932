package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

/**
 * Finds an extracted field by name.
 */
public interface FieldFinder {
    /** The first field with that name, or null. */
    DataField find(String name, List<DataField> fields);
}
