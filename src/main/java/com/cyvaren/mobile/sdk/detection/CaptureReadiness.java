/*
 * Decides from a CaptureResult's guidance flags whether a frame can be captured.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.mobile.sdk._internal.capture.CaptureResult;

public class CaptureReadiness {
  /**
   * A result is ready only when no movement issue is reported and a crop area exists.
   */
  public static boolean isReadyToCapture(CaptureResult result, boolean checkOrientation) {
    return !hasMovementIssue(result, checkOrientation)
        && result.hasCropArea();
  }

  /**
   * && binds tighter than ||, so orientation guidance counts only when withOrientation is true.
   */
  private static boolean hasMovementIssue(CaptureResult result, boolean withOrientation) {
    return result.needsMove()
        || result.needsZoomOut()
        || result.needsZoomIn()
        || result.needsTurn()
        || withOrientation && result.hasOrientationGuidance();
  }
}
