/*
 * A CaptureResult for frames with no detection. It keeps only the frame's size and rotation in a
 * FrameGeometry with null bounds. Every guidance flag is false and there is no crop area, so the
 * result never reports readiness.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.mobile.sdk._internal.capture.CaptureResult;
import com.cyvaren.mobile.sdk._internal.capture.FrameBounds;
import com.cyvaren.mobile.sdk._internal.impl.detection.data.EdgeGuidance;
import com.cyvaren.mobile.sdk.capturecontrol.FrameGeometry;

public class EmptyCaptureResult implements CaptureResult {

  private final FrameGeometry frameGeometry;

  public EmptyCaptureResult(int width, int height, int rotation) {
    // Null bounds are what make hasCropArea() false for this geometry.
    frameGeometry = new FrameGeometry(null, width, height, rotation);
  }

  @Override
  public FrameBounds getFrameGeometry() {
    return frameGeometry;
  }

  @Override
  public boolean hasOrientationGuidance() {
    // All flags are false, so the UI is given no movement or orientation prompts for an empty
    // frame.
    return false;
  }

  @Override
  public boolean hasCropArea() {
    return false;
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
  public EdgeGuidance getEdgesGuidance() {
    return null;
  }

  @Override
  public boolean isReady(boolean withOrientation) {
    // Returns false directly. CaptureReadiness would also give false here, since hasCropArea() is
    // false.
    return false;
  }
}
