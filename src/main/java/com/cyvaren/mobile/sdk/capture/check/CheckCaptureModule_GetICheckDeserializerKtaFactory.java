/*
 * Produces an ICheckDeserializer for Dagger by passing a Context and a RttiCheckExtractor, each
 * from its own provider, to CheckCaptureModule.getICheckDeserializerKta and refusing a null
 * result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CheckCaptureModule_GetICheckDeserializerKtaFactory implements Factory<ICheckDeserializer> {
  private final CheckCaptureModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RttiCheckExtractor> provider;

  public CheckCaptureModule_GetICheckDeserializerKtaFactory(CheckCaptureModule module, Provider<Context> contextProvider, Provider<RttiCheckExtractor> provider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.provider = provider;
  }

  @Override
  public ICheckDeserializer get() {
    // The context is resolved before the extractor, since Java evaluates arguments left to right;
    // the module is called anew on every get, and a null return throws NullPointerException.
    ICheckDeserializer result = Preconditions.checkNotNull(module.getICheckDeserializerKta(contextProvider.get(), provider.get()), NativeBridge.getString(12418));
    return result;
  }

  public static CheckCaptureModule_GetICheckDeserializerKtaFactory create(CheckCaptureModule module, Provider<Context> contextProvider, Provider<RttiCheckExtractor> provider) {
    // Only captures the module and both providers; nothing is resolved until get.
    return new CheckCaptureModule_GetICheckDeserializerKtaFactory(module, contextProvider, provider);
  }

  /**
   * Calls {@link CheckCaptureModule#getICheckDeserializerKta} and fails if it returns null.
   */
  public static ICheckDeserializer proxyGetICheckDeserializerKta(CheckCaptureModule instance, Context context, RttiCheckExtractor rttiCheckExtractor) {
    // Takes already-resolved arguments, so no provider is consulted; the message id differs from
    // the one used in get.
    return Preconditions.checkNotNull(instance.getICheckDeserializerKta(context, rttiCheckExtractor), NativeBridge.getString(12417));
  }
}
