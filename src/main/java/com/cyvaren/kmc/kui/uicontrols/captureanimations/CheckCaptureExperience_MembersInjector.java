/*
 * Dagger member injector for CheckCaptureExperience that keeps three providers. In injectMembers
 * it pulls one value from each provider and writes it into the instance. The two fields declared
 * by the base experience are set first, through DocumentBaseCaptureExperience_MembersInjector, and
 * the check-specific detector adapter is set last.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk.detection.CheckDetectorAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckCaptureExperience_MembersInjector implements MembersInjector<CheckCaptureExperience> {
  private final Provider<CaptureController> captureController;

  private final Provider<IDocumentBaseOverlayView> overlayViewInternal;

  private final Provider<CheckDetectorAdapter> adapter;

  public CheckCaptureExperience_MembersInjector(
      Provider<CaptureController> captureController,
      Provider<IDocumentBaseOverlayView> overlayViewInternal,
      Provider<CheckDetectorAdapter> adapter) {
    this.captureController = captureController;
    this.overlayViewInternal = overlayViewInternal;
    this.adapter = adapter;
  }

  public static MembersInjector<CheckCaptureExperience> create(
      Provider<CaptureController> captureController,
      Provider<IDocumentBaseOverlayView> overlayViewInternal,
      Provider<CheckDetectorAdapter> adapter) {
    return new CheckCaptureExperience_MembersInjector(captureController, overlayViewInternal, adapter);
  }

  /**
   * Assigns the field directly, so the adapter field of CheckCaptureExperience must stay visible
   * within this package.
   */
  public static void inject_adapter(CheckCaptureExperience instance, CheckDetectorAdapter adapter) {
    instance.adapter = adapter;
  }

  @Override
  public void injectMembers(CheckCaptureExperience instance) {
    // Each call asks every provider once; whether the values are new or shared depends on how
    // those providers were bound.
    DocumentBaseCaptureExperience_MembersInjector.inject_captureController(instance, captureController.get());
    DocumentBaseCaptureExperience_MembersInjector.inject_overlayViewInternal(instance, overlayViewInternal.get());
    inject_adapter(instance, adapter.get());
  }
}
