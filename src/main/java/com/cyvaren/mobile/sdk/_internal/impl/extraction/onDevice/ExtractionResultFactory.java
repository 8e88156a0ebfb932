package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.data.ExtractedData;
import com.cyvaren.mobile.sdk.pipeline.IdExtractionHandler;

/**
 * Builds an ExtractionResult from fifteen ExtractedData providers and one IdExtractionHandler
 * provider, each read again on every call.
 */
public final class ExtractionResultFactory implements g.c.b {
   private final i.a.a<ExtractedData> dataProvider1;

   private final i.a.a<ExtractedData> dataProvider10;

   private final i.a.a<ExtractedData> dataProvider11;

   private final i.a.a<ExtractedData> dataProvider12;

   private final i.a.a<ExtractedData> dataProvider13;

   private final i.a.a<ExtractedData> dataProvider14;

   private final i.a.a<ExtractedData> dataProvider15;

   private final i.a.a<ExtractedData> dataProvider2;

   private final i.a.a<ExtractedData> dataProvider3;

   private final i.a.a<ExtractedData> dataProvider4;

   private final i.a.a<ExtractedData> dataProvider5;

   private final i.a.a<ExtractedData> dataProvider6;

   private final i.a.a<ExtractedData> dataProvider7;

   private final i.a.a<ExtractedData> dataProvider8;

   private final i.a.a<ExtractedData> dataProvider9;

   private final i.a.a<IdExtractionHandler> handlerProvider;

   /**
    * Each argument is stored in the field with the same number, so swapping two arguments silently
    * swaps which data ends up in which ExtractionResult slot.
    */
   public ExtractionResultFactory(i.a.a<ExtractedData> dataProvider1, i.a.a<ExtractedData> dataProvider2, i.a.a<ExtractedData> dataProvider3, i.a.a<ExtractedData> dataProvider4, i.a.a<ExtractedData> dataProvider5, i.a.a<ExtractedData> dataProvider6, i.a.a<ExtractedData> dataProvider7, i.a.a<ExtractedData> dataProvider8, i.a.a<ExtractedData> dataProvider9, i.a.a<ExtractedData> dataProvider10, i.a.a<ExtractedData> dataProvider11, i.a.a<ExtractedData> dataProvider12, i.a.a<ExtractedData> dataProvider13, i.a.a<ExtractedData> dataProvider14, i.a.a<ExtractedData> dataProvider15, i.a.a<IdExtractionHandler> handlerProvider) {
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

   public static ExtractionResultFactory create(i.a.a<ExtractedData> dataProvider1, i.a.a<ExtractedData> dataProvider2, i.a.a<ExtractedData> dataProvider3, i.a.a<ExtractedData> dataProvider4, i.a.a<ExtractedData> dataProvider5, i.a.a<ExtractedData> dataProvider6, i.a.a<ExtractedData> dataProvider7, i.a.a<ExtractedData> dataProvider8, i.a.a<ExtractedData> dataProvider9, i.a.a<ExtractedData> dataProvider10, i.a.a<ExtractedData> dataProvider11, i.a.a<ExtractedData> dataProvider12, i.a.a<ExtractedData> dataProvider13, i.a.a<ExtractedData> dataProvider14, i.a.a<ExtractedData> dataProvider15, i.a.a<IdExtractionHandler> handlerProvider) {
      return new ExtractionResultFactory(dataProvider1, dataProvider2, dataProvider3, dataProvider4, dataProvider5, dataProvider6, dataProvider7, dataProvider8, dataProvider9, dataProvider10, dataProvider11, dataProvider12, dataProvider13, dataProvider14, dataProvider15, handlerProvider);
   }

   @Override
   public Object get() {
      return this.newInstance();
   }

   /**
    * Each call asks every provider for a value, so two results share data only if a provider hands
    * back the same object. The argument order 1 to 15, then the handler, must match the
    * ExtractionResult constructor.
    */
   public ExtractionResult newInstance() {
      return new ExtractionResult(this.dataProvider1.get(), this.dataProvider2.get(), this.dataProvider3.get(), this.dataProvider4.get(), this.dataProvider5.get(), this.dataProvider6.get(), this.dataProvider7.get(), this.dataProvider8.get(), this.dataProvider9.get(), this.dataProvider10.get(), this.dataProvider11.get(), this.dataProvider12.get(), this.dataProvider13.get(), this.dataProvider14.get(), this.dataProvider15.get(), this.handlerProvider.get());
   }
}
