/*
 * Declares the lookups for an on-device project's files by project name: its path, whether a named
 * library is present, each library's file, folder, their path strings and a temp file, and stored
 * files by name.
 */
package com.cyvaren.mobile.sdk.files;

import java.io.File;

/**
 * Finds the files of an on-device extraction project and its libraries.
 */
public interface ProjectFileLocator {
    String getProjectPath(String projectName);

    boolean hasLibrary(String projectName, String libName);

    File getLibraryFile(String projectName, String libName);

    File getLibraryFolder(String projectName, String libName);

    File getStoredFile(String projectName, String storedFileName);

    String getLibraryFilePath(String projectName, String libName);

    String getLibraryFolderPath(String projectName, String libName);

    File getLibraryTempFile(String projectName, String libName);
}
