/*
 * Scores how close extracted fields are to expected ones on a 0 to 100 scale. score pairs each
 * named expected field with a field from the actual list through FieldFinder, and fieldDistance
 * turns each pair's lowercased texts and their StringSimilarity measure into a per-pair value.
 * score averages those values over the pairs found and multiplies by 100.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk._internal.extraction.id.ConfidenceScorer;
import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;

import app.strings.NativeBridge;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FieldSimilarityScorer implements ConfidenceScorer {
   private static final int DEFAULT_SCORE = 50;
   /**
    * Eleven names, matched exactly against DataField.getName; membership only decides the weight
    * returned by weight.
    */
   private static final Set<String> KNOWN_FIELD_NAMES = new HashSet<>(Arrays.asList(new String[]{NativeBridge.decode(15534), NativeBridge.decode(15535), NativeBridge.decode(15536), NativeBridge.decode(15537), NativeBridge.decode(15538), NativeBridge.decode(15539), NativeBridge.decode(15540), NativeBridge.decode(15541), NativeBridge.decode(15542), NativeBridge.decode(15543), NativeBridge.decode(15544)}));
   private static final int MIN_SCORE = 0;
   private final FieldFinder fieldFinder;
   private final StringSimilarity stringSimilarity;

   public FieldSimilarityScorer(FieldFinder fieldFinder, StringSimilarity stringSimilarity) {
      this.fieldFinder = fieldFinder;
      this.stringSimilarity = stringSimilarity;
   }

   /**
    * Example with measure 1 and longer text length 4: a listed name gives 1 - 1.0 × 1/4 = 0.75,
    * and any other name gives 1 - 0.9 × 1/4 = 0.775. Unlisted names therefore end up nearer 1.0
    * for the same measure.
    */
   private static double weight(String name) {
      double result;
      if(KNOWN_FIELD_NAMES.contains(name)) {
         result = 1.0D;
      } else {
         result = 0.9D;
      }

      return result;
   }

   // 1.0 when the measure is zero, 0.0 when it equals the longer text's length, weighted in between.
   private double fieldDistance(DataField field, DataField other) {
      String text = normalizedText(field);
      String otherText = normalizedText(other);
      double measure = this.stringSimilarity.similarity(text, otherText);
      int maxLength = Math.max(text.length(), otherText.length());
      double result;
      if(measure != 0.0D && maxLength != 0) {
         // This branch returns 0.0 whichever weight applies, so the weight has no effect once the
         // measure reaches the full length.
         if(measure == (double)maxLength) {
            result = 0.0D;
         } else {
            result = 1.0D - weight(field.getName()) * measure / (double)maxLength;
         }
      } else {
         result = 1.0D;
      }

      return result;
   }

   /**
    * A null object text becomes the string NativeBridge.decode(15545) returns. Other text is
    * lowercased with the default locale, so both sides are compared in lowercase.
    */
   private static String normalizedText(DataField field) {
      String text = field.getObject();
      return text == null ? NativeBridge.decode(15545) : text.toLowerCase();
   }

   @Override
   public double score(List<DataField> expected, List<DataField> actual) {
      // Returns 0.0 when expected is null or empty. Returns 50.0 when actual is null or empty, or
      // when no expected field finds a match. Otherwise returns the mean per-pair value times 100.
      double total = 0.0D;
      if(expected != null && expected.size() != 0) {
         if(actual != null && actual.size() != 0) {
            int matched = 0;

            for(DataField field : expected) {
               // Null entries and names for which StringUtils.isEmpty holds are skipped and not counted
               // in the average.
               if(field != null && !org.apache.commons.lang3.StringUtils.isEmpty(field.getName())) {
                  DataField match = this.fieldFinder.find(field.getName(), actual);
                  // Expected fields for which FieldFinder returns null add nothing to total or
                  // matched.
                  if(match == null) {
                     continue;
                  }

                  ++matched;
                  total += this.fieldDistance(field, match);
               }
            }

            if(matched <= 0) {
               return 50.0D;
            }

            // Example: two matched pairs with values 0.75 and 1.0 give 1.75 / 2 × 100 = 87.5.
            return total / (double)matched * 100.0D;
         } else {
            return 50.0D;
         }
      } else {
         return 0.0D;
      }
   }
}
