/*
 * Holds a finished ID extraction's outcome as fixed values, set once in the constructor and read
 * back through the IIdExtractionResult getters; the classification arrives already split into a
 * name and a confidence.
 */
package com.cyvaren.mobile.sdk.results;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionResult;
import com.cyvaren.mobile.sdk.extract.id.ImageField;

import java.util.List;

/**
 * The result of an ID extraction as the pipeline's last handler assembles it.
 */
public class ExtractionResult implements IIdExtractionResult {
  private final boolean barcodeRead;
  private final boolean ocrRead;
  private final double documentVerificationConfidenceRating;
  private final String classificationName;
  private final float classificationConfidence;
  private final ImageField faceImage;
  private final ImageField signatureImage;
  /**
   * The list given to the constructor, kept by reference; getFields hands out that same list, so
   * any later change to it shows through this result.
   */
  private final List<DataField> fields;

  /**
   * Arguments map one to one onto the fields in the same order; none is checked, so a null image,
   * name or list passes straight through to its getter.
   */
  public ExtractionResult(boolean barcodeRead, boolean ocrRead, double documentVerificationConfidenceRating,
      String classificationName, float classificationConfidence, ImageField faceImage, ImageField signatureImage,
      List<DataField> fields) {
    this.barcodeRead = barcodeRead;
    this.ocrRead = ocrRead;
    this.documentVerificationConfidenceRating = documentVerificationConfidenceRating;
    this.classificationName = classificationName;
    this.classificationConfidence = classificationConfidence;
    this.faceImage = faceImage;
    this.signatureImage = signatureImage;
    this.fields = fields;
  }

  @Override
  public boolean isBarcodeRead() {
    return barcodeRead;
  }

  @Override
  public boolean isOcrRead() {
    return ocrRead;
  }

  @Override
  public double getDocumentVerificationConfidenceRating() {
    return documentVerificationConfidenceRating;
  }

  @Override
  public String getClassificationName() {
    return classificationName;
  }

  @Override
  public float getClassificationConfidence() {
    return classificationConfidence;
  }

  @Override
  public ImageField getFaceImage() {
    return faceImage;
  }

  @Override
  public ImageField getSignatureImage() {
    return signatureImage;
  }

  @Override
  public List<DataField> getFields() {
    return fields;
  }
}
