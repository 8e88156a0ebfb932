/*
 * Binds IJsonExactionHelper to the RTTI helper by passing a RttiJsonExactionHelper from
 * rttiHelperProvider through IdCaptureModule.getIJsonExactionHelperRtti. A null result makes get()
 * throw rather than return. The static proxy repeats the call and check for a caller holding a
 * ready helper, which lets the module be used without this factory instance.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiJsonExactionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class IdCaptureModule_GetIJsonExactionHelperRttiFactory implements Factory<IJsonExactionHelper> {
  private final IdCaptureModule module;

  /**
   * Read on every get(), so get() itself holds no cached helper; any reuse comes from the
   * provider.
   */
  private final Provider<RttiJsonExactionHelper> rttiHelperProvider;

  public IdCaptureModule_GetIJsonExactionHelperRttiFactory(IdCaptureModule module, Provider<RttiJsonExactionHelper> rttiHelperProvider) {
    this.module = module;
    this.rttiHelperProvider = rttiHelperProvider;
  }

  @Override
  public IJsonExactionHelper get() {
    IJsonExactionHelper iJsonExactionHelperRtti = module.getIJsonExactionHelperRtti(rttiHelperProvider.get());
    // A null from the module method throws NullPointerException with a message taken from
    // NativeBridge, keeping null out of the graph.
    Preconditions.checkNotNull(iJsonExactionHelperRtti, NativeBridge.getString(15700));
    return iJsonExactionHelperRtti;
  }

  /**
   * Builds a fresh factory per call. The module and provider are fixed for that factory's
   * lifetime.
   */
  public static IdCaptureModule_GetIJsonExactionHelperRttiFactory create(IdCaptureModule module,
                                                   Provider<RttiJsonExactionHelper> rttiHelperProvider) {
    return new IdCaptureModule_GetIJsonExactionHelperRttiFactory(module, rttiHelperProvider);
  }

  /**
   * Skips the provider and otherwise behaves exactly like get(), with its own message number for
   * the null case.
   */
  public static IJsonExactionHelper proxyGetIJsonExactionHelperRtti(IdCaptureModule instance,
                                                                    RttiJsonExactionHelper rttiHelper) {
    IJsonExactionHelper iJsonExactionHelperRtti = instance.getIJsonExactionHelperRtti(rttiHelper);
    Preconditions.checkNotNull(iJsonExactionHelperRtti, NativeBridge.getString(15699));
    return iJsonExactionHelperRtti;
  }
}
