/*
 * Wraps a non-zero native location handle and lazily fetches its bookmark string and page position
 * from native code, caching each after the first fetch. Two locations are ordered through a native
 * compare that must return -1, 0 or 1. release frees the native object once and zeroes the handle.
 * After that the getters return what was cached, or the initial values, without calling native
 * code.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

import app.strings.NativeBridge;

public class RMLocation implements Comparable<RMLocation>{

    private static final String TAG = "DL Reader [RMLocation] ";
    private long mHandle = 0;
    /**
     * -1.0 marks the position as not yet fetched; if native code itself returns -1.0, every later
     * call asks again.
     */
    private double mPagePosition = -1.0;
    private String mBookmark = null;
    /**
     * Constructs a location for the given handle.
     * @param handle The location's handle
     * @throws Exception if the handle is 0
     */
    public RMLocation(long handle) throws Exception {
        RMLog.d(NativeBridge.lookup(8847), NativeBridge.lookup(8848));
        if(handle == 0)
            throw new Exception(NativeBridge.lookup(8849));
        this.mHandle = handle;
    }

    /**
     * @return the serialized bookmark of this location
     */
    public String getBookmark() {
        RMLog.d(NativeBridge.lookup(8853), NativeBridge.lookup(8854));
        // Fetched at most once while the handle is live; a null result is not cached, so it is
        // requested again on the next call.
        if (mHandle != 0 && mBookmark == null) {
            RMSDK_JNI.checkThread();
            mBookmark = getBookmarkNative(mHandle);
        }
        return mBookmark;
    }

    /**
     * @return The native handle for this location
     */
    public long getHandle() {
        RMLog.d(NativeBridge.lookup(8855), NativeBridge.lookup(8856));
        return mHandle;
    }

    /**
     * Get the page position of this location
     * @return page position
     */
    public double getPagePosition() {
        RMLog.d(NativeBridge.lookup(8857), NativeBridge.lookup(8858));
        if (mHandle != 0 && mPagePosition == -1.0) {
            RMSDK_JNI.checkThread();
            mPagePosition = getPagePositionNative(mHandle);
        }
        return mPagePosition;
    }

    /**
     * Release the native location
     */
    public void release() {
        RMLog.d(NativeBridge.lookup(8859), NativeBridge.lookup(8860));
        RMSDK_JNI.checkThread();
        if (mHandle != 0)
            releaseNative(mHandle);
        mHandle = 0;
    }

    /*
    * (non-Javadoc)
    * @see java.lang.Comparable#compareTo(java.lang.Object)
    */
    public int compareTo(RMLocation rhs) throws RuntimeException {
        // -2 lies outside the accepted range, so when either handle is 0 the native compare is
        // skipped and the exception below is thrown.
        int result = -2;
        final String TAG = NativeBridge.lookup(8850);
        RMLog.d(TAG, NativeBridge.lookup(8851));
        if (mHandle != 0 && rhs.getHandle() != 0) {
            RMSDK_JNI.checkThread();
            result = compareNative(mHandle, rhs.getHandle());
        }
        // Any native result other than -1, 0 or 1 is rejected in the same way.
        if (result < -1 || result > 1) {
            String error = NativeBridge.lookup(8852);
            RMLog.d(TAG, error);
            throw new RuntimeException(error);
        }
        return result;
    }

    private native int compareNative(long nHandle, long rhs);
    private native String getBookmarkNative(long nHandle);
    private native double getPagePositionNative(long nHandle);
    private native void releaseNative(long nHandle);
}
