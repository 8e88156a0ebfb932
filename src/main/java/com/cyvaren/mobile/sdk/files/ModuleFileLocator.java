package com.cyvaren.mobile.sdk.files;

import java.io.File;

/**
 * Finds the files of an extraction module.
 */
public interface ModuleFileLocator {
    File getModuleFile(String aModuleName);

    File getModuleFolder(String aModuleName);
}
