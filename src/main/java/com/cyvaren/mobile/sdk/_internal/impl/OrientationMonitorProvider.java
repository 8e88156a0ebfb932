/*
 * Dagger factory for OrientationMonitor that holds providers for the context, window manager and
 * bus and reads all three on each get or newMonitor call. Each call builds a new monitor, and the
 * monitor's constructor registers it on the bus it was given.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import android.content.Context;
import android.view.WindowManager;

import com.cyvaren.mobile.sdk._internal.IBus;

public final class OrientationMonitorProvider implements dagger.internal.Factory {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<WindowManager> windowManagerProvider;

  private final javax.inject.Provider<IBus> busProvider;

  public OrientationMonitorProvider(javax.inject.Provider<Context> contextProvider, 
      javax.inject.Provider<WindowManager> windowManagerProvider, 
      javax.inject.Provider<IBus> busProvider) {
    this.contextProvider = contextProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public Object get() {
    return newMonitor();
  }

  public static OrientationMonitorProvider create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<WindowManager> windowManagerProvider, javax.inject.Provider<IBus> busProvider) {  
      return new OrientationMonitorProvider(contextProvider, windowManagerProvider, busProvider);
  }

  public OrientationMonitor newMonitor() {
    // If the bus is an Otto bus, a second monitor on the same bus adds a second
    // DisplayRotationEvent producer, which Otto refuses at registration.
    return new OrientationMonitor(contextProvider.get(), windowManagerProvider.get(), busProvider.get());
  }
}
