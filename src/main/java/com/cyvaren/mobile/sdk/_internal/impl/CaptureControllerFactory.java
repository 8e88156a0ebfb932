/*
 * Dagger factory that builds a new CaptureController on each get call. It fetches the bus from the
 * provider every time, and the controller registers itself on that bus in its constructor.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.IBus;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CaptureControllerFactory implements Factory {
  private final Provider<IBus> busProvider;

  public CaptureControllerFactory(Provider<IBus> busProvider) {
    this.busProvider = busProvider;
  }

  @Override
  public Object get() {
    return newCaptureController();
  }

  public CaptureController newCaptureController() {
    return new CaptureController(busProvider.get());
  }

  public static CaptureControllerFactory create(Provider<IBus> busProvider) {
    return new CaptureControllerFactory(busProvider);
  }
}
