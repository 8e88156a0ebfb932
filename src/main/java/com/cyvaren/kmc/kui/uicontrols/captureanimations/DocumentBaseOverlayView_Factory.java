/*
 * Dagger factory that builds DocumentBaseOverlayView instances from a Context provider and six
 * overlay providers. get() constructs the view from the context and then hands each overlay to
 * OverlayViewInjector.injectDependency. The static create method only wraps the constructor.
 * newDocumentBaseOverlayView builds a view from a context without calling the injector, so the
 * overlays are left to the caller. Each get() call creates a new view and asks every provider
 * exactly once.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewInjector;
import com.cyvaren.mobile.sdk._internal.view.CaptureAnimationOverlay;
import com.cyvaren.mobile.sdk._internal.view.CaptureGuidanceOverlay;
import com.cyvaren.mobile.sdk._internal.view.CaptureIndicatorOverlay;
import com.cyvaren.mobile.sdk._internal.view.DebugOverlay;
import com.cyvaren.mobile.sdk._internal.view.DocumentFrameOverlay;
import com.cyvaren.mobile.sdk._internal.view.MessageOverlay;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentBaseOverlayView_Factory implements Factory<DocumentBaseOverlayView> {
  /**
   * Supplies the Android Context passed to the view constructor; the six overlay providers below
   * are read only in get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<DocumentFrameOverlay> documentFrameOverlay;

  private final Provider<CaptureGuidanceOverlay> captureGuidanceOverlay;

  private final Provider<CaptureAnimationOverlay> captureAnimationOverlay;

  private final Provider<MessageOverlay> messageOverlay;

  private final Provider<CaptureIndicatorOverlay> captureIndicatorOverlay;

  private final Provider<DebugOverlay> debugOverlay;

  public DocumentBaseOverlayView_Factory(Provider<Context> contextProvider,
      Provider<DocumentFrameOverlay> documentFrameOverlay,
      Provider<CaptureGuidanceOverlay> captureGuidanceOverlay,
      Provider<CaptureAnimationOverlay> captureAnimationOverlay,
      Provider<MessageOverlay> messageOverlay,
      Provider<CaptureIndicatorOverlay> captureIndicatorOverlay,
      Provider<DebugOverlay> debugOverlay) {
    this.contextProvider = contextProvider;
    this.documentFrameOverlay = documentFrameOverlay;
    this.captureGuidanceOverlay = captureGuidanceOverlay;
    this.captureAnimationOverlay = captureAnimationOverlay;
    this.messageOverlay = messageOverlay;
    this.captureIndicatorOverlay = captureIndicatorOverlay;
    this.debugOverlay = debugOverlay;
  }

  public static DocumentBaseOverlayView_Factory create(Provider<Context> contextProvider,
      Provider<DocumentFrameOverlay> documentFrameOverlay,
      Provider<CaptureGuidanceOverlay> captureGuidanceOverlay,
      Provider<CaptureAnimationOverlay> captureAnimationOverlay,
      Provider<MessageOverlay> messageOverlay,
      Provider<CaptureIndicatorOverlay> captureIndicatorOverlay,
      Provider<DebugOverlay> debugOverlay) {
    return new DocumentBaseOverlayView_Factory(contextProvider, documentFrameOverlay, captureGuidanceOverlay, captureAnimationOverlay, messageOverlay, captureIndicatorOverlay, debugOverlay);
  }

  /**
   * Runs only the constructor; unlike get(), it passes none of the overlays to
   * OverlayViewInjector, so the caller must supply them.
   */
  public static DocumentBaseOverlayView newDocumentBaseOverlayView(Context context) {
    return new DocumentBaseOverlayView(context);
  }

  @Override
  public DocumentBaseOverlayView get() {
    // The view is built before any overlay is fetched. The overlays are then injected into the
    // constructed instance in a fixed order: frame, guidance, animation, message, indicator,
    // debug.
    DocumentBaseOverlayView instance = new DocumentBaseOverlayView(contextProvider.get());
    OverlayViewInjector.injectDependency(instance, documentFrameOverlay.get());
    OverlayViewInjector.injectDependency(instance, captureGuidanceOverlay.get());
    OverlayViewInjector.injectDependency(instance, captureAnimationOverlay.get());
    OverlayViewInjector.injectDependency(instance, messageOverlay.get());
    OverlayViewInjector.injectDependency(instance, captureIndicatorOverlay.get());
    OverlayViewInjector.injectDependency(instance, debugOverlay.get());
    // Returns the view only after all six injections have run; if any provider or injection
    // throws, the partly built view is not returned.
    return instance;
  }
}
