/*
 * Wraps a non-zero native range-info handle that exposes a box count and each box as a RectF.
 * After release, both getters return null or 0 without calling native code.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

import android.graphics.RectF;

import app.strings.NativeBridge;

public class RMRangeInfo {
	private long mHandle = 0;
	
	public RMRangeInfo(long handle) throws IllegalArgumentException {
        if(handle == 0)
			throw new IllegalArgumentException(NativeBridge.lookup(9164));
		mHandle = handle;
	}
	
	public RectF getBox(int index, boolean includeOffscreen) {
		return mHandle != 0 ? (RectF)getBoxNative(mHandle, index, includeOffscreen) : null;
	}

	public int getBoxCount() {
		return mHandle != 0 ? getBoxCountNative(mHandle) : 0;
	}
	
	public void release() {
		if (mHandle != 0) {
			releaseNative(mHandle);
			mHandle = 0;
		}
	}

	// Native method declarations
	private native int getBoxCountNative(long handle);
	/**
	 * Returned as Object and cast to RectF in getBox, so a result of another type throws
	 * ClassCastException there.
	 */
	private native Object getBoxNative(long handle, int index, boolean includeOffscreen);
	private native void releaseNative(long handle);
}
