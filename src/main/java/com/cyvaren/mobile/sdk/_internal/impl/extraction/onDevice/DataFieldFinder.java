/*
 * Returns the first field whose name equals the given one, by a linear scan with no stored state.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

import javax.inject.Inject;

/**
 * Looks a field up by its name in a list of extracted fields.
 */
public class DataFieldFinder implements FieldFinder {

    @Inject
    public DataFieldFinder() {
    }

    @Override
    public DataField find(String name, List<DataField> fields) {
        // Null inputs answer null, as a miss does.
        if (name == null || fields == null) {
            return null;
        }
        for (DataField field : fields) {
            // Case-sensitive; null entries are skipped, and the earliest duplicate wins.
            if (field != null && name.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }
}
