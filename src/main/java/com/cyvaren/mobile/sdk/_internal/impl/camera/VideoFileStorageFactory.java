package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

/**
 * Each get builds a new VideoFileStorage from the supplied Context.
 */
public final class VideoFileStorageFactory implements g.c.b {
  private final i.a.a<Context> contextProvider;

  public VideoFileStorageFactory(i.a.a<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {  
    return newVideoFileStorage();
  }

  public static VideoFileStorageFactory create(i.a.a<Context> contextProvider) {  
    return new VideoFileStorageFactory(contextProvider);
  }

  /**
   * Each call fetches the Context again.
   */
  public VideoFileStorage newVideoFileStorage() {
    return new VideoFileStorage(
        contextProvider.get()
    );
  }
}
