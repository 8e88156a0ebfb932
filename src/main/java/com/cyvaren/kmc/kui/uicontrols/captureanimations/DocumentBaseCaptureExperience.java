package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.widget.FrameLayout;

import com.cyvaren.kmc.kui.uicontrols.DeviceCamera;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk._internal.capture.CaptureCriteria;
import com.cyvaren.mobile.sdk._internal.capture.CaptureDetector;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.impl.ArgbToYuvConverter;
import com.cyvaren.mobile.sdk._internal.impl.BitmapYuvConverter;
import com.cyvaren.mobile.sdk._internal.impl.PreviewEventRelay;
import com.cyvaren.mobile.sdk._internal.impl.event.CaptureRequestedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;

import com.squareup.otto.Subscribe;

/**
 * Base of the detector-driven capture experiences: it lays the overlay over the capture view,
 * sends the view's preview frames onto the SDK bus, where the capture controller runs the
 * experience's detector over them and guides the user, and takes the picture with the capture view
 * when the controller asks for it. The picture reaches the view's image-captured listeners.
 * Automatic capture starts with {@link #takePictureContinually()}.
 */
public abstract class DocumentBaseCaptureExperience {
    CaptureController captureController;
    IDocumentBaseOverlayView overlayViewInternal;

    private final ImageCaptureView view;
    private final IBus bus;
    private final BitmapYuvConverter yuvConverter = new BitmapYuvConverter(new ArgbToYuvConverter());
    private PreviewEventRelay previewEventRelay;
    private boolean vibrationEnabled = true;

    private final DeviceCamera.FrameListener frameForwarder = new DeviceCamera.FrameListener() {
        @Override
        public void onFrame(Bitmap frame) {
            bus.post(new PreviewImageReadyBusEvent(yuvConverter.convert(frame), frame.getWidth(), frame.getHeight(), 0));
        }
    };

    /** Takes the picture when the controller asks (the bus only sees a subscriber's own class's methods). */
    private final Object captureRequestListener = new Object() {
        @Subscribe
        public void onCaptureRequested(CaptureRequestedEvent event) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view.takePicture() && vibrationEnabled) {
                        Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(100L);
                        }
                    }
                }
            });
        }
    };

    protected DocumentBaseCaptureExperience(ImageCaptureView view) {
        this.view = view;
        this.bus = Injector.getInjector(view.getContext()).getIBus();
    }

    /** Starts guiding with the injected controller and overlay; the capture itself waits to be armed. */
    protected void start(CaptureDetector detector, DocumentBaseCaptureExperienceCriteriaHolder criteria) {
        view.addView(overlayViewInternal.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        CaptureCriteria captureCriteria = new CaptureCriteria();
        captureCriteria.setPitchThresholdEnabled(criteria.isPitchThresholdEnabled());
        captureCriteria.setPitchThreshold(criteria.getPitchThreshold());
        captureCriteria.setRollThresholdEnabled(criteria.isRollThresholdEnabled());
        captureCriteria.setRollThreshold(criteria.getRollThreshold());
        captureCriteria.setStabilityThresholdEnabled(criteria.isStabilityThresholdEnabled());
        captureCriteria.setStabilityThreshold(criteria.getStabilityThreshold());
        captureController.setCaptureCriteria(captureCriteria);
        captureController.init(overlayViewInternal, detector);
        captureController.stop();
        previewEventRelay = new PreviewEventRelay(bus);
        bus.register(captureRequestListener);
        view.addPreviewFrameListener(frameForwarder);
    }

    /** Whether the device vibrates when the picture is taken. */
    public void setVibrationEnabled(boolean enabled) {
        this.vibrationEnabled = enabled;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    /** The overlay, whose messages the user of the experience may change. */
    public IDocumentBaseOverlayView getOverlayView() {
        return overlayViewInternal;
    }

    /** Arms the automatic capture: the first good frame is taken. */
    public void takePictureContinually() {
        captureController.start();
    }

    /** Takes a picture now, whatever the frame shows. */
    public void takePicture() {
        captureController.forceCapture();
    }

    public void stopCapture() {
        captureController.stop();
    }

    /** Leaves the bus, frees the detector and takes the overlay off the capture view. */
    public void destroy() {
        view.removePreviewFrameListener(frameForwarder);
        // Only a started experience is on the bus.
        if (previewEventRelay != null) {
            bus.unregister(captureRequestListener);
            bus.unregister(previewEventRelay);
        }
        captureController.release();
        view.removeView(overlayViewInternal.getView());
    }
}
