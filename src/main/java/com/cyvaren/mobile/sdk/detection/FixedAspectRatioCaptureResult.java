/*
 * CaptureResult for fixed-aspect-ratio detection. It never asks for movement, zoom, turn or
 * orientation changes. Readiness depends only on whether bounds were found, and edge guidance is
 * passed through from the detector result.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.mobile.sdk._internal.capture.CaptureResult;
import com.cyvaren.mobile.sdk._internal.capture.FrameBounds;
import com.cyvaren.mobile.sdk._internal.impl.detection.data.EdgeGuidance;
import com.cyvaren.mobile.sdk._internal.impl.detection.data.FixedAspectRatioDetectionResult;
import com.cyvaren.mobile.sdk.capturecontrol.FrameGeometry;

public class FixedAspectRatioCaptureResult implements CaptureResult {

  private final FixedAspectRatioDetectionResult detectionResult;
  private final FrameGeometry                   frameGeometry;

  public FixedAspectRatioCaptureResult(
      FixedAspectRatioDetectionResult detectionResult, FrameGeometry geometry) {
    this.detectionResult = detectionResult;
    this.frameGeometry = geometry;
  }

  @Override
  public boolean hasOrientationGuidance() {
    return false;
  }

  @Override
  public boolean hasCropArea() {
    // Bounds come from the detector result via CaptureResultFactory, so null bounds mean no crop
    // area.
    return frameGeometry.getBounds() != null;
  }

  @Override
  public boolean needsMove() {
    return false;
  }

  @Override
  public boolean needsZoomIn() {
    return false;
  }

  @Override
  public boolean needsZoomOut() {
    return false;
  }

  @Override
  public boolean needsTurn() {
    return false;
  }

  @Override
  public boolean isReady(boolean withOrientation) {
    // withOrientation is ignored. With every movement and orientation flag false, CaptureReadiness
    // would also reduce to hasCropArea().
    return hasCropArea();
  }

  @Override
  public EdgeGuidance getEdgesGuidance() {
    // Passes through whatever the detector result holds, which may be null.
    return detectionResult.getEdgesGuidance();
  }

  @Override
  public FrameBounds getFrameGeometry() {
    return frameGeometry;
  }
}
