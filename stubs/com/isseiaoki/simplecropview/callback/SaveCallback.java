/*
 * Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview): told where the cropped
 * image was saved.
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
