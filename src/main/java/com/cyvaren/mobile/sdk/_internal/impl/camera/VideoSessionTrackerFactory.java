/*
 * create hands out one shared factory instance, and that factory builds a new VideoSessionTracker
 * with no dependencies on every get call.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

public final class VideoSessionTrackerFactory implements dagger.internal.Factory {
  private static final VideoSessionTrackerFactory INSTANCE = new VideoSessionTrackerFactory();

  @Override
  public Object get() {
    return newVideoSessionTracker();
  }

  public static VideoSessionTrackerFactory create() {
    return INSTANCE;
  }

  public VideoSessionTracker newVideoSessionTracker() {
    return new VideoSessionTracker();
  }
}
