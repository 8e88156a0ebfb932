package com.cyvaren.mobile.sdk._internal.extraction;

import com.cyvaren.mobile.sdk.capture.model.Field;

/**
 * Reads named fields from an extraction server's JSON answer: init with the JSON, then look fields up.
 */
public interface IJsonExactionHelper {
    void init(String json);

    Field<String> getString(String name);
}
