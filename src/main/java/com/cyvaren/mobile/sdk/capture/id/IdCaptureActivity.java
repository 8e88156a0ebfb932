/*
 * A capture screen set up for detection with a fixed aspect ratio. onCreate first injects the
 * adapter and overlay view, then sets every overlay message to reverse-portrait. It then hands the
 * view and adapter to the controller through initController and gives the adapter a default
 * settings object. setCaptureCriteria sets fixed pitch and roll limits before the base class sees
 * the criteria.
 */
package com.cyvaren.mobile.sdk.capture.id;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.data.FixedAspectRatioDetectionSettings;
import com.cyvaren.mobile.sdk._internal.capture.CaptureCriteria;
import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.capture.CaptureActivity;
import com.cyvaren.mobile.sdk.detection.FixedAspectRatioAdapter;

public class IdCaptureActivity extends CaptureActivity {
    /**
     * Created with the settings class defaults and passed to the adapter only once, in onCreate.
     * Nothing here changes its values.
     */
    private final FixedAspectRatioDetectionSettings aspectRatioSettings = new FixedAspectRatioDetectionSettings();
    public FixedAspectRatioAdapter adapter;
    public IOverlayView frameView;

    /**
     * Handles nine messages, each read, set to reverse-portrait and written back through its
     * setter, so the view gets the change whether or not the getter returns a shared object.
     */
    private void reverseMessageOrientation(IOverlayView frameView) {
        CaptureMessage object = frameView.getInstructionMsg();
        object.setOrientation(CaptureMessage.KUIMessageOrientation.REVERSEPORTRAIT);
        frameView.setInstructionMsg(object);

        object = frameView.getCenterMsg();
        object.setOrientation(CaptureMessage.KUIMessageOrientation.REVERSEPORTRAIT);
        frameView.setCenterMsg(object);

        object = frameView.getZoomInMsg();
        object.setOrientation(CaptureMessage.KUIMessageOrientation.REVERSEPORTRAIT);
        frameView.setZoomInMsg(object);

        object = frameView.getZoomOutMsg();
        object.setOrientation(CaptureMessage.KUIMessageOrientation.REVERSEPORTRAIT);
        frameView.setZoomOutMsg(object);

        object = frameView.getHoldParallelMsg();
        object.setOrientation(CaptureMessage.KUIMessageOrientation.REVERSEPORTRAIT);
        frameView.setHoldParallelMsg(object);

        object = frameView.getRotateMsg();
        object.setOrientation(CaptureMessage.KUIMessageOrientation.REVERSEPORTRAIT);
        frameView.setRotateMsg(object);

        object = frameView.getSteadyMsg();
        object.setOrientation(CaptureMessage.KUIMessageOrientation.REVERSEPORTRAIT);
        frameView.setSteadyMsg(object);

        object = frameView.getCapturedMsg();
        object.setOrientation(CaptureMessage.KUIMessageOrientation.REVERSEPORTRAIT);
        frameView.setCapturedMsg(object);

        object = frameView.getTutorialDismissMsg();
        object.setOrientation(CaptureMessage.KUIMessageOrientation.REVERSEPORTRAIT);
        frameView.setTutorialDismissMsg(object);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must run before the lines below, because frameView and adapter are only set by
        // the injector and would still be null at 122–124.
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);

        reverseMessageOrientation(frameView);
        // Runs after the reorientation, so the controller receives a view whose messages are
        // already reverse-portrait.
        initController(frameView, adapter);
        // The settings go to the adapter only after initController has connected the adapter to
        // the controller.
        adapter.updateSettings(aspectRatioSettings);
    }

    @Override
    public void setCaptureCriteria(CaptureCriteria captureCriteria) {
        // These overwrite any pitch and roll values the caller set, so the base class always gets
        // 45 for both.
        captureCriteria.setPitchThreshold(45);
        captureCriteria.setRollThreshold(45);

        super.setCaptureCriteria(captureCriteria);
    }
}
