/*
 * Adapts a passport detector to CaptureDetector in the same way as the check adapter. It detects
 * on the landscape bitmap, adjusts the rotation, and falls back to an empty result when an
 * IllegalArgumentException is thrown.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.capture.CaptureResult;
import com.cyvaren.mobile.sdk.capturecontrol.TargetFrame;
import app.strings.NativeBridge;

public class PassportDetectorAdapter
    extends DetectorAdapter<IPassportDetector, PassportDetectionSettings> {

  public PassportDetectorAdapter(IPassportDetector detector) {
    super(detector, new PassportDetectionSettings());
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
      // The rotation passed on is the frame rotation minus the landscape rotation. For example,
      // 180 − 90 gives 90.
      return CaptureResultFactory.createResult(
          detector.detect(settings, frame.getBitmapLandscape()),
          frame,
          frame.getRotation() - frame.getRotationLandscape());
    } catch (IllegalArgumentException e) {
      // The failure is logged, and the empty result keeps the frame's unadjusted rotation.
      Logger.e(NativeBridge.getString(19373), new RuntimeException(e));
      return CaptureResultFactory.createEmptyResultWithRotation(frame);
    }
  }
}
