/*
 * Dagger factory that builds a new IdExtractionHandler on each get or createHandler call, passing
 * it the DocumentTypeRepository from the stored provider; the static create method only stores
 * that provider.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.documents.DocumentTypeRepository;

public final class IdExtractionHandler_Factory implements dagger.internal.Factory {
  private final javax.inject.Provider<DocumentTypeRepository> handlerProvider;

  public IdExtractionHandler_Factory(javax.inject.Provider<DocumentTypeRepository> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public Object get() {
    return createHandler();
  }

  public IdExtractionHandler createHandler() {
    return new IdExtractionHandler(handlerProvider.get());
  }

  public static IdExtractionHandler_Factory create(javax.inject.Provider<DocumentTypeRepository> handlerProvider) {
    return new IdExtractionHandler_Factory(handlerProvider);
  }
}
