/*
 * Produces an ICheckDeserializer for Dagger through CheckCaptureModule.getICheckDeserializerRtti,
 * fed by a Context provider and a RttiCheckExtractor provider, and refuses a null result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetICheckDeserializerRttiFactory implements Factory<ICheckDeserializer> {
  private final CheckCaptureModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RttiCheckExtractor> provider;

  public CheckCaptureModule_GetICheckDeserializerRttiFactory(CheckCaptureModule module, Provider<Context> contextProvider, Provider<RttiCheckExtractor> provider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.provider = provider;
  }

  @Override
  public ICheckDeserializer get() {
    // Both providers are asked again on every call, context first, and the module builds a result
    // each time; if it returns null, checkNotNull throws NullPointerException.
    ICheckDeserializer result = Preconditions.checkNotNull(module.getICheckDeserializerRtti(contextProvider.get(), provider.get()), NativeBridge.getString(13856));
    return result;
  }

  public static CheckCaptureModule_GetICheckDeserializerRttiFactory create(CheckCaptureModule module, Provider<Context> contextProvider, Provider<RttiCheckExtractor> provider) {
    // Only holds on to the module and the two providers; no object is created here.
    return new CheckCaptureModule_GetICheckDeserializerRttiFactory(module, contextProvider, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getICheckDeserializerRtti} and fails if it returns null.
   */
  public static ICheckDeserializer proxyGetICheckDeserializerRtti(CheckCaptureModule instance, Context context, RttiCheckExtractor rttiCheckExtractor) {
    // For callers that already hold the context and extractor; it applies the same null check with
    // a separate message id.
    return Preconditions.checkNotNull(instance.getICheckDeserializerRtti(context, rttiCheckExtractor), NativeBridge.getString(13855));
  }
}
