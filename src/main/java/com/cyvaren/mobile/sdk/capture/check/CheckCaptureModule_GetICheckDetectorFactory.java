/*
 * Provides an ICheckDetector to Dagger: the CheckDetector from its provider goes through
 * CheckCaptureModule.getICheckDetector, and a null result is refused.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.CheckDetector;
import com.cyvaren.kmc.ken.engines.ICheckDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetICheckDetectorFactory implements Factory<ICheckDetector> {
  private final CheckCaptureModule module;

  private final Provider<CheckDetector> provider;

  public CheckCaptureModule_GetICheckDetectorFactory(CheckCaptureModule module, Provider<CheckDetector> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ICheckDetector get() {
    // Resolves a CheckDetector on every call and asks the module anew, so how often a new detector
    // appears depends on that provider; a null return throws NullPointerException.
    ICheckDetector result = Preconditions.checkNotNull(module.getICheckDetector(provider.get()), NativeBridge.getString(18895));
    return result;
  }

  public static CheckCaptureModule_GetICheckDetectorFactory create(CheckCaptureModule module, Provider<CheckDetector> provider) {
    // Only captures references; no detector is built here.
    return new CheckCaptureModule_GetICheckDetectorFactory(module, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getICheckDetector} and fails if it returns null.
   */
  public static ICheckDetector proxyGetICheckDetector(CheckCaptureModule instance, CheckDetector checkDetector) {
    // Used with a detector the caller already has, bypassing the provider.
    return Preconditions.checkNotNull(instance.getICheckDetector(checkDetector), NativeBridge.getString(18894));
  }
}
