package com.cyvaren.mobile.sdk.files;

import java.io.File;

/**
 * Finds a text file (such as an XML field definition) of an on-device extraction project.
 */
public interface TextResult {
    /** The file of that name under the path, or null if there is none. */
    File findFile(String path, String name);
}
