/*
 * Supplies a new VideoPlayer on each get call from the bus and video resource providers. The
 * player registers on the bus during construction and checks that its media file exists. Each call
 * therefore adds a bus subscriber and can throw when the file is absent.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;

public final class VideoPlayerFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<IBus> busProvider;
  private final javax.inject.Provider<IVideoResourceProvider> fileProviderSource;

  public VideoPlayerFactory(
      javax.inject.Provider<IBus> busProvider,
      javax.inject.Provider<IVideoResourceProvider> fileProviderSource) {  
    this.busProvider = busProvider;
    this.fileProviderSource = fileProviderSource;
  }

  @Override
  public Object get() {  
    return newVideoPlayer();
  }

  public static VideoPlayerFactory create(
      javax.inject.Provider<IBus> busProvider,
      javax.inject.Provider<IVideoResourceProvider> fileProviderSource) {  
    return new VideoPlayerFactory(busProvider, fileProviderSource);
  }

  public VideoPlayer newVideoPlayer() {
    // Both providers are read on every call, so each player is bound to whatever media file the
    // resource provider gives at that moment.
    return new VideoPlayer(
        busProvider.get(),
        fileProviderSource.get()
    );
  }
}
