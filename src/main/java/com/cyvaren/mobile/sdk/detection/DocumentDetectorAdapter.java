/*
 * Adapts a document detector to CaptureDetector. The edge-detection mode in the current settings
 * picks the input. In ISG mode the detector gets the landscape bitmap and a landscape-adjusted
 * rotation. In any other mode it gets the raw frame bytes with the full rotation. The chosen
 * result and rotation travel together as a Pair into CaptureResultFactory.
 */
package com.cyvaren.mobile.sdk.detection;

import android.util.Pair;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.capture.CaptureResult;
import com.cyvaren.mobile.sdk.capturecontrol.TargetFrame;
import app.strings.NativeBridge;

public class DocumentDetectorAdapter
    extends DetectorAdapter<DocumentDetector, DocumentDetectionSettings> {

  public DocumentDetectorAdapter(DocumentDetector detector) {
    super(detector, new DocumentDetectionSettings());
  }

  /**
   * If detection throws an IllegalArgumentException, the error is logged and a null result is
   * paired with the full frame rotation. createResult then turns that null into an empty result.
   */
  private Pair<DetectionResult, Integer> detectSafely(PreviewFrameEvent frame) {
    try {
      return detectWithRotation(frame);
    } catch (IllegalArgumentException e) {
      Logger.e(NativeBridge.getString(19199), new RuntimeException(e));
      return new Pair<>(null, frame.getRotation());
    }
  }

  private Pair<DetectionResult, Integer> detectWithRotation(PreviewFrameEvent frame) {
    DocumentDetectionResult result;
    int rotation;
    // The mode is checked on every frame, so updateSettings switches the input path from the next
    // frame on.
    if (usesEdgeDetection()) {
      result = detector.detect(settings, frame.getBitmapLandscape());
      // Landscape bitmap input needs the landscape rotation removed. For example, 90 − 90 gives 0.
      rotation = frame.getRotation() - frame.getRotationLandscape();
    } else {
      result = detector.detect(settings, frame.getData(), frame.getWidth(), frame.getHeight());
      // Raw data is in the frame's own orientation, so the full rotation applies.
      rotation = frame.getRotation();
    }
    return new Pair<>(result, rotation);
  }

  private boolean usesEdgeDetection() {
    // equals is called on the constant, so a null edge-detection setting gives false and selects
    // the raw-data path.
    return DocumentDetectionSettings.DocumentEdgeDetection.ISG.equals(settings.getEdgeDetection());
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
    // This outer catch covers IllegalArgumentException thrown while building the result, after
    // detectSafely has returned.
    try {
      Pair<DetectionResult, Integer> resultRotation = detectSafely(frame);
      return CaptureResultFactory.createResult(resultRotation.first, frame, resultRotation.second);
    } catch (IllegalArgumentException e) {
      Logger.e(NativeBridge.getString(19200), new RuntimeException(e));
      return CaptureResultFactory.createEmptyResultWithRotation(frame);
    }
  }
}
