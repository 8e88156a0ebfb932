package com.cyvaren.mobile.sdk._internal.capture;

import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.impl.event.CaptureRequestedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.ImageCapturedBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.LevelChangedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.RealtimeVideoEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.StabilityState;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;

import com.squareup.otto.Subscribe;

/**
 * Runs a capture screen's detector over the preview frames on the bus and guides the user on the
 * overlay: the document outline, then the first message that applies (find the document, come
 * closer, move back, centre it, turn it, hold the device level, hold it still). When a frame is
 * ready and the device is level and steady, it requests the capture once; the captured image
 * ends the automatic capture until {@link #start()} arms it again.
 */
public class CaptureController {
    private final IBus bus;
    private CaptureDetector detector;
    private IOverlayView overlay;
    private CaptureCriteria criteria = new CaptureCriteria();
    private boolean armed;
    private boolean registered;
    private float pitch;
    private float roll;
    private int stability;

    public CaptureController(IBus bus) {
        this.bus = bus;
    }

    /** Connects the overlay and the detector, shows the target frame and arms the capture. */
    public synchronized void init(IOverlayView overlay, CaptureDetector detector) {
        this.overlay = overlay;
        this.detector = detector;
        detector.setListener(this);
        overlay.setTargetFrame(detector.getTargetFrame());
        overlay.showMessage(overlay.getInstructionMsg());
        if (!registered) {
            bus.register(this);
            registered = true;
        }
        armed = true;
    }

    public synchronized void setCaptureCriteria(CaptureCriteria criteria) {
        this.criteria = criteria;
    }

    public synchronized CaptureCriteria getCaptureCriteria() {
        return criteria;
    }

    /** The detector's settings changed: the target frame follows them. */
    public synchronized void onSettingsChanged() {
        if (overlay != null && detector != null) {
            overlay.setTargetFrame(detector.getTargetFrame());
        }
    }

    /** Arms the automatic capture again. */
    public synchronized void start() {
        armed = true;
    }

    /** Stops the automatic capture. */
    public synchronized void stop() {
        armed = false;
    }

    /** Takes the picture now, whatever the frame shows. */
    public void forceCapture() {
        synchronized (this) {
            armed = false;
        }
        bus.post(new CaptureRequestedEvent(false));
    }

    /** Leaves the bus and frees the detector. */
    public synchronized void release() {
        armed = false;
        if (registered) {
            bus.unregister(this);
            registered = false;
        }
        if (detector != null) {
            detector.doCleanUp();
            detector = null;
        }
    }

    @Subscribe
    public void onLevelChanged(LevelChangedEvent event) {
        synchronized (this) {
            pitch = event.pitch;
            roll = event.roll;
        }
    }

    @Subscribe
    public void onStabilityChanged(StabilityState event) {
        synchronized (this) {
            stability = event.stability;
        }
    }

    @Subscribe
    public void onPreviewFrame(RealtimeVideoEvent event) {
        CaptureDetector currentDetector;
        IOverlayView currentOverlay;
        synchronized (this) {
            currentDetector = detector;
            currentOverlay = overlay;
        }
        if (currentDetector == null || currentOverlay == null) {
            return;
        }
        CaptureResult result = currentDetector.detect(new PreviewFrameEvent(this, event));
        boolean capture = false;
        CaptureMessage message;
        synchronized (this) {
            currentOverlay.setDocumentBounds(result.hasCropArea() ? result.getFrameGeometry() : null);
            if (!result.hasCropArea()) {
                message = currentOverlay.getInstructionMsg();
            } else if (result.needsZoomIn()) {
                message = currentOverlay.getZoomInMsg();
            } else if (result.needsZoomOut()) {
                message = currentOverlay.getZoomOutMsg();
            } else if (result.needsMove()) {
                message = currentOverlay.getCenterMsg();
            } else if (result.needsTurn()) {
                message = currentOverlay.getRotateMsg();
            } else if (!criteria.isLevel(pitch, roll)) {
                message = currentOverlay.getHoldParallelMsg();
            } else if (!criteria.isSteady(stability) || !result.isReady(result.hasOrientationGuidance())) {
                message = currentOverlay.getSteadyMsg();
            } else if (armed) {
                armed = false;
                capture = true;
                message = currentOverlay.getCapturedMsg();
            } else {
                message = currentOverlay.getCapturedMsg();
            }
        }
        currentOverlay.showMessage(message);
        if (capture) {
            bus.post(new CaptureRequestedEvent(false));
        }
    }

    @Subscribe
    public void onImageCaptured(ImageCapturedBusEvent event) {
        synchronized (this) {
            armed = false;
        }
    }
}
