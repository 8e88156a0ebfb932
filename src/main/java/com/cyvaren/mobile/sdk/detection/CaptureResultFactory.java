/*
 * Builds the CaptureResult variants that detector adapters return. Each result wraps a
 * FrameGeometry made from the detected bounds, the frame's width and height, and the rotation the
 * caller supplies. Empty results get null bounds.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk._internal.capture.CaptureResult;
import com.cyvaren.mobile.sdk._internal.impl.detection.data.FixedAspectRatioDetectionResult;
import com.cyvaren.mobile.sdk.capturecontrol.FrameGeometry;

public class CaptureResultFactory {

  public static CaptureResult createEmptyResult(PreviewFrameEvent frame, int rotation) {
    return new EmptyCaptureResult(frame.getWidth(), frame.getHeight(), rotation);
  }

  /**
   * Uses the frame's own rotation, not a caller-adjusted one; adapters use this method on their
   * error paths.
   */
  public static CaptureResult createEmptyResultWithRotation(PreviewFrameEvent frame) {
    return new EmptyCaptureResult(frame.getWidth(), frame.getHeight(), frame.getRotation());
  }

  public static CaptureResult createResult(
      DetectionResult result, PreviewFrameEvent frame, int rotation) {
    // A missing detection becomes an empty result rather than a null, so callers always get a
    // CaptureResult.
    if (result == null) {
      return createEmptyResult(frame, rotation);
    }
    return new DetectionCaptureResult(
        result, new FrameGeometry(result.getBounds(), frame.getWidth(), frame.getHeight(), rotation));
  }

  /**
   * Same null handling as createResult, but wraps a FixedAspectRatioCaptureResult.
   */
  public static CaptureResult createFixedAspectResult(
      FixedAspectRatioDetectionResult result, PreviewFrameEvent frame, int rotation) {
    if (result == null) {
      return createEmptyResult(frame, rotation);
    }
    return new FixedAspectRatioCaptureResult(
        result, new FrameGeometry(result.getBounds(), frame.getWidth(), frame.getHeight(), rotation));
  }
}
