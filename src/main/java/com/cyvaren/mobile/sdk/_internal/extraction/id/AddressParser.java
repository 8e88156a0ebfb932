package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import java.util.List;

/**
 * Merges the address fields of an extraction by the project's rules.
 */
public interface AddressParser {
    List<DataField> mergeFields(String path, String name, List<DataField> fields);
}
