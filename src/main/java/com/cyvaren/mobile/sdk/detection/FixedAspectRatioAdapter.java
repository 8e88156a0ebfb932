/*
 * Adapts the fixed-aspect-ratio detector. It runs detection on the raw frame data and wraps the
 * outcome as a FixedAspectRatioCaptureResult. It reports a target frame from its settings and a
 * constant maximum fill fraction.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.data.FixedAspectRatioDetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.capture.CaptureResult;
import com.cyvaren.mobile.sdk._internal.impl.detection.FixedAspectRatioDetector;
import com.cyvaren.mobile.sdk.capturecontrol.TargetFrame;
import app.strings.NativeBridge;

public class FixedAspectRatioAdapter
    extends DetectorAdapter<FixedAspectRatioDetector, FixedAspectRatioDetectionSettings> {

  public FixedAspectRatioAdapter(FixedAspectRatioDetector detector) {
    super(detector, new FixedAspectRatioDetectionSettings());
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
    // Cleanup goes through the detector's doCleanUp(), not destroy() as in the other adapters.
    detector.doCleanUp();
  }

  @Override
  public CaptureResult detect(PreviewFrameEvent frame) {
    try {
      // Rotation is the full frame rotation, since raw frame data is passed.
      // A null detector result yields an empty result.
      return CaptureResultFactory.createFixedAspectResult(
          detector.detect(settings, frame.getData(), frame.getWidth(), frame.getHeight()),
          frame,
          frame.getRotation());
    } catch (IllegalArgumentException e) {
      // On an IllegalArgumentException it logs the error and returns an empty result at the
      // frame's own rotation.
      Logger.e(NativeBridge.getString(19224), new RuntimeException(e));
      return CaptureResultFactory.createEmptyResultWithRotation(frame);
    }
  }

  @Override
  public double getMaxFillFraction() {
    // This value is fixed and does not come from settings, so changing the settings does not
    // affect it.
    return 1.3;
  }
}
