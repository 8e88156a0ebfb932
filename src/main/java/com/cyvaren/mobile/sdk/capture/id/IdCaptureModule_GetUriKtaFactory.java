/*
 * Provides a String for Dagger by asking IdCaptureModule.getUriKta on each get() and throwing if
 * the result is null.
 */
package com.cyvaren.mobile.sdk.capture.id;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class IdCaptureModule_GetUriKtaFactory implements Factory<String> {
  private final IdCaptureModule module;

  public IdCaptureModule_GetUriKtaFactory(IdCaptureModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // Nothing is cached here, so every call asks the module again.
    String uriKta = module.getUriKta();
    // A null URI throws NullPointerException with a NativeBridge message, so callers never see a
    // null string from this binding.
    Preconditions.checkNotNull(uriKta, NativeBridge.getString(10080));
    return uriKta;
  }

  public static IdCaptureModule_GetUriKtaFactory create(IdCaptureModule module) {
    return new IdCaptureModule_GetUriKtaFactory(module);
  }

  /**
   * Same module call and check, without a factory instance.
   */
  public static String proxyGetUriKta(IdCaptureModule instance) {
    String uriKta = instance.getUriKta();
    Preconditions.checkNotNull(uriKta, NativeBridge.getString(10079));
    return uriKta;
  }
}
