package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;

/**
 * The context a capture session's results are built in (for resources and storage).
 */
public class CaptureContext {
  private final Context context;

  public CaptureContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
