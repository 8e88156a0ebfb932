package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.documents.DocumentEngineImpl;
import com.cyvaren.mobile.sdk.engine.DocumentEngine;
import com.cyvaren.mobile.sdk.proxy.FileProxy;
import app.strings.NativeBridge;

/**
 * Each get() pulls a FileProxy and a DocumentEngineImpl from the providers and asks the module for
 * a new DocumentEngine. Nothing is cached.
 */
public final class DocumentEngineFactory
  implements g.c.b
{
  private final i.a.a<DocumentEngineImpl> configProvider;
  private final i.a.a<FileProxy> engineProvider;
  private final ExtractionModule module;
  
  /**
   * The engine provider comes before the config provider, matching create and the argument order
   * of provideDocumentEngine.
   */
  public DocumentEngineFactory(ExtractionModule paramExtractionModule, i.a.a<FileProxy> paramEngineProvider, i.a.a<DocumentEngineImpl> paramConfigProvider)
  {
    this.module = paramExtractionModule;
    this.engineProvider = paramEngineProvider;
    this.configProvider = paramConfigProvider;
  }
  
  public static DocumentEngine createDocumentEngine(ExtractionModule paramExtractionModule, FileProxy paramFileProxy, DocumentEngineImpl paramDocumentEngineImpl)
  {
    DocumentEngine localDocumentEngine = paramExtractionModule.provideDocumentEngine(paramFileProxy, paramDocumentEngineImpl);
    g.c.d_2.a(localDocumentEngine, NativeBridge.getString(14935));
    return localDocumentEngine;
  }
  
  public static DocumentEngineFactory create(ExtractionModule paramExtractionModule, i.a.a<FileProxy> paramEngineProvider, i.a.a<DocumentEngineImpl> paramConfigProvider)
  {
    return new DocumentEngineFactory(paramExtractionModule, paramEngineProvider, paramConfigProvider);
  }
  
  @Override
  public Object get()
  {
    return getDocumentEngine();
  }
  
  public DocumentEngine getDocumentEngine()
  {
    // Java evaluates arguments left to right, so the FileProxy provider is queried before the
    // DocumentEngineImpl provider.
    DocumentEngine localDocumentEngine = this.module.provideDocumentEngine(this.engineProvider.get(), this.configProvider.get());
    g.c.d_2.a(localDocumentEngine, NativeBridge.getString(14936));
    return localDocumentEngine;
  }
}
