/*
 * Supplies a new VideoFileStorage on each get call, built from the Android Context taken from the
 * provider at that moment; the factory caches nothing.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

public final class VideoFileStorageFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Context> contextProvider;

  public VideoFileStorageFactory(javax.inject.Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {  
    return newVideoFileStorage();
  }

  public static VideoFileStorageFactory create(javax.inject.Provider<Context> contextProvider) {  
    return new VideoFileStorageFactory(contextProvider);
  }

  public VideoFileStorage newVideoFileStorage() {
    return new VideoFileStorage(
        contextProvider.get()
    );
  }
}
