/*
 * Sets up a camera capture screen for one side of a check. onCreate injects dependencies, fills
 * the overlay text, copies the side into detectionSettings and, for the back side, derives a
 * target aspect ratio from the stored image of the other side. The settings go to the detector
 * adapter before the side-specific sample image and video-frame mode are applied.
 */
package com.cyvaren.mobile.sdk.capture.check;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.strings.NativeBridge;

import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.CheckSide;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.resource.BitmapLoader;
import com.cyvaren.mobile.sdk.resources.LocalizedStrings;
import com.cyvaren.mobile.sdk.capture.CaptureActivity;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.detection.CheckDetectorAdapter;

public class CheckCaptureActivity extends CaptureActivity {

    //region Private final fields
    private final CheckDetectionSettings detectionSettings = new CheckDetectionSettings();
    //endregion

    //region Private fields
    private CheckParameters parameters = null;
    //endregion

    //region Public fields
    public CheckDetectorAdapter controller;

    public IOverlayView frameView = null;

    public IImageStorage imageStorage = null;
    //endregion

    //region Private methods
    private void enableVideoFrameForFront() {
        // Does nothing while parameters is null, which is the case before onCreate assigns it;
        // only FRONT turns video frames on, and other sides leave the camera view unchanged.
        final CheckParameters parameters = this.parameters;
        if (parameters == null) {
            return;
        }
        if (parameters.side.equals(CheckSide.FRONT)) {
            getCameraView().setUseVideoFrame(true);
        }
    }

    private void showSampleImage() {
        // Reads the side from detectionSettings, so this must run after onCreate calls setSide;
        // any side other than BACK, FRONT included, gets the second sample image.
        if (CheckSide.BACK.equals(detectionSettings.getSide())) {
            frameView.setDocumentSampleImage(BitmapLoader.loadBitmap(this, NativeBridge.getString(18457)));
        } else {
            frameView.setDocumentSampleImage(BitmapLoader.loadBitmap(this, NativeBridge.getString(18458)));
        }
    }
    //endregion

    //region Methods overrides (CaptureActivity)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the injected fields are already set when the
        // base class's onCreate runs.
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);

        parameters = (CheckParameters) getParameters(savedInstanceState);

        frameView.setUserInstructionMessage(
                LocalizedStrings.getString(getApplication(), NativeBridge.getString(18459)));
        frameView.setUserInstructionMessageTextSize(32);
        frameView.setCenterMessage(LocalizedStrings.getString(getApplication(), NativeBridge.getString(18460)));

        final CheckParameters checkParameters = (CheckParameters) getParameters(savedInstanceState);
        detectionSettings.setSide(checkParameters.side);
        if (CheckSide.BACK.equals(checkParameters.side)) {
            final CaptureData firstSide = checkParameters.reverseSideCheck;
            // A ratio is set only when the other side was passed in and its processed image is
            // still held in imageStorage; otherwise neither ratio setting is touched here.
            if (firstSide != null && imageStorage.getImage(firstSide.processedImageId) != null) {
                final Bitmap bitmap = imageStorage.getImage(checkParameters.reverseSideCheck.processedImageId);
                final double frontSideRatio = (double) bitmap.getWidth() / bitmap.getHeight();
                // Folds the ratio to at least 1 whatever the orientation: a 1200x600 image gives
                // 2.0, and a 600x1200 image gives 0.5, which is inverted to 2.0.
                detectionSettings.setTargetFrameAspectRatio((frontSideRatio > 1) ? frontSideRatio : 1 / frontSideRatio);
                detectionSettings.setAspectRatioFraction(0.1);
            }
        }

        // The adapter is wired to the overlay before it receives the settings built above.
        initController(frameView, controller);
        controller.updateSettings(detectionSettings);

        showSampleImage();
        enableVideoFrameForFront();
    }
    //endregion
}
