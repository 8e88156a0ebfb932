package com.cyvaren.mobile.sdk.capture;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvaren.kmc.kui.uicontrols.DeviceCamera;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk._internal.capture.CaptureCriteria;
import com.cyvaren.mobile.sdk._internal.capture.CaptureDetector;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.impl.ArgbToYuvConverter;
import com.cyvaren.mobile.sdk._internal.impl.BitmapYuvConverter;
import com.cyvaren.mobile.sdk._internal.impl.PreviewEventRelay;
import com.cyvaren.mobile.sdk._internal.impl.event.ImageCapturedBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.UseVideoChangedEvent;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk._internal.view.ICaptureMenuListener;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.permission.PermissionChecker;

import com.squareup.otto.Subscribe;

/**
 * Base of the SDK's capture screens: the camera preview with the screen's overlay and the capture
 * menu bar. Preview frames go onto the SDK bus, where the capture controller runs the screen's
 * detector over them and requests the capture once a frame is good; the image captured from the
 * preview is stored under a new id, which goes back to the caller as the result
 * ({@link #RESULT_IMAGE_ID}). The subclass injects its fields, then calls
 * {@link #initController(IOverlayView, CaptureDetector)} with its overlay and detector.
 */
public abstract class CaptureActivity extends WorkflowActivity {
    /** Intent extra (and saved-state key) holding the screen's {@link IParameters}. */
    public static final String PARAMETERS = "parameters";
    /** Result extra holding the storage id of the captured image. */
    public static final String RESULT_IMAGE_ID = "imageId";

    private static final int CAMERA_PERMISSION_REQUEST = 1;

    public PermissionChecker permissionChecker;
    public IImageStorage imageStorage;
    public ImageParamsStore imageParamsStore;
    public CaptureController captureController;
    public ButtonsBarView buttonsBarView;
    public StringIdGenerator stringIdGenerator;

    private IParameters parameters;
    private IBus bus;
    private ImageCaptureView cameraView;
    private FrameLayout previewLayout;
    private PreviewEventRelay previewEventRelay;
    private com.cyvaren.mobile.sdk._internal.impl.CaptureController frameCaptureController;
    private final BitmapYuvConverter yuvConverter = new BitmapYuvConverter(new ArgbToYuvConverter());

    private final DeviceCamera.FrameListener frameForwarder = new DeviceCamera.FrameListener() {
        @Override
        public void onFrame(Bitmap frame) {
            bus.post(new PreviewImageReadyBusEvent(yuvConverter.convert(frame), frame.getWidth(), frame.getHeight(), 0));
        }
    };

    /** Hears the captured image on the bus (the bus only sees a subscriber's own class's methods). */
    private final Object capturedImageListener = new Object() {
        @Subscribe
        public void onImageCaptured(ImageCapturedBusEvent event) {
            final String imageId = stringIdGenerator.nextId();
            imageStorage.setImage(event.bitmap, imageId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent result = new Intent();
                    result.putExtra(RESULT_IMAGE_ID, imageId);
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
        }
    };

    /** The screen's parameters, read from the saved state or the starting intent. */
    public IParameters getParameters(Bundle savedInstanceState) {
        if (parameters == null) {
            parameters = WorkflowActivity.readParameters(savedInstanceState, getIntent(), PARAMETERS);
        }
        return parameters;
    }

    public ImageCaptureView getCameraView() {
        return cameraView;
    }

    /** Sets when the controller may capture on its own; subclasses adjust it before passing it on. */
    public void setCaptureCriteria(CaptureCriteria captureCriteria) {
        captureController.setCaptureCriteria(captureCriteria);
    }

    /** Puts the overlay over the preview and starts guiding the capture with the detector. */
    public void initController(IOverlayView overlay, CaptureDetector detector) {
        previewLayout.addView(overlay.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setCaptureCriteria(new CaptureCriteria());
        captureController.init(overlay, detector);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus = Injector.getInjector(this).getIBus();
        getParameters(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.HORIZONTAL);
        previewLayout = new FrameLayout(this);
        cameraView = new ImageCaptureView(this);
        previewLayout.addView(cameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(previewLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttonsBarView.getView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (parameters != null && parameters.getLookAndFeelParameters() != null) {
            buttonsBarView.setExitButtonEnabled(parameters.getLookAndFeelParameters().exitEnabled);
        }
        buttonsBarView.setGalleryButtonEnabled(false);
        buttonsBarView.setListener(new ICaptureMenuListener() {
            @Override
            public void onTorchChange(boolean newState) {
                cameraView.setFlash(newState ? com.cyvaren.kmc.kui.uicontrols.data.Flash.TORCH
                        : com.cyvaren.kmc.kui.uicontrols.data.Flash.OFF);
            }

            @Override
            public void onForceCaptureButtonClick() {
                captureController.forceCapture();
            }

            @Override
            public void onGalleryButtonClick() {
                // the button is hidden on capture screens
            }

            @Override
            public void onExitButtonClick() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        setContentView(root);

        previewEventRelay = new PreviewEventRelay(bus);
        bus.register(capturedImageListener);
        frameCaptureController = new com.cyvaren.mobile.sdk._internal.impl.CaptureController(bus);
        bus.post(new UseVideoChangedEvent(true));
        cameraView.addPreviewFrameListener(frameForwarder);

        if (!permissionChecker.isGranted(Manifest.permission.CAMERA)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST && !permissionChecker.isGranted(Manifest.permission.CAMERA)) {
            // Without the camera nothing can be captured.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (parameters != null) {
            outState.putSerializable(PARAMETERS, parameters);
        }
    }

    @Override
    protected void onDestroy() {
        // Nothing was set up when onCreate failed before the bus listeners were registered.
        if (frameCaptureController != null) {
            cameraView.removePreviewFrameListener(frameForwarder);
            bus.post(new UseVideoChangedEvent(false));
            bus.unregister(capturedImageListener);
            bus.unregister(previewEventRelay);
            bus.unregister(frameCaptureController);
            captureController.release();
        }
        super.onDestroy();
    }
}
