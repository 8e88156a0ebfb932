/*
 * Delivers an IJsonExactionHelper to Dagger by passing the RttiJsonExactionHelper from its
 * provider through CheckCaptureModule.getIJsonExactionHelperRtti and refusing a null result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiJsonExactionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetIJsonExactionHelperRttiFactory implements Factory<IJsonExactionHelper> {
  private final CheckCaptureModule module;

  private final Provider<RttiJsonExactionHelper> provider;

  public CheckCaptureModule_GetIJsonExactionHelperRttiFactory(CheckCaptureModule module, Provider<RttiJsonExactionHelper> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public IJsonExactionHelper get() {
    // Nothing is cached: each call resolves the helper again and asks the module again, and a null
    // result makes checkNotNull throw NullPointerException.
    IJsonExactionHelper result = Preconditions.checkNotNull(module.getIJsonExactionHelperRtti(provider.get()), NativeBridge.getString(4563));
    return result;
  }

  public static CheckCaptureModule_GetIJsonExactionHelperRttiFactory create(CheckCaptureModule module, Provider<RttiJsonExactionHelper> provider) {
    // Only keeps the module and provider; the helper is resolved later, in get.
    return new CheckCaptureModule_GetIJsonExactionHelperRttiFactory(module, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getIJsonExactionHelperRtti} and fails if it returns null.
   */
  public static IJsonExactionHelper proxyGetIJsonExactionHelperRtti(CheckCaptureModule instance, RttiJsonExactionHelper rttiJsonExactionHelper) {
    // Same module call and null check for a helper resolved by the caller, using a separate
    // message id.
    return Preconditions.checkNotNull(instance.getIJsonExactionHelperRtti(rttiJsonExactionHelper), NativeBridge.getString(4562));
  }
}
