/*
 * Gives one asset the media-file interface. Its descriptor is opened on first use and kept, and
 * offset, length and file descriptor are all read from it. setPath or close release it.
 * assetManager and the path must be set before any of these are read.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.camera.MediaFile;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * A media file packed in the app's assets (such as a recorded capture session), opened through the
 * AssetManager. The asset must be stored uncompressed for its descriptor, offset and length to be
 * read.
 */
public class AssetLoader implements MediaFile {
    private static final String TAG = AssetLoader.class.getSimpleName();

    AssetManager assetManager;
    private String path;
    private AssetFileDescriptor descriptor;

    /**
     * Opens the descriptor once and caches it. If openFd fails, the error is logged and null is
     * returned, and the next call tries again because the field stays null.
     */
    private AssetFileDescriptor descriptor() {
        if (descriptor == null) {
            try {
                descriptor = assetManager.openFd(path);
            } catch (IOException e) {
                Logger.e(TAG, path, e);
            }
        }
        return descriptor;
    }

    @Override
    public long getOffset() {
        AssetFileDescriptor fd = descriptor();
        // An asset whose descriptor could not be opened gives offset 0, as getLength gives length
        // 0.
        return fd == null ? 0 : fd.getStartOffset();
    }

    /** Assets are not files on disk, so there is none. */
    @Override
    public File getFile() {
        return null;
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        AssetFileDescriptor fd = descriptor();
        return fd == null ? null : fd.getFileDescriptor();
    }

    @Override
    public boolean exists() {
        // Checks by opening a stream and closing it at once, so it neither uses nor opens the
        // cached descriptor.
        try (InputStream in = assetManager.open(path)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public long getLength() {
        AssetFileDescriptor fd = descriptor();
        return fd == null ? 0 : fd.getLength();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public InputStream open(String name) {
        try {
            // Opens the asset named by the argument, not the stored path; on failure it logs and
            // gives null.
            return assetManager.open(name);
        } catch (IOException e) {
            Logger.e(TAG, name, e);
            return null;
        }
    }

    @Override
    public void setPath(String path) {
        // Closing first releases the old path's descriptor, so the next descriptor() call opens
        // the new one.
        close();
        this.path = path;
    }

    @Override
    public void close() {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                Logger.e(TAG, path, e);
            } finally {
                // Cleared in finally, so even a failed close lets the next call reopen.
                descriptor = null;
            }
        }
    }
}
