/*
 * Creates the IExtractionServer binding from an Android Context: get() takes the Context from its
 * provider and lets ServiceModule.provideExtractionServer build the server, rejecting a null
 * result.
 */
package com.cyvaren.mobile.sdk.providers;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;

public final class ExtractionServerFactory implements dagger.internal.Factory<IExtractionServer> {
  private final ServiceModule module;
  /**
   * The component's binding for Context decides which Context arrives here; this factory does not
   * choose.
   */
  private final javax.inject.Provider<Context> provider;

  public ExtractionServerFactory(ServiceModule module, javax.inject.Provider<Context> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static IExtractionServer provideExtractionServer(ServiceModule module, Context context) {
    // Direct call for callers holding a Context; throws NullPointerException, carrying the second
    // argument as its message, when the module yields null.
    return dagger.internal.Preconditions.checkNotNull(module.provideExtractionServer(context), pssssqh.n_2.a(8682));
  }

  public static ExtractionServerFactory create(ServiceModule module, javax.inject.Provider<Context> provider) {
    return new ExtractionServerFactory(module, provider);
  }

  @Override
  public IExtractionServer get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideExtractionServer(provider.get()), pssssqh.n_2.a(8683));
  }
}
