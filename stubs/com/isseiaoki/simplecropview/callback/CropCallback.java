/*
 * Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview): receives the cropped
 * bitmap.
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
