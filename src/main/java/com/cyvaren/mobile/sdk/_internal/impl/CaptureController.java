package com.cyvaren.mobile.sdk._internal.impl;

import android.graphics.Bitmap;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.camera.AutoFocusListener;
import com.cyvaren.mobile.sdk._internal.impl.event.AutoFocusStateEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.BitmapRequestedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.CameraClosedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.CameraOpenedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.CaptureFailedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.CaptureRequestedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.ImageCapturedBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.ResetEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.StillImageReadyEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.UseVideoChangedEvent;

import com.squareup.otto.Subscribe;

/**
 * Manager of all capture processes. It synchronizes preview and capture workflows.
 */
public class CaptureController {

    /** Main event bus through which all internal messages pass. */
    private final IBus _bus;

    /**
     * Indicates that some image is pending for capture. Capture may not happen immediately
     * upon receiving a capture request; it happens when a preview frame is available.
     *
     * Only one awaiting capture is supported. It means that when capture is requested,
     * if there is already one awaiting capture, then just one will be send to the output.
     * However, regardless of this statement, if one awaiting capture is send already to the
     * output, another one could be captured normally after a capture request.
     */
    private boolean pendingCapture;

    /**
     * Indicates if the capture is suspended. Typically when some image with the preview is
     * already captured, it makes no sense to use other preview images, because user could
     * not take more than one shot at the time.
     */
    private boolean previewSuspended;

    /** Bitmap for the quick capture. */
    private Bitmap previewBitmap;

    /** Preview image for the delayed capture. */
    private PreviewImageReadyBusEvent previewEvent;

    /**
     * Indicates if the video is used or not. It is copied from the preview layer via the
     * {@link UseVideoChangedEvent}.
     */
    private boolean useVideo;

    /**
     * Indicates that the capture must be forced even if capture is suspended. It is set
     * when capture is requested together with closing the camera.
     */
    private boolean captureForced;

    /**
     * The constructor registers the instance on the bus, so its subscriber methods can receive
     * events as soon as it returns.
     */
    public CaptureController(IBus _bus) {
        this._bus = _bus;
        this._bus.register(this);
    }

    /**
     * Captures from the preview when video is used, otherwise reports a failed capture.
     *
     * @see #captureFromPreview()
     */

    private synchronized void captureImage() {
        // Without video there is no preview frame to copy, so the request fails at once and
        // reset() clears the pending flag.
        if (useVideo) {
            captureFromPreview();
        } else {
            postCaptureFailed();
        }
    }

    /**
     * Posts {@link CaptureFailedEvent} to the main event bus.
     */

    private void postCaptureFailed() {
        _bus.post(new CaptureFailedEvent());
        // Clearing the pending flag keeps a later preview frame from retrying a request that was
        // already reported as failed.
        reset();
    }

    /**
     * Copies preview and posts to the event bus {@link ImageCapturedBusEvent}.
     */

    private void captureFromPreview() {
        // When no usable frame exists, nothing is posted and pendingCapture stays true, so the
        // next preview or still image retries the request.
        final Bitmap bitmap = copyPreviewBitmap();
        if (bitmap != null) {
            postCapturedImage(bitmap);
        }
    }

    /**
     * Copies preview bitmap. First trying to get image directly from the preview
     * bitmap or, if the bitmap is not available, getting the image from the
     * preview event. If one of previous steps returns a non-null image and the
     * image is not recycled, then the method returns a copy of that image.
     * Otherwise, it clears all preview data structures and returns null.
     *
     * @return a copy of the image obtained from the preview. Could be null if
     *         no preview image is available.
     */

    private Bitmap copyPreviewBitmap() {
        // After either frame handler runs, at most one of previewBitmap and previewEvent is set,
        // because both handlers call clearPreview() first.
        Bitmap bmp = null;

        // Copy preview bitmap
        if (previewBitmap != null) {
            // A BitmapRequestedEvent is posted only when a source exists, once per copy attempt.
            _bus.post(new BitmapRequestedEvent());
            bmp = previewBitmap;
        } else if (previewEvent != null) {
            // or copy bitmap from the preview image
            _bus.post(new BitmapRequestedEvent());
            bmp = previewEvent.getBitmap(true);
        }

        // A recycled bitmap can no longer be read, so it counts as having no frame.
        if (bmp != null && !bmp.isRecycled()) {
            return bmp.createBitmap(bmp);
        } else {
            // Drops a stale or recycled reference so it is not offered again.
            clearPreview();
            return null;
        }
    }

    /**
     * Posts image event.
     *
     * @param bitmap captured image
     */

    private void postCapturedImage(Bitmap bitmap) {
        final ImageCapturedBusEvent event = new ImageCapturedBusEvent(bitmap);
        _bus.post(event);
        // Resetting after the post clears both flags, so one request produces at most one image,
        // however many frames follow.
        reset();
    }

    /**
     * Resets controller state.
     */

    private void reset() {
        // Clearing captureForced puts the suspension check in isCaptureAllowed back in force.
        clearPreview();
        pendingCapture = false;
        captureForced = false;
    }

    /**
     * Clears preview data structures.
     */

    private void clearPreview() {
        previewBitmap = null;
        previewEvent = null;
    }

    /**
     * When capture is pending, then capture an image.
     */

    private synchronized void captureIfPending() {
        if (pendingCapture) {
            captureImage();
        }
    }

    /**
     * When capture is resumed it is allowed to capture.
     *
     * @param event auto-focus event
     */

    @Subscribe
    public void onCaptureResumed(AutoFocusStateEvent event) {
        // Any auto-focus state event resumes frame handling, whatever its content.
        previewSuspended = false;
    }

    /**
     * When capture is suspended it is not allowed to capture once more.
     *
     * @param event camera open event, together with {@link #onCaptureResumed(AutoFocusStateEvent)} it
     *              represents events only when suspension should be done.
     */

    @Subscribe
    public void onCaptureSuspended(CameraOpenedEvent event) {
        // Opening the camera suspends frame handling and drops any frame kept from before.
        previewSuspended = true;
        clearPreview();
    }

    /**
     * Requests a capture. When the camera is to be closed, the capture becomes pending and
     * forced once the listener is called; otherwise the pending capture is triggered at once.
     */

    @Subscribe
    public synchronized void onCaptureRequested(CaptureRequestedEvent event) {
        // When the camera is closing, the listener only sets the flags. The image is taken later,
        // when a frame handler or a use-video change calls captureIfPending().
        if (event.closeCamera) {
            _bus.post(new CameraClosedEvent(new AutoFocusListener() {
                @Override
                public synchronized void onAutoFocus(boolean success) {
                    // synchronized here locks the listener object, not the controller.
                    captureForced = true;
                    pendingCapture = true;
                }
            }));
        } else {
            // Tries at once with the latest kept frame. If there is none, the request stays
            // pending.
            pendingCapture = true;
            captureIfPending();
        }
    }

    /**
     * Captures image from preview (copies the preview) if possible. It is not
     * allowed to capture when capture is suspended (after the first capture
     * until autofocus occurs), unless {@link #captureForced} is <code>true</code>.
     */

    @Subscribe
    public void onPreviewImageReady(PreviewImageReadyBusEvent event) {
        // A rejected frame returns early and leaves any stored frame untouched.
        if (!isCaptureAllowed()) {
            return;
        }

        // Clearing first keeps only the newest frame. A blocked frame therefore leaves nothing to
        // capture, rather than an older frame.
        clearPreview();

        // keep the frame unless its state marks it as blocked
        if (event.state == null || !event.state.blocked) {
            previewEvent = event;
        }

        // With a blocked frame, copyPreviewBitmap returns null and the request stays pending.
        captureIfPending();
    }

    /**
     * Stores the bitmap of the event for capture and captures it if a capture is pending.
     */

    @Subscribe
    public void onStillImageReady(StillImageReadyEvent event) {
        if (!isCaptureAllowed()) {
            return;
        }

        // Same order as for preview frames: drop the old frame, keep the new one unless it is
        // blocked, then serve a pending request.
        clearPreview();

        // keep the bitmap unless its state marks it as blocked
        if (event.state == null || !event.state.blocked) {
            previewBitmap = event.bitmap;
        }

        captureIfPending();
    }

    /**
     * Checks if a capture of image is allowed. Capture is allowed, when the
     * video is running and no image is captured already (i.e. preview is not
     * suspended). Also a capture is allowed when
     * {@link #captureForced} is <code>true</code>.
     *
     * @return a boolean value: <code>true</code> if capture is allowed.
     */

    private boolean isCaptureAllowed() {
        // && binds tighter than ||, so this reads (useVideo && !previewSuspended) ||
        // captureForced. A forced capture passes even without video.
        return useVideo && !previewSuspended || captureForced;
    }

    @Subscribe
    public void onUseVideoChanged(UseVideoChangedEvent event) {
        useVideo = event.useVideo;
        // Turning video on can serve a waiting request. Turning it off while a request is pending
        // makes captureImage post a failure.
        captureIfPending();
    }

    /** When an image is captured and posted, then preview is no more available. */
    @Subscribe
    public void onImageCaptured(ImageCapturedBusEvent event) {
        // Also runs for images this controller posts itself.
        clearPreview();
    }

    @Subscribe
    public void onResetEvent(ResetEvent event) {
        // Only the frames are cleared. pendingCapture and captureForced keep their values.
        clearPreview();
    }

}
