package com.cyvaren.mobile.sdk._internal.camera;

import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;

/**
 * A stored media file (recorded video or image) that can be opened by path or descriptor.
 */
public interface MediaFile {
    long getOffset();

    File getFile();

    FileDescriptor getFileDescriptor();

    boolean exists();

    long getLength();

    String getPath();

    InputStream open(String str);

    void setPath(String str);

    void close();
}
