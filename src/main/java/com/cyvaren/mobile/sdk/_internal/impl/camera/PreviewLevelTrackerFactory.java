/*
 * Supplies PreviewLevelTracker instances to the dependency graph, each built with a bus taken from
 * the provider. The tracker registers on that bus in its constructor, so every get call adds one
 * more bus subscriber.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;

public final class PreviewLevelTrackerFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<IBus> busProvider;

  public PreviewLevelTrackerFactory(javax.inject.Provider<IBus> busProvider) {  
    this.busProvider = busProvider;
  }

  @Override
  public Object get() {  
    return newPreviewLevelTracker();
  }

  public static PreviewLevelTrackerFactory create(javax.inject.Provider<IBus> busProvider) {  
    return new PreviewLevelTrackerFactory(busProvider);
  }

  public PreviewLevelTracker newPreviewLevelTracker() {
    return new PreviewLevelTracker(busProvider.get());
  }
}
