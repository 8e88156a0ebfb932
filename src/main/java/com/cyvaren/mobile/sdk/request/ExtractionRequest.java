package com.cyvaren.mobile.sdk.request;

import com.cyvaren.mobile.sdk.classification.ClassificationResult;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionListener;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;
import com.cyvaren.mobile.sdk.extract.id.ImageField;

import java.util.ArrayList;
import java.util.List;

/**
 * One ID extraction as it passes through the pipeline: the caller's parameters and region, and
 * what the steps have found so far (classification, fields, face and signature, verification
 * confidence, and the front and back sides' errors).
 */
public class ExtractionRequest {
  private final IdExtractionParameters parameters;
  private final IdRegion region;
  private final List<DataField> fields = new ArrayList<DataField>();

  private ClassificationResult classificationResult;
  private boolean barcodeRead;
  private boolean ocrRead;
  private double documentVerificationConfidenceRating;
  private ImageField faceImageField;
  private ImageField signatureImageField;
  private Exception frontException;
  private Exception backException;

  public ExtractionRequest(IdExtractionParameters parameters, IdRegion region) {
    this.parameters = parameters;
    this.region = region;
  }

  public IdExtractionParameters getParameters() {
    return parameters;
  }

  public IIdExtractionListener getExtractionListener() {
    return parameters.getExtractionListener();
  }

  public boolean isRegion(IdRegion other) {
    return region == other;
  }

  /** The extracted fields; the steps edit this list in place. */
  public List<DataField> getFields() {
    return fields;
  }

  /** The fields reported as the result: the same list the steps edit. */
  public List<DataField> getResultFields() {
    return fields;
  }

  public ClassificationResult getClassificationResult() {
    return classificationResult;
  }

  public void setClassificationResult(ClassificationResult classificationResult) {
    this.classificationResult = classificationResult;
  }

  public boolean isBarcodeRead() {
    return barcodeRead;
  }

  public void setBarcodeRead(boolean barcodeRead) {
    this.barcodeRead = barcodeRead;
  }

  public boolean isOcrRead() {
    return ocrRead;
  }

  public void setOcrRead(boolean ocrRead) {
    this.ocrRead = ocrRead;
  }

  public double getDocumentVerificationConfidenceRating() {
    return documentVerificationConfidenceRating;
  }

  public void setDocumentVerificationConfidenceRating(double rating) {
    this.documentVerificationConfidenceRating = rating;
  }

  public ImageField getFaceImageField() {
    return faceImageField;
  }

  public void setFaceImageField(ImageField faceImageField) {
    this.faceImageField = faceImageField;
  }

  public ImageField getSignatureImageField() {
    return signatureImageField;
  }

  public void setSignatureImageField(ImageField signatureImageField) {
    this.signatureImageField = signatureImageField;
  }

  public void setFrontException(Exception frontException) {
    this.frontException = frontException;
  }

  public void setBackException(Exception backException) {
    this.backException = backException;
  }

  /** The front and back sides' errors, or null when neither side failed. */
  public AggregateException getAggregateException() {
    if (frontException == null && backException == null) {
      return null;
    }
    return new AggregateException(frontException, backException);
  }
}
