package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface the camera preview (or a played-back session video) is drawn on.
 */
public class ImageCaptureController extends SurfaceView {

    public ImageCaptureController(Context context) {
        super(context);
    }
}
