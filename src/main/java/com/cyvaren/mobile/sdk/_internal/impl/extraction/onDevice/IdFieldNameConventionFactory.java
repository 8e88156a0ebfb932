/*
 * Adapts ExtractionModule.provideFieldNameConvention for Dagger: it takes an IdFieldNameConvention
 * and returns the IIdFieldNameConvention the module builds from it. get() fetches a fresh input
 * from the provider each time and keeps no result. createFieldNameConvention does the same for an
 * input the caller holds.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IIdFieldNameConvention;
import app.strings.NativeBridge;

public final class IdFieldNameConventionFactory
  implements dagger.internal.Factory
{
  private final javax.inject.Provider<IdFieldNameConvention> conventionProvider;
  private final ExtractionModule module;
  
  public IdFieldNameConventionFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<IdFieldNameConvention> paramConventionProvider)
  {
    this.module = paramExtractionModule;
    this.conventionProvider = paramConventionProvider;
  }
  
  public static IdFieldNameConventionFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<IdFieldNameConvention> paramConventionProvider)
  {
    return new IdFieldNameConventionFactory(paramExtractionModule, paramConventionProvider);
  }
  
  public static IIdFieldNameConvention createFieldNameConvention(ExtractionModule paramExtractionModule, IdFieldNameConvention paramIdFieldNameConvention)
  {
    IIdFieldNameConvention localIIdFieldNameConvention = paramExtractionModule.provideFieldNameConvention(paramIdFieldNameConvention);
    // Dagger's checkNotNull turns a null module result into a NullPointerException carrying the
    // NativeBridge message.
    dagger.internal.Preconditions.checkNotNull(localIIdFieldNameConvention, NativeBridge.getString(14309));
    return localIIdFieldNameConvention;
  }
  
  /**
   * Untyped entry of the raw Factory interface; it delegates to getFieldNameConvention.
   */
  @Override
  public Object get()
  {
    return getFieldNameConvention();
  }
  
  public IIdFieldNameConvention getFieldNameConvention()
  {
    IIdFieldNameConvention localIIdFieldNameConvention = this.module.provideFieldNameConvention(this.conventionProvider.get());
    // Same check as the static path, but with a different string index.
    dagger.internal.Preconditions.checkNotNull(localIIdFieldNameConvention, NativeBridge.getString(14310));
    return localIIdFieldNameConvention;
  }
}
