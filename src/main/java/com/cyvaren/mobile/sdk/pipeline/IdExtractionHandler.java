/*
 * Final stage that turns a finished ExtractionRequest into an ExtractionResult and delivers it to
 * the request's listener. dispatch casts its input to ExtractionRequest, then either reports a
 * cancellation or builds the result from the request's classification, read flags, confidence
 * rating, images and fields. Exceptions thrown after the listener and parameters are read are
 * logged rather than rethrown, so the listener may not be notified.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.classification.ClassificationResult;
import com.cyvaren.mobile.sdk.documents.DocumentTypeRepository;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionListener;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;
import com.cyvaren.mobile.sdk.results.ExtractionResult;
import app.strings.NativeBridge;
import bolts.CancellationToken;

public class IdExtractionHandler implements ExtractedData {

  private final DocumentTypeRepository documentTypes;

  /**
   * One exception instance is created per handler and reused for every cancelled side.
   */
  private final KmcRuntimeException cancelException = new KmcRuntimeException(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS);

  public IdExtractionHandler(DocumentTypeRepository documentTypes) {
    this.documentTypes = documentTypes;
  }

  @Override
  public void dispatch(Object scopeData, CancellationToken scopeHandle) {
    ExtractionRequest request = (ExtractionRequest) scopeData;

    IIdExtractionListener extractionListener = request.getExtractionListener();
    IdExtractionParameters params = request.getParameters();

    try {
      if (scopeHandle.isCancellationRequested()) {
        // Report a cancellation for each image side that was supplied
        extractionListener.onExtractionComplete(new ExtractionResult(false, false, 0.0, null, 0.0F,
            null, null, null), new AggregateException(
            params.getFrontImage() != null ? cancelException : null,
            params.getBackImage() != null ? cancelException : null));
      } else {
        // Without a classification result, the document name stays null and its confidence stays
        // 0.
        ClassificationResult classificationResult = request.getClassificationResult();
        String documentName = null;
        float classificationConfidence = 0;

        if (classificationResult != null) {
          documentName = documentTypes.getDocumentType(classificationResult.getClassId()).getName();

          classificationConfidence = request.getClassificationResult().getConfidence();
        }

        // The request's own aggregate exception is passed through unchanged alongside the result.
        extractionListener.onExtractionComplete(new ExtractionResult(request.isBarcodeRead(),
            request.isOcrRead(), request.getDocumentVerificationConfidenceRating(), documentName,
            classificationConfidence, request.getFaceImageField(), request.getSignatureImageField(),
            request.getResultFields()), request.getAggregateException());
      }
    } catch (Exception e) {
      Logger.e(NativeBridge.getString(19372), e);
    }
  }
}
