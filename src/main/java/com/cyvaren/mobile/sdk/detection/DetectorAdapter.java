/*
 * Base class for the detector adapters. It holds the engine detector, its current settings and the
 * CaptureController that listens for changes.
 */
package com.cyvaren.mobile.sdk.detection;

import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk._internal.capture.CaptureDetector;

public abstract class DetectorAdapter<Detector, Settings> implements CaptureDetector {

  public CaptureController listener;
  public final Detector    detector;
  public Settings          settings;

  public DetectorAdapter(Detector detector, Settings settings) {
    this.detector = detector;
    this.settings = settings;
  }

  @Override
  public void setListener(CaptureController listener) {
    this.listener = listener;
  }

  public void updateSettings(Settings settings) {
    this.settings = settings;
    // The listener is read into a local once, so the null check and the call see the same
    // reference. Settings are stored first, so onSettingsChanged sees the new values.
    CaptureController current = listener;
    if (current != null) {
      current.onSettingsChanged();
    }
  }
}
