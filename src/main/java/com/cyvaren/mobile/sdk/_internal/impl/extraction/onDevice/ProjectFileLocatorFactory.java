package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.files.ProjectFileLocator;
import com.cyvaren.mobile.sdk.proxy.StorageProxy;
import app.strings.NativeBridge;

/**
 * Builds a ProjectFileLocator from a StorageProxy and a ProjectFileLocator, both fetched from the
 * providers on every get(). Nothing is cached here.
 */
public final class ProjectFileLocatorFactory
  implements dagger.internal.Factory
{
  private final javax.inject.Provider<StorageProxy> configProvider;
  private final ExtractionModule module;
  private final javax.inject.Provider<ProjectFileLocator> processorProvider;
  
  /**
   * Keeps the config-then-processor order used by create and by the arguments of
   * provideProjectFileLocator.
   */
  public ProjectFileLocatorFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<StorageProxy> paramConfigProvider, javax.inject.Provider<ProjectFileLocator> paramProcessorProvider)
  {
    this.module = paramExtractionModule;
    this.configProvider = paramConfigProvider;
    this.processorProvider = paramProcessorProvider;
  }
  
  public static ProjectFileLocator createProjectFileLocator(ExtractionModule paramExtractionModule, StorageProxy paramStorageProxy, ProjectFileLocator paramProjectFileLocator)
  {
    ProjectFileLocator localProjectFileLocator = paramExtractionModule.provideProjectFileLocator(paramStorageProxy, paramProjectFileLocator);
    dagger.internal.Preconditions.checkNotNull(localProjectFileLocator, NativeBridge.getString(14641));
    return localProjectFileLocator;
  }
  
  public static ProjectFileLocatorFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<StorageProxy> paramConfigProvider, javax.inject.Provider<ProjectFileLocator> paramProcessorProvider)
  {
    return new ProjectFileLocatorFactory(paramExtractionModule, paramConfigProvider, paramProcessorProvider);
  }
  
  @Override
  public Object get()
  {
    return getProjectFileLocator();
  }
  
  public ProjectFileLocator getProjectFileLocator()
  {
    // Java evaluates arguments left to right, so the StorageProxy provider is queried before the
    // ProjectFileLocator provider.
    ProjectFileLocator localProjectFileLocator = this.module.provideProjectFileLocator(this.configProvider.get(), this.processorProvider.get());
    dagger.internal.Preconditions.checkNotNull(localProjectFileLocator, NativeBridge.getString(14642));
    return localProjectFileLocator;
  }
}
