package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.classification.DocumentClassifier;
import com.cyvaren.mobile.sdk.proxy.ObjectDetectionProxy;
import app.strings.NativeBridge;

/**
 * Builds a DocumentClassifier from an ObjectDetectionProxy and a DocumentClassifier, both fetched
 * from the providers on every get(). No instance is cached.
 */
public final class ClassifierFactory
  implements g.c.b
{
  private final i.a.a<DocumentClassifier> classifierProvider;
  private final i.a.a<ObjectDetectionProxy> configProvider;
  private final ExtractionModule module;
  
  /**
   * Keeps the config-then-classifier order used by create and by the arguments of
   * provideDocumentClassifier.
   */
  public ClassifierFactory(ExtractionModule paramExtractionModule, i.a.a<ObjectDetectionProxy> paramConfigProvider, i.a.a<DocumentClassifier> paramClassifierProvider)
  {
    this.module = paramExtractionModule;
    this.configProvider = paramConfigProvider;
    this.classifierProvider = paramClassifierProvider;
  }
  
  public static DocumentClassifier createClassifier(ExtractionModule paramExtractionModule, ObjectDetectionProxy paramObjectDetectionProxy, DocumentClassifier paramDocumentClassifier)
  {
    DocumentClassifier localDocumentClassifier = paramExtractionModule.provideDocumentClassifier(paramObjectDetectionProxy, paramDocumentClassifier);
    g.c.d_2.a(localDocumentClassifier, NativeBridge.getString(14482));
    return localDocumentClassifier;
  }
  
  public static ClassifierFactory create(ExtractionModule paramExtractionModule, i.a.a<ObjectDetectionProxy> paramConfigProvider, i.a.a<DocumentClassifier> paramClassifierProvider)
  {
    return new ClassifierFactory(paramExtractionModule, paramConfigProvider, paramClassifierProvider);
  }
  
  @Override
  public Object get()
  {
    return getClassifier();
  }
  
  public DocumentClassifier getClassifier()
  {
    // Java evaluates arguments left to right, so the ObjectDetectionProxy provider is queried
    // before the DocumentClassifier provider.
    DocumentClassifier localDocumentClassifier = this.module.provideDocumentClassifier(this.configProvider.get(), this.classifierProvider.get());
    g.c.d_2.a(localDocumentClassifier, NativeBridge.getString(14483));
    return localDocumentClassifier;
  }
}
