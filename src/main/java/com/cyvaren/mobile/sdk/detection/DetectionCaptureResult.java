/*
 * Wraps an engine DetectionResult and its FrameGeometry as a CaptureResult. The engine's
 * horizontal, vertical, zoom, turn and orientation guidance become the boolean flags that
 * CaptureReadiness combines.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.HorizontalGuidance;
import com.cyvaren.kmc.ken.engines.data.OrientationGuidance;
import com.cyvaren.kmc.ken.engines.data.TurnGuidance;
import com.cyvaren.kmc.ken.engines.data.VerticalGuidance;
import com.cyvaren.kmc.ken.engines.data.ZoomGuidance;
import com.cyvaren.mobile.sdk._internal.capture.CaptureResult;
import com.cyvaren.mobile.sdk._internal.capture.FrameBounds;
import com.cyvaren.mobile.sdk._internal.impl.detection.data.EdgeGuidance;
import com.cyvaren.mobile.sdk.capturecontrol.FrameGeometry;

public class DetectionCaptureResult implements CaptureResult {

  private final DetectionResult detectionResult;
  private final FrameGeometry   frameGeometry;

  public DetectionCaptureResult(DetectionResult result, FrameGeometry frameGeometry) {
    this.detectionResult = result;
    this.frameGeometry = frameGeometry;
  }

  /**
   * Position is OK only when both axes report OK. For example, a vertical value other than
   * VERTICAL_MOVE_OK alone makes needsMove() true.
   */
  private boolean isPositionOk() {
    return detectionResult.getHorizontalMovementGuidance() == HorizontalGuidance.HORIZONTAL_MOVE_OK
        && detectionResult.getVerticalMovementGuidance() == VerticalGuidance.VERTICAL_MOVE_OK;
  }

  @Override
  public boolean hasOrientationGuidance() {
    return detectionResult.getOrientationGuidance() != OrientationGuidance.ORIENTATION_OK;
  }

  @Override
  public boolean hasCropArea() {
    // The geometry's bounds come from the engine result's getBounds(), so a null there means no
    // crop area and the result is never ready.
    return getFrameGeometry().getBounds() != null;
  }

  @Override
  public FrameBounds getFrameGeometry() {
    return frameGeometry;
  }

  @Override
  public boolean needsMove() {
    return !isPositionOk();
  }

  @Override
  public boolean needsZoomIn() {
    // Zoom in and zoom out are tested as separate values; any other zoom guidance value makes both
    // methods return false.
    return detectionResult.getZoomGuidance() == ZoomGuidance.ZOOM_IN;
  }

  @Override
  public boolean needsZoomOut() {
    return detectionResult.getZoomGuidance() == ZoomGuidance.ZOOM_OUT;
  }

  @Override
  public boolean needsTurn() {
    // Any turn value other than TURN_OK counts as needing a turn.
    return detectionResult.getTurnGuidance() != TurnGuidance.TURN_OK;
  }

  @Override
  public boolean isReady(boolean withOrientation) {
    return CaptureReadiness.isReadyToCapture(this, withOrientation);
  }

  @Override
  public EdgeGuidance getEdgesGuidance() {
    // This result type supplies no edge guidance, so callers must handle null.
    return null;
  }
}
