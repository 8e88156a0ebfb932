package com.cyvaren.mobile.sdk.extract.id;

/**
 * Finds the on-device extraction project of a given name.
 */
public interface IProjectProvider {
    /** The project's folder, or null when the project is not on the device. */
    String getProjectPath(String projectName);
}
