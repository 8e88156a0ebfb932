/*
 * Dagger factory that builds a new PreviewSizeSelector from the Context provider on every get()
 * call. Each selector keeps its own cached size lists and user overrides, and create() builds the
 * factory itself from the same provider.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

public final class PreviewSizeSelectorFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Context> contextProvider;

  public PreviewSizeSelectorFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return createPreviewSizeSelector();
  }

  public PreviewSizeSelector createPreviewSizeSelector() {
    return new PreviewSizeSelector(contextProvider.get());
  }

  public static PreviewSizeSelectorFactory create(javax.inject.Provider<Context> contextProvider) {
    return new PreviewSizeSelectorFactory(contextProvider);
  }
}
