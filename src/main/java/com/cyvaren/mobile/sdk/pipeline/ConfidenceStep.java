/*
 * Pipeline step that computes one confidence value per request: it reads the source and target
 * field lists from the host, passes them to the scorer in that order, and stores the number
 * through host.setConfidence. Nothing is caught here, so a scorer failure propagates to the caller
 * of process.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.ConfidenceScorer;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;

import java.util.List;

public class ConfidenceStep extends ExtractionStep {

  private final ConfidenceHost host;

  private final ConfidenceScorer scorer;

  public ConfidenceStep(ConfidenceHost host, ConfidenceScorer scorer) {
    this.host = host;
    this.scorer = scorer;
  }

  @Override
  public void process(ExtractionRequest request) {
    List<DataField> sourceFields = host.getSourceFields(request);
    List<DataField> targetFields = host.getTargetFields(request);

    double confidence = scorer.score(sourceFields, targetFields);
    host.setConfidence(request, confidence);
  }

  public interface ConfidenceHost {

    void setConfidence(ExtractionRequest request, double value);

    List<DataField> getSourceFields(ExtractionRequest request);

    List<DataField> getTargetFields(ExtractionRequest request);
  }
}
