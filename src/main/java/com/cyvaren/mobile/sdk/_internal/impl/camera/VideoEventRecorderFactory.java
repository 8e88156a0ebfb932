/*
 * Supplies a new VideoEventRecorder on each get call, taking the bus and the video resource
 * provider from their providers. The recorder constructor throws for a null bus or a provider with
 * no media file, so those failures surface when the recorder is requested.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;

public final class VideoEventRecorderFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<IBus> busProvider;
  private final javax.inject.Provider<IVideoResourceProvider> fileProviderSource;

  public VideoEventRecorderFactory(
      javax.inject.Provider<IBus> busProvider,
      javax.inject.Provider<IVideoResourceProvider> fileProviderSource) {  
    this.busProvider = busProvider;
    this.fileProviderSource = fileProviderSource;
  }

  @Override
  public Object get() {  
    return newVideoEventRecorder();
  }

  public static VideoEventRecorderFactory create(
      javax.inject.Provider<IBus> busProvider,
      javax.inject.Provider<IVideoResourceProvider> fileProviderSource) {  
    return new VideoEventRecorderFactory(busProvider, fileProviderSource);
  }

  public VideoEventRecorder newVideoEventRecorder() {
    // Each call creates a separate recorder with its own recording flag and start time, though
    // recorders built from the same media file write to the same event file.
    return new VideoEventRecorder(
        busProvider.get(),
        fileProviderSource.get()
    );
  }
}
