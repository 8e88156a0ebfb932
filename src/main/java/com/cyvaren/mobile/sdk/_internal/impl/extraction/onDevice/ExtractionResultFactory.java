/*
 * Builds ExtractionResult objects for Dagger from fifteen ExtractedData providers and one
 * IdExtractionHandler provider. The providers are stored once at construction and queried again on
 * every get call, so each result receives whatever those providers hand out at that moment, not
 * values fixed when the factory was made. create and the constructor take the same sixteen
 * providers in the same order, and get delegates to newInstance.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.pipeline.IdExtractionHandler;

public final class ExtractionResultFactory implements dagger.internal.Factory {
   /**
    * The fifteen data provider fields are declared in name order, which puts 10 to 15 between 1
    * and 2. The constructor and newInstance wire them strictly by their numeric suffix, so
    * declaration order carries no meaning.
    */
   private final javax.inject.Provider<ExtractedData> dataProvider1;

   private final javax.inject.Provider<ExtractedData> dataProvider10;

   private final javax.inject.Provider<ExtractedData> dataProvider11;

   private final javax.inject.Provider<ExtractedData> dataProvider12;

   private final javax.inject.Provider<ExtractedData> dataProvider13;

   private final javax.inject.Provider<ExtractedData> dataProvider14;

   private final javax.inject.Provider<ExtractedData> dataProvider15;

   private final javax.inject.Provider<ExtractedData> dataProvider2;

   private final javax.inject.Provider<ExtractedData> dataProvider3;

   private final javax.inject.Provider<ExtractedData> dataProvider4;

   private final javax.inject.Provider<ExtractedData> dataProvider5;

   private final javax.inject.Provider<ExtractedData> dataProvider6;

   private final javax.inject.Provider<ExtractedData> dataProvider7;

   private final javax.inject.Provider<ExtractedData> dataProvider8;

   private final javax.inject.Provider<ExtractedData> dataProvider9;

   private final javax.inject.Provider<IdExtractionHandler> handlerProvider;

   /**
    * Parameters are positional: the Nth ExtractedData provider lands in dataProviderN and later
    * becomes the Nth ExtractedData argument of ExtractionResult, with the handler provider last.
    * Swapping two data providers at a call site compiles without complaint, since they share one
    * type.
    */
   public ExtractionResultFactory(javax.inject.Provider<ExtractedData> dataProvider1, javax.inject.Provider<ExtractedData> dataProvider2, javax.inject.Provider<ExtractedData> dataProvider3, javax.inject.Provider<ExtractedData> dataProvider4, javax.inject.Provider<ExtractedData> dataProvider5, javax.inject.Provider<ExtractedData> dataProvider6, javax.inject.Provider<ExtractedData> dataProvider7, javax.inject.Provider<ExtractedData> dataProvider8, javax.inject.Provider<ExtractedData> dataProvider9, javax.inject.Provider<ExtractedData> dataProvider10, javax.inject.Provider<ExtractedData> dataProvider11, javax.inject.Provider<ExtractedData> dataProvider12, javax.inject.Provider<ExtractedData> dataProvider13, javax.inject.Provider<ExtractedData> dataProvider14, javax.inject.Provider<ExtractedData> dataProvider15, javax.inject.Provider<IdExtractionHandler> handlerProvider) {
      this.dataProvider1 = dataProvider1;
      this.dataProvider2 = dataProvider2;
      this.dataProvider3 = dataProvider3;
      this.dataProvider4 = dataProvider4;
      this.dataProvider5 = dataProvider5;
      this.dataProvider6 = dataProvider6;
      this.dataProvider7 = dataProvider7;
      this.dataProvider8 = dataProvider8;
      this.dataProvider9 = dataProvider9;
      this.dataProvider10 = dataProvider10;
      this.dataProvider11 = dataProvider11;
      this.dataProvider12 = dataProvider12;
      this.dataProvider13 = dataProvider13;
      this.dataProvider14 = dataProvider14;
      this.dataProvider15 = dataProvider15;
      this.handlerProvider = handlerProvider;
   }

   /**
    * Static entry point matching the constructor one to one, for building the factory without
    * calling new.
    */
   public static ExtractionResultFactory create(javax.inject.Provider<ExtractedData> dataProvider1, javax.inject.Provider<ExtractedData> dataProvider2, javax.inject.Provider<ExtractedData> dataProvider3, javax.inject.Provider<ExtractedData> dataProvider4, javax.inject.Provider<ExtractedData> dataProvider5, javax.inject.Provider<ExtractedData> dataProvider6, javax.inject.Provider<ExtractedData> dataProvider7, javax.inject.Provider<ExtractedData> dataProvider8, javax.inject.Provider<ExtractedData> dataProvider9, javax.inject.Provider<ExtractedData> dataProvider10, javax.inject.Provider<ExtractedData> dataProvider11, javax.inject.Provider<ExtractedData> dataProvider12, javax.inject.Provider<ExtractedData> dataProvider13, javax.inject.Provider<ExtractedData> dataProvider14, javax.inject.Provider<ExtractedData> dataProvider15, javax.inject.Provider<IdExtractionHandler> handlerProvider) {
      return new ExtractionResultFactory(dataProvider1, dataProvider2, dataProvider3, dataProvider4, dataProvider5, dataProvider6, dataProvider7, dataProvider8, dataProvider9, dataProvider10, dataProvider11, dataProvider12, dataProvider13, dataProvider14, dataProvider15, handlerProvider);
   }

   @Override
   public Object get() {
      return this.newInstance();
   }

   /**
    * Java evaluates arguments left to right, so the providers are queried in the order 1 through
    * 15 and then the handler. If any get throws, the later providers are not called and no result
    * is built.
    */
   public ExtractionResult newInstance() {
      return new ExtractionResult(this.dataProvider1.get(), this.dataProvider2.get(), this.dataProvider3.get(), this.dataProvider4.get(), this.dataProvider5.get(), this.dataProvider6.get(), this.dataProvider7.get(), this.dataProvider8.get(), this.dataProvider9.get(), this.dataProvider10.get(), this.dataProvider11.get(), this.dataProvider12.get(), this.dataProvider13.get(), this.dataProvider14.get(), this.dataProvider15.get(), this.handlerProvider.get());
   }
}
