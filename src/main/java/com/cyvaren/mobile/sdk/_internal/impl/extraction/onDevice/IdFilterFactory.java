/*
 * Connects ExtractionModule.provideFieldPostProcessor to Dagger and returns the IdVerifier it
 * builds, refusing a null result.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdVerifier;
import com.cyvaren.mobile.sdk.proxy.IdVerificationProxy;
import app.strings.NativeBridge;

/**
 * Builds a IdVerifier from an IdVerificationProxy and a IdVerifier, both fetched
 * from the providers on every get(). No instance is cached.
 */
public final class IdFilterFactory
  implements dagger.internal.Factory
{
  /**
   * Supplies the IdVerificationProxy, the module's first argument.
   */
  private final javax.inject.Provider<IdVerificationProxy> configProvider;
  /**
   * Supplies the IdVerifier passed as the module's second argument.
   */
  private final javax.inject.Provider<IdVerifier> filterProvider;
  private final ExtractionModule module;
  
  public IdFilterFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<IdVerificationProxy> paramConfigProvider, javax.inject.Provider<IdVerifier> paramFilterProvider)
  {
    this.module = paramExtractionModule;
    this.configProvider = paramConfigProvider;
    this.filterProvider = paramFilterProvider;
  }
  
  /**
   * For a caller already holding both inputs: same module call and null check as getIdFilter, with
   * no provider involved.
   */
  public static IdVerifier createIdFilter(ExtractionModule paramExtractionModule, IdVerificationProxy paramIdVerificationProxy, IdVerifier paramFieldPostProcessor)
  {
    IdVerifier localFieldPostProcessor = paramExtractionModule.provideFieldPostProcessor(paramIdVerificationProxy, paramFieldPostProcessor);
    // checkNotNull throws NullPointerException with the NativeBridge message when the module
    // returns null.
    dagger.internal.Preconditions.checkNotNull(localFieldPostProcessor, NativeBridge.getString(14783));
    return localFieldPostProcessor;
  }
  
  /**
   * Only stores its arguments; the providers are first queried in get().
   */
  public static IdFilterFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<IdVerificationProxy> paramConfigProvider, javax.inject.Provider<IdVerifier> paramFilterProvider)
  {
    return new IdFilterFactory(paramExtractionModule, paramConfigProvider, paramFilterProvider);
  }
  
  /**
   * Raw Factory entry point returning Object; it delegates to getIdFilter.
   */
  @Override
  public Object get()
  {
    return getIdFilter();
  }
  
  public IdVerifier getIdFilter()
  {
    // Java evaluates arguments left to right, so the IdVerificationProxy provider is queried
    // before the IdVerifier provider.
    IdVerifier localFieldPostProcessor = this.module.provideFieldPostProcessor(this.configProvider.get(), this.filterProvider.get());
    // Same null check as createIdFilter, under a different string index.
    dagger.internal.Preconditions.checkNotNull(localFieldPostProcessor, NativeBridge.getString(14784));
    return localFieldPostProcessor;
  }
}
