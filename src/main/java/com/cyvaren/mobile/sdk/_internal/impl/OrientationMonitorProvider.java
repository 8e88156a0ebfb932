package com.cyvaren.mobile.sdk._internal.impl;

import android.content.Context;
import android.view.WindowManager;

import com.cyvaren.mobile.sdk._internal.IBus;

public final class OrientationMonitorProvider implements g.c.b {
  private final i.a.a<Context> contextProvider;

  private final i.a.a<WindowManager> windowManagerProvider;

  private final i.a.a<IBus> busProvider;

  public OrientationMonitorProvider(i.a.a<Context> contextProvider, 
      i.a.a<WindowManager> windowManagerProvider, 
      i.a.a<IBus> busProvider) {
    this.contextProvider = contextProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public Object get() {
    return newMonitor();
  }

  public static OrientationMonitorProvider create(i.a.a<Context> contextProvider, i.a.a<WindowManager> windowManagerProvider, i.a.a<IBus> busProvider) {  
      return new OrientationMonitorProvider(contextProvider, windowManagerProvider, busProvider);
  }

  /**
   * Builds a new monitor per call; its constructor registers it on the bus, so each call adds a
   * registration. Listening begins only once a surface event or getRotationInfo starts it.
   */
  public OrientationMonitor newMonitor() {
    return new OrientationMonitor(contextProvider.get(), windowManagerProvider.get(), busProvider.get());
  }
}
