package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;

/**
 * Each get builds a new VideoEventRecorder. Construction throws IllegalArgumentException if the
 * bus or the provider's file source is null.
 */
public final class VideoEventRecorderFactory implements g.c.b {
  private final i.a.a<IBus> busProvider;
  private final i.a.a<IVideoResourceProvider> fileProviderSource;

  public VideoEventRecorderFactory(
      i.a.a<IBus> busProvider,
      i.a.a<IVideoResourceProvider> fileProviderSource) {  
    this.busProvider = busProvider;
    this.fileProviderSource = fileProviderSource;
  }

  @Override
  public Object get() {  
    return newVideoEventRecorder();
  }

  public static VideoEventRecorderFactory create(
      i.a.a<IBus> busProvider,
      i.a.a<IVideoResourceProvider> fileProviderSource) {  
    return new VideoEventRecorderFactory(busProvider, fileProviderSource);
  }

  /**
   * Each call fetches both dependencies again.
   */
  public VideoEventRecorder newVideoEventRecorder() {
    return new VideoEventRecorder(
        busProvider.get(),
        fileProviderSource.get()
    );
  }
}
