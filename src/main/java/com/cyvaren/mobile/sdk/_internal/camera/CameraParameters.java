/*
 * Declares the camera settings the SDK reads and changes. They are written in SDK types rather
 * than platform ones: Flash for flash modes, CameraDevice for focus modes, FocusArea for focus
 * areas, and Point for picture and preview sizes.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import android.graphics.Point;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import java.util.List;

/**
 * The camera settings the SDK reads and changes.
 */
public interface CameraParameters {
    void setFlashMode(Flash flash);

    Flash getFlashMode();

    CameraDevice getFocusMode();

    Point getPictureSize();

    int getPreviewFormat();

    Point getPreviewSize();

    void setPictureSize(Point point);

    void setPreviewSize(Point point);

    int getPictureFormat();

    List<Flash> getSupportedFlashModes();

    List<CameraDevice> getSupportedFocusModes();

    List<Point> getSupportedPictureSizes();

    List<Point> getSupportedPreviewSizes();

    List<FocusArea> getFocusAreas();

    /**
     * The count of focus areas the camera accepts, for use with setFocusAreas.
     */
    int getMaxNumFocusAreas();

    void setFocusAreas(List<FocusArea> list);

    void setFocusMode(CameraDevice cameraDevice);
}
