/*
 * Wraps a non-zero native content-iterator handle and steps through document text with native next
 * and previous calls, each returning one string. Two helpers collect up to n of these strings in
 * either direction. After a string that matches a looked-up pattern, they skip the run of matching
 * strings that follows, and they stop early on a null or empty string. Every native call passes
 * the stored handle, so release must come last, after which the handle is 0.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

import android.text.TextUtils;

import app.strings.NativeBridge;

public class RMContentIterator {
    private long mHandle = 0;

    /**
     * A zero handle is rejected here, so an object starts with a non-zero handle and keeps it
     * until release.
     */
    public RMContentIterator(long handle) throws IllegalArgumentException {
        if(handle == 0)
            throw new IllegalArgumentException(NativeBridge.lookup(21038));
        mHandle = handle;
    }

    public RMLocation getCurrentLocation() {
        RMSDK_JNI.checkThread();
        return getCurrentLocationNative(mHandle);
    }

    public String getNextNCharsAndCollapseWhitespace(int n){
        final String TAG = NativeBridge.lookup(21039);
        RMLog.d(TAG, NativeBridge.lookup(21040));

        StringBuilder text = new StringBuilder();
        String previous = next(RMContentIteratorFlags.NONE);
        int counter = 0;
        String current = previous;
        // n counts appended strings, not skipped ones: with n=3 and a stream "a"," "," ","b", the
        // loop appends "a", then " ", then skips the second " " and appends "b", giving "a b".
        while (counter < n) {
            String whitespace = NativeBridge.lookup(21041);
            if (counter > 0 && previous != null && previous.matches(whitespace)) {
                // collapsing whitespace: skip the run that follows
                for (; current != null && current.matches(whitespace); current = next(RMContentIteratorFlags.NONE)) {}
            }
            previous = current;
            // A null or empty string ends the text early; with n <= 0 the loop never runs, yet one
            // next call has already moved the iterator.
            if (TextUtils.isEmpty(previous)) {
                break;
            }
            text.append(previous);
            counter ++;
            // Fetching here, after the append, leaves the native iterator one step past the last
            // appended string when the loop stops at n.
            current = next(RMContentIteratorFlags.NONE);
        }
        RMLog.d(TAG, NativeBridge.lookup(21042));
        // The joined text passes through one replaceAll with a looked-up pattern and replacement
        // before it is returned.
        return text.toString().replaceAll(NativeBridge.lookup(21043), NativeBridge.lookup(21044));
    }

    public String getPreviousNCharsAndCollapseWhitespace(int n){
        final String TAG = NativeBridge.lookup(21045);
        RMLog.d(TAG, NativeBridge.lookup(21046));
        StringBuilder text = new StringBuilder();
        String current = previous(RMContentIteratorFlags.NONE);
        String previous = null;
        int counter = 0;
        while (counter < n) {
            if (previous != null) {
                String whitespace = NativeBridge.lookup(21047);
                if (previous.matches(whitespace)) {
                    // collapsing whitespace: skip the run that precedes
                    for (; current != null && current.matches(whitespace); current = previous(RMContentIteratorFlags.NONE)) {}
                }
            }
            previous = current;
            if (TextUtils.isEmpty(previous)) {
                break;
            }
            // Inserting at the front keeps document order although strings arrive backwards:
            // previous returning "c","b","a" yields "abc".
            text.insert(0, previous);
            counter ++;
            current = previous(RMContentIteratorFlags.NONE);
        }
        RMLog.d(TAG, NativeBridge.lookup(21048));
        // Two replaceAll passes run in this order, so the second sees the output of the first.
        return text.toString().replaceAll(NativeBridge.lookup(21049), NativeBridge.lookup(21050))
                .replaceAll(NativeBridge.lookup(21051), NativeBridge.lookup(21052));
    }

    public String next(int flags) {
        RMSDK_JNI.checkThread();
        return nextNative(mHandle, flags);
    }

    public String previous(int flags) {
        RMSDK_JNI.checkThread();
        return previousNative(mHandle, flags);
    }

    /**
     * Zeroing the handle makes a repeated release a no-op. The iterator must not be used after
     * this call.
     */
    public void release() {
        RMSDK_JNI.checkThread();
        if (mHandle != 0) releaseNative(mHandle);
        mHandle = 0;
    }

    private native RMLocation getCurrentLocationNative(long handle);
    private native String nextNative(long handle, int flags);
    private native String previousNative(long handle, int flags);
    private native void releaseNative(long handle);

}
