/*
 * Binds IJsonExactionHelper to the KTA helper by handing a KtaJsonExactionHelper from
 * ktaHelperProvider to IdCaptureModule.getIJsonExactionHelperKta. A null return is refused before
 * it reaches the object graph. The static proxy runs the same module call and check for a caller
 * that already has a helper instance.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class IdCaptureModule_GetIJsonExactionHelperKtaFactory implements Factory<IJsonExactionHelper> {
  private final IdCaptureModule module;

  /**
   * One helper is pulled from this provider per get() call; the provider's scope decides whether
   * it is shared.
   */
  private final Provider<KtaJsonExactionHelper> ktaHelperProvider;

  public IdCaptureModule_GetIJsonExactionHelperKtaFactory(IdCaptureModule module, Provider<KtaJsonExactionHelper> ktaHelperProvider) {
    this.module = module;
    this.ktaHelperProvider = ktaHelperProvider;
  }

  @Override
  public IJsonExactionHelper get() {
    IJsonExactionHelper iJsonExactionHelperKta = module.getIJsonExactionHelperKta(ktaHelperProvider.get());
    // Throws NullPointerException with a NativeBridge-supplied message when the module yields
    // null, so consumers can rely on a non-null helper.
    Preconditions.checkNotNull(iJsonExactionHelperKta, NativeBridge.getString(5544));
    return iJsonExactionHelperKta;
  }

  /**
   * Returns a new factory on each call; the module and provider are captured once and reused by
   * every later get().
   */
  public static IdCaptureModule_GetIJsonExactionHelperKtaFactory create(IdCaptureModule module,
                                                   Provider<KtaJsonExactionHelper> ktaHelperProvider) {
    return new IdCaptureModule_GetIJsonExactionHelperKtaFactory(module, ktaHelperProvider);
  }

  /**
   * Same module call and null check as get(), but no provider is involved.
   */
  public static IJsonExactionHelper proxyGetIJsonExactionHelperKta(IdCaptureModule instance,
                                                                   KtaJsonExactionHelper ktaHelper) {
    IJsonExactionHelper iJsonExactionHelperKta = instance.getIJsonExactionHelperKta(ktaHelper);
    Preconditions.checkNotNull(iJsonExactionHelperKta, NativeBridge.getString(5543));
    return iJsonExactionHelperKta;
  }
}
