/*
 * Hands Dagger a DocumentClassifier that ExtractionModule.provideDocumentClassifier builds from an
 * ObjectDetectionProxy and a DocumentClassifier. get() pulls both inputs from the providers on
 * each call and keeps nothing. createClassifier takes inputs the caller already holds. Both paths
 * reject a null result.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.classification.DocumentClassifier;
import com.cyvaren.mobile.sdk.proxy.ObjectDetectionProxy;
import app.strings.NativeBridge;

public final class ClassifierFactory
  implements dagger.internal.Factory
{
  private final javax.inject.Provider<DocumentClassifier> classifierProvider;
  private final javax.inject.Provider<ObjectDetectionProxy> configProvider;
  private final ExtractionModule module;
  
  public ClassifierFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<ObjectDetectionProxy> paramConfigProvider, javax.inject.Provider<DocumentClassifier> paramClassifierProvider)
  {
    this.module = paramExtractionModule;
    this.configProvider = paramConfigProvider;
    this.classifierProvider = paramClassifierProvider;
  }
  
  public static DocumentClassifier createClassifier(ExtractionModule paramExtractionModule, ObjectDetectionProxy paramObjectDetectionProxy, DocumentClassifier paramDocumentClassifier)
  {
    DocumentClassifier localDocumentClassifier = paramExtractionModule.provideDocumentClassifier(paramObjectDetectionProxy, paramDocumentClassifier);
    // Dagger's checkNotNull throws NullPointerException carrying the NativeBridge message, so a
    // null from the module never reaches the caller.
    dagger.internal.Preconditions.checkNotNull(localDocumentClassifier, NativeBridge.getString(14482));
    return localDocumentClassifier;
  }
  
  public static ClassifierFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<ObjectDetectionProxy> paramConfigProvider, javax.inject.Provider<DocumentClassifier> paramClassifierProvider)
  {
    return new ClassifierFactory(paramExtractionModule, paramConfigProvider, paramClassifierProvider);
  }
  
  /**
   * Untyped entry point of the raw Factory interface; it only delegates to getClassifier.
   */
  @Override
  public Object get()
  {
    return getClassifier();
  }
  
  public DocumentClassifier getClassifier()
  {
    // Arguments are evaluated left to right, so the ObjectDetectionProxy provider is asked before
    // the DocumentClassifier provider.
    DocumentClassifier localDocumentClassifier = this.module.provideDocumentClassifier(this.configProvider.get(), this.classifierProvider.get());
    dagger.internal.Preconditions.checkNotNull(localDocumentClassifier, NativeBridge.getString(14483));
    return localDocumentClassifier;
  }
}
