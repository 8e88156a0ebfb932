/*
 * Binds PreviewOverlay to what ServiceModule.providePreviewOverlay returns for a PreviewView from
 * the provider. The static method is named providePreviewView although it calls
 * providePreviewOverlay; both it and get() throw NullPointerException on a null result.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.PreviewView;
import com.cyvaren.mobile.sdk._internal.view.PreviewOverlay;

public final class PreviewViewFactory implements dagger.internal.Factory<PreviewOverlay> {
  private final ServiceModule module;

  /**
   * Supplies the PreviewView on each get(); this factory keeps no reference to the views it
   * produces.
   */
  private final javax.inject.Provider<PreviewView> provider;

  public PreviewViewFactory(ServiceModule module, javax.inject.Provider<PreviewView> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static PreviewOverlay providePreviewView(ServiceModule module, PreviewView previewView) {
    return dagger.internal.Preconditions.checkNotNull(module.providePreviewOverlay(previewView), pssssqh.n_2.a(8690));
  }

  public static PreviewViewFactory create(ServiceModule module, javax.inject.Provider<PreviewView> provider) {
    return new PreviewViewFactory(module, provider);
  }

  @Override
  public PreviewOverlay get() {
    return dagger.internal.Preconditions.checkNotNull(module.providePreviewOverlay(provider.get()), pssssqh.n_2.a(8691));
  }
}
