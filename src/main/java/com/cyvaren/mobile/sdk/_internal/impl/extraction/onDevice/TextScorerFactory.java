/*
 * Builds ForcedIsgDocumentDetector objects for Dagger from an Android Context, a
 * ProjectFileLocator and an IdDocumentClassifier. newDetector and get query the three providers on
 * every call, while the static createDetector takes the three values directly.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentClassifier;
import com.cyvaren.mobile.sdk.files.ProjectFileLocator;

public final class TextScorerFactory implements dagger.internal.Factory {
   private final javax.inject.Provider<Context> contextProvider;
   private final javax.inject.Provider<IdDocumentClassifier> dependencyProvider;
   private final javax.inject.Provider<ProjectFileLocator> projectFileLocatorProvider;

   /**
    * Constructor parameters come in the order context, file locator, classifier, which differs
    * from the field declaration order; the classifier provider is stored as dependencyProvider.
    */
   public TextScorerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ProjectFileLocator> projectFileLocatorProvider, javax.inject.Provider<IdDocumentClassifier> dependencyProvider) {
      this.contextProvider = contextProvider;
      this.projectFileLocatorProvider = projectFileLocatorProvider;
      this.dependencyProvider = dependencyProvider;
   }

   public static ForcedIsgDocumentDetector createDetector(Context context, ProjectFileLocator projectFileLocator, IdDocumentClassifier classifier) {
      return new ForcedIsgDocumentDetector(context, projectFileLocator, classifier);
   }

   public static TextScorerFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ProjectFileLocator> projectFileLocatorProvider, javax.inject.Provider<IdDocumentClassifier> dependencyProvider) {
      return new TextScorerFactory(contextProvider, projectFileLocatorProvider, dependencyProvider);
   }

   @Override
   public Object get() {
      return this.newDetector();
   }

   public ForcedIsgDocumentDetector newDetector() {
      // Providers are queried context first, then locator, then classifier, matching the detector
      // constructor's parameter order.
      return new ForcedIsgDocumentDetector(this.contextProvider.get(), this.projectFileLocatorProvider.get(), this.dependencyProvider.get());
   }
}
