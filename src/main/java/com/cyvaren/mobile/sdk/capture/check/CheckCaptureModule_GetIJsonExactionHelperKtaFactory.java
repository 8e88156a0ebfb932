/*
 * Delivers an IJsonExactionHelper to Dagger by passing the KtaJsonExactionHelper from its provider
 * through CheckCaptureModule.getIJsonExactionHelperKta and refusing a null result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetIJsonExactionHelperKtaFactory implements Factory<IJsonExactionHelper> {
  private final CheckCaptureModule module;

  private final Provider<KtaJsonExactionHelper> provider;

  public CheckCaptureModule_GetIJsonExactionHelperKtaFactory(CheckCaptureModule module, Provider<KtaJsonExactionHelper> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public IJsonExactionHelper get() {
    // The helper is resolved on every call and handed to the module, which chooses what to return;
    // a null return throws NullPointerException with a message read from NativeBridge by id.
    IJsonExactionHelper result = Preconditions.checkNotNull(module.getIJsonExactionHelperKta(provider.get()), NativeBridge.getString(19019));
    return result;
  }

  public static CheckCaptureModule_GetIJsonExactionHelperKtaFactory create(CheckCaptureModule module, Provider<KtaJsonExactionHelper> provider) {
    // Stores the module and provider only; nothing is resolved here.
    return new CheckCaptureModule_GetIJsonExactionHelperKtaFactory(module, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getIJsonExactionHelperKta} and fails if it returns null.
   */
  public static IJsonExactionHelper proxyGetIJsonExactionHelperKta(CheckCaptureModule instance, KtaJsonExactionHelper ktaJsonExactionHelper) {
    // Skips the provider and works on a helper the caller already has, with its own message id.
    return Preconditions.checkNotNull(instance.getIJsonExactionHelperKta(ktaJsonExactionHelper), NativeBridge.getString(19018));
  }
}
