/*
 * Exposes ExtractionModule.provideDocumentEngine to Dagger, turning a FileProxy and a
 * ModuleFileLocator into a ModuleFileLocator that must not be null.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.files.ModuleFileLocator;
import com.cyvaren.mobile.sdk.proxy.FileProxy;
import app.strings.NativeBridge;

/**
 * Each get() pulls a FileProxy and a ModuleFileLocator from the providers and asks the module for
 * a new ModuleFileLocator. Nothing is cached.
 */
public final class DocumentEngineFactory
  implements dagger.internal.Factory
{
  /**
   * Supplies the module's second argument, the ModuleFileLocator that provideDocumentEngine
   * receives alongside the FileProxy.
   */
  private final javax.inject.Provider<ModuleFileLocator> configProvider;
  /**
   * Supplies the FileProxy, which is the module's first argument.
   */
  private final javax.inject.Provider<FileProxy> engineProvider;
  private final ExtractionModule module;
  
  public DocumentEngineFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<FileProxy> paramEngineProvider, javax.inject.Provider<ModuleFileLocator> paramConfigProvider)
  {
    this.module = paramExtractionModule;
    this.engineProvider = paramEngineProvider;
    this.configProvider = paramConfigProvider;
  }
  
  /**
   * Same module call and null check as getDocumentEngine, for a caller that already holds both
   * inputs; no provider is touched.
   */
  public static ModuleFileLocator createDocumentEngine(ExtractionModule paramExtractionModule, FileProxy paramFileProxy, ModuleFileLocator paramDocumentEngineImpl)
  {
    ModuleFileLocator localDocumentEngine = paramExtractionModule.provideDocumentEngine(paramFileProxy, paramDocumentEngineImpl);
    dagger.internal.Preconditions.checkNotNull(localDocumentEngine, NativeBridge.getString(14935));
    return localDocumentEngine;
  }
  
  /**
   * Only stores the providers; nothing is fetched until get() runs.
   */
  public static DocumentEngineFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<FileProxy> paramEngineProvider, javax.inject.Provider<ModuleFileLocator> paramConfigProvider)
  {
    return new DocumentEngineFactory(paramExtractionModule, paramEngineProvider, paramConfigProvider);
  }
  
  @Override
  public Object get()
  {
    return getDocumentEngine();
  }
  
  public ModuleFileLocator getDocumentEngine()
  {
    // Java evaluates arguments left to right, so the FileProxy provider is queried before the
    // ModuleFileLocator provider.
    ModuleFileLocator localDocumentEngine = this.module.provideDocumentEngine(this.engineProvider.get(), this.configProvider.get());
    // A null from the module throws NullPointerException here; the string index differs from the
    // one createDocumentEngine uses.
    dagger.internal.Preconditions.checkNotNull(localDocumentEngine, NativeBridge.getString(14936));
    return localDocumentEngine;
  }
}
