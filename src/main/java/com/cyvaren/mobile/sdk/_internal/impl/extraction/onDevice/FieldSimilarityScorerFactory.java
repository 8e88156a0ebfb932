/*
 * Supplies FieldSimilarityScorer instances in two ways. newScorer and get pull a FieldFinder and a
 * StringSimilarity from the stored providers on every call. The static createScorer takes the two
 * dependencies directly, for callers that already hold them.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;

public final class FieldSimilarityScorerFactory implements dagger.internal.Factory {
   private final javax.inject.Provider<FieldFinder> fieldFinderProvider;
   private final javax.inject.Provider<StringSimilarity> stringSimilarityProvider;

   public FieldSimilarityScorerFactory(javax.inject.Provider<FieldFinder> fieldFinderProvider, javax.inject.Provider<StringSimilarity> stringSimilarityProvider) {
      this.fieldFinderProvider = fieldFinderProvider;
      this.stringSimilarityProvider = stringSimilarityProvider;
   }

   public static FieldSimilarityScorer createScorer(FieldFinder fieldFinder, StringSimilarity stringSimilarity) {
      return new FieldSimilarityScorer(fieldFinder, stringSimilarity);
   }

   public static FieldSimilarityScorerFactory create(javax.inject.Provider<FieldFinder> fieldFinderProvider, javax.inject.Provider<StringSimilarity> stringSimilarityProvider) {
      return new FieldSimilarityScorerFactory(fieldFinderProvider, stringSimilarityProvider);
   }

   @Override
   public Object get() {
      return this.newScorer();
   }

   /**
    * Each call asks both providers again, finder first and then similarity, so the scorer gets
    * whatever instances those providers hand out at that moment.
    */
   public FieldSimilarityScorer newScorer() {
      return new FieldSimilarityScorer(this.fieldFinderProvider.get(), this.stringSimilarityProvider.get());
   }
}
