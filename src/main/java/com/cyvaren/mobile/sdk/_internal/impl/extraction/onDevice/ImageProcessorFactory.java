package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.engine.ProjectValidator;
import com.cyvaren.mobile.sdk.proxy.StorageProxy;
import app.strings.NativeBridge;

/**
 * Builds a ProjectValidator from a StorageProxy and a ProjectValidator, both fetched from the
 * providers on every get(). Nothing is cached here.
 */
public final class ImageProcessorFactory
  implements g.c.b
{
  private final i.a.a<StorageProxy> configProvider;
  private final ExtractionModule module;
  private final i.a.a<ProjectValidator> processorProvider;
  
  /**
   * Keeps the config-then-processor order used by create and by the arguments of
   * provideProjectValidator.
   */
  public ImageProcessorFactory(ExtractionModule paramExtractionModule, i.a.a<StorageProxy> paramConfigProvider, i.a.a<ProjectValidator> paramProcessorProvider)
  {
    this.module = paramExtractionModule;
    this.configProvider = paramConfigProvider;
    this.processorProvider = paramProcessorProvider;
  }
  
  public static ProjectValidator createImageProcessor(ExtractionModule paramExtractionModule, StorageProxy paramStorageProxy, ProjectValidator paramProjectValidator)
  {
    ProjectValidator localProjectValidator = paramExtractionModule.provideProjectValidator(paramStorageProxy, paramProjectValidator);
    g.c.d_2.a(localProjectValidator, NativeBridge.getString(14641));
    return localProjectValidator;
  }
  
  public static ImageProcessorFactory create(ExtractionModule paramExtractionModule, i.a.a<StorageProxy> paramConfigProvider, i.a.a<ProjectValidator> paramProcessorProvider)
  {
    return new ImageProcessorFactory(paramExtractionModule, paramConfigProvider, paramProcessorProvider);
  }
  
  @Override
  public Object get()
  {
    return getImageProcessor();
  }
  
  public ProjectValidator getImageProcessor()
  {
    // Java evaluates arguments left to right, so the StorageProxy provider is queried before the
    // ProjectValidator provider.
    ProjectValidator localProjectValidator = this.module.provideProjectValidator(this.configProvider.get(), this.processorProvider.get());
    g.c.d_2.a(localProjectValidator, NativeBridge.getString(14642));
    return localProjectValidator;
  }
}
