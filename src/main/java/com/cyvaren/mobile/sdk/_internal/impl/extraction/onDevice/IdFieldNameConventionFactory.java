package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IIdFieldNameConvention;
import app.strings.NativeBridge;

/**
 * Each get() takes an IdFieldNameConvention from the provider and has the module build an
 * IIdFieldNameConvention from it. Nothing is cached.
 */
public final class IdFieldNameConventionFactory
  implements g.c.b
{
  private final i.a.a<IdFieldNameConvention> conventionProvider;
  private final ExtractionModule module;
  
  public IdFieldNameConventionFactory(ExtractionModule paramExtractionModule, i.a.a<IdFieldNameConvention> paramConventionProvider)
  {
    this.module = paramExtractionModule;
    this.conventionProvider = paramConventionProvider;
  }
  
  public static IdFieldNameConventionFactory create(ExtractionModule paramExtractionModule, i.a.a<IdFieldNameConvention> paramConventionProvider)
  {
    return new IdFieldNameConventionFactory(paramExtractionModule, paramConventionProvider);
  }
  
  /**
   * For callers already holding the IdFieldNameConvention. Builds the same way as
   * getFieldNameConvention.
   */
  public static IIdFieldNameConvention createFieldNameConvention(ExtractionModule paramExtractionModule, IdFieldNameConvention paramIdFieldNameConvention)
  {
    IIdFieldNameConvention localIIdFieldNameConvention = paramExtractionModule.provideFieldNameConvention(paramIdFieldNameConvention);
    g.c.d_2.a(localIIdFieldNameConvention, NativeBridge.getString(14309));
    return localIIdFieldNameConvention;
  }
  
  @Override
  public Object get()
  {
    return getFieldNameConvention();
  }
  
  public IIdFieldNameConvention getFieldNameConvention()
  {
    IIdFieldNameConvention localIIdFieldNameConvention = this.module.provideFieldNameConvention(this.conventionProvider.get());
    g.c.d_2.a(localIIdFieldNameConvention, NativeBridge.getString(14310));
    return localIIdFieldNameConvention;
  }
}
