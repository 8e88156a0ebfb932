package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;

public final class VideoPlayerFactory implements g.c.b {
  private final i.a.a<IBus> busProvider;
  private final i.a.a<IVideoResourceProvider> fileProviderSource;

  public VideoPlayerFactory(
      i.a.a<IBus> busProvider,
      i.a.a<IVideoResourceProvider> fileProviderSource) {  
    this.busProvider = busProvider;
    this.fileProviderSource = fileProviderSource;
  }

  @Override
  public Object get() {  
    return newVideoPlayer();
  }

  public static VideoPlayerFactory create(
      i.a.a<IBus> busProvider,
      i.a.a<IVideoResourceProvider> fileProviderSource) {  
    return new VideoPlayerFactory(busProvider, fileProviderSource);
  }

  public VideoPlayer newVideoPlayer() {
    return new VideoPlayer(
        busProvider.get(),
        fileProviderSource.get()
    );
  }
}
