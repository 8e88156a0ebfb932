package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.IBus;

/**
 * Gives the capture guidance its context (for resources) and the bus it reports on.
 */
public class GuidanceHelper {
  private final Context context;
  private final IBus bus;

  public GuidanceHelper(Context context, IBus bus) {
    this.context = context;
    this.bus = bus;
  }

  public Context getContext() {
    return context;
  }

  public IBus getBus() {
    return bus;
  }
}
