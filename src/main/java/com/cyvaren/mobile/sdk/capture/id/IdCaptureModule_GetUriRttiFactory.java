/*
 * Provides a String for Dagger by asking IdCaptureModule.getUriRtti on each get() and rejecting a
 * null result.
 */
package com.cyvaren.mobile.sdk.capture.id;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class IdCaptureModule_GetUriRttiFactory implements Factory<String> {
  private final IdCaptureModule module;

  public IdCaptureModule_GetUriRttiFactory(IdCaptureModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // Each get() asks the module again; this factory stores no value between calls.
    String uriRtti = module.getUriRtti();
    // A null result throws NullPointerException with a message taken from NativeBridge.
    Preconditions.checkNotNull(uriRtti, NativeBridge.getString(16401));
    return uriRtti;
  }

  public static IdCaptureModule_GetUriRttiFactory create(IdCaptureModule module) {
    return new IdCaptureModule_GetUriRttiFactory(module);
  }

  /**
   * Identical lookup and check, with a different message number, callable without a factory.
   */
  public static String proxyGetUriRtti(IdCaptureModule instance) {
    String uriRtti = instance.getUriRtti();
    Preconditions.checkNotNull(uriRtti, NativeBridge.getString(16400));
    return uriRtti;
  }
}
