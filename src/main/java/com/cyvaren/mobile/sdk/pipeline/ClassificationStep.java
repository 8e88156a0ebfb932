/*
 * Pipeline step that classifies a request's image and reports the outcome through a callback.
 * process reads the class name and image from the callback and classifies only when an image is
 * present. It then calls onClassified with the result, or with a null result and the caught
 * exception if classification failed; with no image both are null.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.classification.ClassificationResult;
import com.cyvaren.mobile.sdk.classification.DocumentClassifier;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;

public class ClassificationStep extends ExtractionStep {

  private final DocumentClassifier classifier;

  private final ClassificationCallback callback;

  public ClassificationStep(DocumentClassifier classifier, ClassificationCallback callback) {
    this.classifier = classifier;
    this.callback = callback;
  }

  private ClassificationResult classifyOrNull(Image image, String className) {
    return image != null ? classify(image, className) : null;
  }

  private ClassificationResult classify(Image idImage, String className) {
    ClassificationResult result = classifier.classify(className, idImage);
    // A null classifier result is turned into a low-confidence exception, so onClassified gets a
    // null result only with a null image or a non-null error.
    if (result == null) {
      throw new KmcRuntimeException(ErrorInfo.KMC_CL_CLASSIFICATION_CONFIDENCE_LOW);
    }

    return result;
  }

  @Override
  public void process(ExtractionRequest request) {
    String className = callback.getClassName(request);
    Image image = callback.getImage(request);
    ClassificationResult result = null;
    Exception error = null;
    try {
      result = classifyOrNull(image, className);
    } catch (Exception e) {
      error = e;
    }
    callback.onClassified(request, result, error);
  }

  public interface ClassificationCallback {

    String getClassName(ExtractionRequest current);

    Image getImage(ExtractionRequest current);

    void onClassified(ExtractionRequest current, ClassificationResult result, Exception error);
  }
}
