/*
 * Immutable holder for an adapter's target frame: aspect ratio, padding percent and center point,
 * copied from detector settings.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import android.graphics.Point;

public class TargetFrame {

  private final double aspectRatio;
  private final double paddingPercent;
  /**
   * This Point is stored and returned by reference, so a caller that changes it changes this frame
   * too.
   */
  private final Point  centerPoint;

  public TargetFrame(double aspectRatio, double paddingPercent, Point centerPoint) {
    this.aspectRatio = aspectRatio;
    this.paddingPercent = paddingPercent;
    this.centerPoint = centerPoint;
  }

  public Point getCenterPoint() {
    return centerPoint;
  }

  public double getAspectRatio() {
    return aspectRatio;
  }

  public double getPaddingPercent() {
    return paddingPercent;
  }
}
