package com.cyvaren.mobile.sdk.extract.id;

import java.util.List;

/**
 * What an ID extraction found: the fields, the face and signature images, and how sure it is of
 * the document's type and genuineness.
 */
public interface IIdExtractionResult {
  boolean isBarcodeRead();

  boolean isOcrRead();

  double getDocumentVerificationConfidenceRating();

  String getClassificationName();

  float getClassificationConfidence();

  ImageField getFaceImage();

  ImageField getSignatureImage();

  List<DataField> getFields();
}
