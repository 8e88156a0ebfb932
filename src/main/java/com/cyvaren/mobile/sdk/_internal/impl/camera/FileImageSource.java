/*
 * Wraps a java.io.File as a MediaFile. setPath chooses the file, and exists, getLength, getPath
 * and getFileDescriptor all read it, so setPath must run first while the field is otherwise null.
 * getFileDescriptor opens a stream and keeps it in fileStream so the descriptor stays backed, and
 * close releases that stored stream, so the two calls go together. open ignores the stored file
 * and returns a separate stream that the caller owns.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.camera.MediaFile;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@ChannelScope
public class FileImageSource implements MediaFile {
    private static final String TAG = "n";
    public File file;
    public FileInputStream fileStream;

    @Override
    public long getOffset() {
        // Reads start at the beginning of the file, so the offset is always zero.
        return 0;
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        FileDescriptor fileDescriptor = null;
        try {
            this.fileStream = new FileInputStream(this.file);
            fileDescriptor = this.fileStream.getFD();
        } catch (IOException e) {
            // On failure the error is logged and null is returned.
            Logger.e(TAG, pssssqh.n_2.a(15744), e);
        }
        return fileDescriptor;
    }

    @Override
    public void close() {
        try {
            this.fileStream.close();
        } catch (IOException e) {
            Logger.e(TAG, pssssqh.n_2.a(15745), e);
        } finally {
            // The field is cleared even when closing fails, so a later close does not see the old
            // stream.
            this.fileStream = null;
        }
    }

    @Override
    public boolean exists() {
        return this.file.exists();
    }

    @Override
    public long getLength() {
        return this.file.length();
    }

    @Override
    public String getPath() {
        return this.file.getAbsolutePath();
    }

    @Override
    public InputStream open(String str) {
        FileInputStream fileInputStream;
        File file = new File(str);
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // A missing or unreadable path yields null instead of an exception.
            fileInputStream = null;
            Logger.e(TAG, pssssqh.n_2.a(15746), e);
        }
        return fileInputStream;
    }

    @Override
    public void setPath(String str) {
        this.file = new File(str);
    }
}
