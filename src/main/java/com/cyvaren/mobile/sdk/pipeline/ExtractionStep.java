package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;

import bolts.CancellationToken;

/**
 * A pipeline step that works on one extraction request. A dispatch whose scope is already
 * cancelled is skipped; the last handler reports the cancellation.
 */
public abstract class ExtractionStep implements ExtractedData {

  public abstract void process(ExtractionRequest request);

  @Override
  public void dispatch(Object scopeData, CancellationToken scopeHandle) {
    if (scopeHandle != null && scopeHandle.isCancellationRequested()) {
      return;
    }
    process((ExtractionRequest) scopeData);
  }
}
