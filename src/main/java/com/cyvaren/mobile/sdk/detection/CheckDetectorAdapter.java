/*
 * Adapts a check detector to the CaptureDetector contract. It runs detection on the frame's
 * landscape bitmap and turns the outcome into a CaptureResult. It exposes the target frame and
 * fill fraction from its current settings, and destroys the detector on cleanup.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.ICheckDetector;
import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.capture.CaptureResult;
import com.cyvaren.mobile.sdk.capturecontrol.TargetFrame;
import app.strings.NativeBridge;

public class CheckDetectorAdapter extends DetectorAdapter<ICheckDetector, CheckDetectionSettings> {

  public CheckDetectorAdapter(ICheckDetector detector) {
    super(detector, new CheckDetectionSettings());
  }

  @Override
  public TargetFrame getTargetFrame() {
    return new TargetFrame(
        settings.getTargetFrameAspectRatio(),
        settings.getTargetFramePaddingPercent(),
        settings.getCenterPoint());
  }

  @Override
  public void doCleanUp() {
    detector.destroy();
  }

  @Override
  public double getMaxFillFraction() {
    return settings.getMaxFillFraction();
  }

  @Override
  public CaptureResult detect(PreviewFrameEvent frame) {
    try {
      // Bounds come from the landscape bitmap, so the rotation passed on is the frame rotation
      // minus the landscape rotation. For example, 270 − 90 gives 180.
      return CaptureResultFactory.createResult(
          detector.detect(settings, frame.getBitmapLandscape()),
          frame,
          frame.getRotation() - frame.getRotationLandscape());
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException from detection or result building is logged, and the frame
      // falls back to an empty result at its own full rotation.
      Logger.e(NativeBridge.getString(19184), new RuntimeException(e));
      return CaptureResultFactory.createEmptyResultWithRotation(frame);
    }
  }
}
