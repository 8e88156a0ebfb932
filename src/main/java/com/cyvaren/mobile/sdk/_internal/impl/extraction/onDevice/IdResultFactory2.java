package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import app.strings.NativeBridge;

/**
 * Each get() asks the provider for a fresh AccountQuery and calls the module again. Nothing is
 * cached here.
 */
public final class IdResultFactory2
  implements g.c.b
{
  private final ExtractionModule module;
  private final i.a.a<AccountQuery> provider;
  
  public IdResultFactory2(ExtractionModule paramExtractionModule, i.a.a<AccountQuery> paramProvider)
  {
    this.module = paramExtractionModule;
    this.provider = paramProvider;
  }
  
  /**
   * Builds the same way as getIdResult, for a caller that already holds the AccountQuery.
   */
  public static FieldFinder createIdResult(ExtractionModule paramExtractionModule, AccountQuery paramAccountQuery)
  {
    FieldFinder localFieldFinder = paramExtractionModule.provideFieldFinder(paramAccountQuery);
    g.c.d_2.a(localFieldFinder, NativeBridge.getString(14984));
    return localFieldFinder;
  }
  
  public static IdResultFactory2 create(ExtractionModule paramExtractionModule, i.a.a<AccountQuery> paramProvider)
  {
    return new IdResultFactory2(paramExtractionModule, paramProvider);
  }
  
  @Override
  public Object get()
  {
    return getIdResult();
  }
  
  public FieldFinder getIdResult()
  {
    FieldFinder localFieldFinder = this.module.provideFieldFinder(this.provider.get());
    g.c.d_2.a(localFieldFinder, NativeBridge.getString(14985));
    return localFieldFinder;
  }
}
