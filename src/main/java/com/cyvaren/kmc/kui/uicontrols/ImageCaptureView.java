/*
 * Wraps a device camera in a view. Attaching to a window opens the camera and installs one preview
 * listener that fans each frame out: first as a bitmap to the frame listeners, then, only while
 * callback listeners exist, as converted YUV data in a PreviewFrameEvent. Detaching releases the
 * camera. takePicture() either waits for the next preview frame or asks the camera for a still.
 * Either way the picture is wrapped as an Image and the captured listeners are called on the main
 * thread.
 */
package com.cyvaren.kmc.kui.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.kmc.kui.uicontrols.data.GpsUsageLimits;
import com.cyvaren.kmc.kut.utilities.Size;
import com.cyvaren.mobile.sdk._internal.camera.PreviewSource;
import com.cyvaren.mobile.sdk._internal.impl.ArgbToYuvConverter;
import com.cyvaren.mobile.sdk._internal.impl.BitmapYuvConverter;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.RealtimeVideoEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Camera preview view that takes still pictures. The camera is opened when the view is attached
 * to a window (the camera-initialisation listeners are then told) and released when it is
 * detached. Pictures reach the image-captured listeners as Images.
 */
public class ImageCaptureView extends FrameLayout implements PreviewSource {

    /**
     * All listener lists are copy-on-write and iterate over a snapshot, so a listener may remove
     * itself while a frame is being delivered, as the one-shot picture listener and the barcode
     * reader do.
     */
    private final List<CameraInitializationListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<ImageCapturedListener> capturedListeners = new CopyOnWriteArrayList<>();
    private final List<DeviceCamera.FrameListener> previewListeners = new CopyOnWriteArrayList<>();
    private final List<PreviewCallbackListener> previewCallbackListeners = new CopyOnWriteArrayList<>();
    private final BitmapYuvConverter yuvConverter = new BitmapYuvConverter(new ArgbToYuvConverter());
    /**
     * Delivers initialisation, picture and barcode events on the main thread; preview frames are
     * not posted through it.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DeviceCamera camera = new DeviceCamera(
            new Size(640, 480), new Size(1280, 960), new Size(1920, 1080), new Size(2592, 1944), new Size(3264, 2448));
    private GpsUsageLimits gpsUsage = GpsUsageLimits.NEVER_USE;
    private boolean useVideoFrame;

    public ImageCaptureView(Context context) {
        super(context);
    }

    public ImageCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCaptureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opened on every attach; onDetachedFromWindow releases it, so a view attached again later
        // opens the camera again.
        camera.open();
        camera.setPreviewListener(new DeviceCamera.FrameListener() {
            @Override
            public void onFrame(Bitmap frame) {
                // Bitmap frame listeners are called first and directly, on whatever thread the
                // camera delivers frames on.
                for (DeviceCamera.FrameListener listener : previewListeners) {
                    listener.onFrame(frame);
                }
                // One event, built only when a callback listener exists, is shared by all of them
                // for this frame.
                if (!previewCallbackListeners.isEmpty()) {
                    // Callback listeners get the frame as NV21 data, as the camera delivers it.
                    PreviewFrameEvent event = new PreviewFrameEvent(ImageCaptureView.this, new RealtimeVideoEvent(
                            new PreviewImageReadyBusEvent(yuvConverter.convert(frame), frame.getWidth(), frame.getHeight(), 0)));
                    for (PreviewCallbackListener listener : previewCallbackListeners) {
                        listener.onPreviewFrame(event);
                    }
                }
            }
        });
        // Initialisation is announced through the main handler, so it reaches listeners after
        // onAttachedToWindow has returned; a listener added before the posted run executes is
        // still told.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraInitializationEvent event = new CameraInitializationEvent(ImageCaptureView.this);
                for (CameraInitializationListener listener : cameraListeners) {
                    listener.onCameraInitialized(event);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        camera.release();
        super.onDetachedFromWindow();
    }

    /** The camera behind this view. */
    public DeviceCamera getCamera() {
        return camera;
    }

    public void addCameraInitializationListener(CameraInitializationListener listener) {
        cameraListeners.add(listener);
    }

    public void removeCameraInitializationListener(CameraInitializationListener listener) {
        cameraListeners.remove(listener);
    }

    public void addOnImageCapturedListener(ImageCapturedListener listener) {
        capturedListeners.add(listener);
    }

    public void removeOnImageCapturedListener(ImageCapturedListener listener) {
        capturedListeners.remove(listener);
    }

    /** Preview frames, as the camera delivers them. */
    public void addPreviewFrameListener(DeviceCamera.FrameListener listener) {
        previewListeners.add(listener);
    }

    public void removePreviewFrameListener(DeviceCamera.FrameListener listener) {
        previewListeners.remove(listener);
    }

    @Override
    public void addPreviewCallbackListener(PreviewCallbackListener listener) {
        previewCallbackListeners.add(listener);
    }

    @Override
    public void removePreviewCallbackListener(PreviewCallbackListener listener) {
        previewCallbackListeners.remove(listener);
    }

    public void setFlash(Flash flash) {
        camera.setFlash(flash);
    }

    public Flash getFlash() {
        return camera.getFlash();
    }

    public void setGpsUsage(GpsUsageLimits gpsUsage) {
        this.gpsUsage = gpsUsage;
    }

    public GpsUsageLimits getGpsUsage() {
        return gpsUsage;
    }

    /** Whether a picture is taken from the preview stream instead of as a full still. */
    public void setUseVideoFrame(boolean useVideoFrame) {
        this.useVideoFrame = useVideoFrame;
    }

    public boolean getUseVideoFrame() {
        return useVideoFrame;
    }

    public List<Size> getAllowableImageResolutions() {
        return camera.getSupportedPictureSizes();
    }

    /** A null size (none chosen) keeps the current one. */
    public void setImageResolution(Size size) {
        camera.setPictureSize(size);
    }

    public Size getImageResolution() {
        return camera.getPictureSize();
    }

    /** Takes a picture now, whatever the capture criteria say. */
    public void forceTakePicture() {
        // takePicture's boolean result is not passed on.
        takePicture();
    }

    /** Takes a picture; false when the camera could not take one. */
    public boolean takePicture() {
        // Shared by both paths: it wraps the frame in a new Image and posts the captured event to
        // the main thread.
        final DeviceCamera.FrameListener deliver = new DeviceCamera.FrameListener() {
            @Override
            public void onFrame(Bitmap frame) {
                final ImageCapturedEvent event = new ImageCapturedEvent(ImageCaptureView.this, new Image(frame));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ImageCapturedListener listener : capturedListeners) {
                            listener.onImageCaptured(event);
                        }
                    }
                });
            }
        };
        // The preview path needs an open camera; otherwise the still path is taken and the
        // camera's own takePicture decides the result.
        if (useVideoFrame && camera.isOpen()) {
            // The next preview frame becomes the picture.
            previewListeners.add(new DeviceCamera.FrameListener() {
                @Override
                public void onFrame(Bitmap frame) {
                    // remove returns true only for the call that actually removed this listener,
                    // so the picture is delivered once even if two frames reach it.
                    if (previewListeners.remove(this)) {
                        deliver.onFrame(frame);
                    }
                }
            });
            // true here means only that the listener was queued; no picture arrives if no further
            // frame is delivered.
            return true;
        }
        return camera.takePicture(deliver);
    }
}
