package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.files.ProjectFileLocator;
import com.cyvaren.mobile.sdk.proxy.StorageProxy;
import app.strings.NativeBridge;

/**
 * Builds a ProjectFileLocator from a StorageProxy and a ProjectFileLocator, both fetched from the
 * providers on every get(). Nothing is cached here.
 */
public final class ImageProcessorFactory
  implements dagger.internal.Factory
{
  private final javax.inject.Provider<StorageProxy> configProvider;
  private final ExtractionModule module;
  private final javax.inject.Provider<ProjectFileLocator> processorProvider;
  
  /**
   * Keeps the config-then-processor order used by create and by the arguments of
   * provideProjectValidator.
   */
  public ImageProcessorFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<StorageProxy> paramConfigProvider, javax.inject.Provider<ProjectFileLocator> paramProcessorProvider)
  {
    this.module = paramExtractionModule;
    this.configProvider = paramConfigProvider;
    this.processorProvider = paramProcessorProvider;
  }
  
  public static ProjectFileLocator createImageProcessor(ExtractionModule paramExtractionModule, StorageProxy paramStorageProxy, ProjectFileLocator paramProjectValidator)
  {
    ProjectFileLocator localProjectValidator = paramExtractionModule.provideProjectValidator(paramStorageProxy, paramProjectValidator);
    dagger.internal.Preconditions.checkNotNull(localProjectValidator, NativeBridge.getString(14641));
    return localProjectValidator;
  }
  
  public static ImageProcessorFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<StorageProxy> paramConfigProvider, javax.inject.Provider<ProjectFileLocator> paramProcessorProvider)
  {
    return new ImageProcessorFactory(paramExtractionModule, paramConfigProvider, paramProcessorProvider);
  }
  
  @Override
  public Object get()
  {
    return getImageProcessor();
  }
  
  public ProjectFileLocator getImageProcessor()
  {
    // Java evaluates arguments left to right, so the StorageProxy provider is queried before the
    // ProjectFileLocator provider.
    ProjectFileLocator localProjectValidator = this.module.provideProjectValidator(this.configProvider.get(), this.processorProvider.get());
    dagger.internal.Preconditions.checkNotNull(localProjectValidator, NativeBridge.getString(14642));
    return localProjectValidator;
  }
}
