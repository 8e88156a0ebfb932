/*
 * Wraps a non-zero native range handle and yields its start and end as new RMLocation objects
 * built from native handles. The bookmark getters cache each end's bookmark on the first non-null
 * result. A failure, including a zero location handle, is logged and gives null, and that null is
 * retried on the next call.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

import app.strings.NativeBridge;

public class RMRange {
	private static final String TAG = "DL Reader [RMRange] ";
	private long mHandle = 0;
    private String startBookmark = null;
    private String endBookmark = null;

	public RMRange(long handle) throws IllegalArgumentException  {
        if(handle == 0)
			throw new IllegalArgumentException(NativeBridge.lookup(2914));
		mHandle = handle;
	}

    public String getEndBookmark() {
        if (endBookmark != null) return endBookmark;
        try {
            RMLocation endLocation = getEndLocation();
            endBookmark = endLocation.getBookmark();
        } catch (Exception e) {
            RMLog.d(NativeBridge.lookup(2915), NativeBridge.lookup(2916));
        }
        return endBookmark;
    }

	public RMLocation getEndLocation()  throws Exception  {
		// Throws when native code returns 0, since the RMLocation constructor rejects a zero
		// handle.
		return new RMLocation(getEndLocationHandle(mHandle));
	}

    public String getStartBookmark() {
        if (startBookmark != null) return startBookmark;
        try {
            RMLocation startLocation = getStartLocation();
            startBookmark = startLocation.getBookmark();
        } catch (Exception e) {
            RMLog.d(NativeBridge.lookup(2917), NativeBridge.lookup(2918));
        }
        return startBookmark;
    }

	public RMLocation getStartLocation() throws Exception  {
		return new RMLocation(getStartLocationHandle(mHandle));
	}

    /**
     * True only once a non-null end bookmark has been fetched; no native call is made here.
     */
    public boolean hasCachedEndBookmark() {
        return endBookmark != null;
    }

    public boolean hasCachedStartBookmark() {
        return startBookmark != null;
    }

	public void release() {
        RMLog.d(NativeBridge.lookup(2919), NativeBridge.lookup(2920));
		// Cached bookmarks stay readable after release, but asking for a location afterwards
		// passes a zero handle to native code.
		if (mHandle != 0) releaseNative(mHandle);
		mHandle = 0;
	}

	private native long getEndLocationHandle(long handle);
	private native long getStartLocationHandle(long handle);
	private native void releaseNative(long handle);
}
