/*
 * Produces the MessageOverlay binding from a MessageOverlayView through
 * ServiceModule.provideMessageOverlay; get() uses the provider's view and provideView a caller's,
 * and both throw NullPointerException if the module returns null.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.MessageOverlayView;
import com.cyvaren.mobile.sdk._internal.view.MessageOverlay;

public final class ViewFactory implements dagger.internal.Factory<MessageOverlay> {
  private final ServiceModule module;

  /**
   * Consulted only inside get(), once per call.
   */
  private final javax.inject.Provider<MessageOverlayView> provider;

  public ViewFactory(ServiceModule module, javax.inject.Provider<MessageOverlayView> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static MessageOverlay provideView(ServiceModule module, MessageOverlayView messageOverlayView) {
    return dagger.internal.Preconditions.checkNotNull(module.provideMessageOverlay(messageOverlayView), pssssqh.n_2.a(8529));
  }

  public static ViewFactory create(ServiceModule module, javax.inject.Provider<MessageOverlayView> provider) {
    return new ViewFactory(module, provider);
  }

  @Override
  public MessageOverlay get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideMessageOverlay(provider.get()), pssssqh.n_2.a(8530));
  }
}
