package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.pipeline.IdExtractionHandler;
import com.cyvaren.mobile.sdk.request.ExtractedData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import bolts.CancellationToken;

/**
 * The on-device ID extraction pipeline: a request is dispatched through the steps one after the
 * other, in the order given, and then to the final handler, which reports to the request's
 * listener (a cancellation included: the steps skip a cancelled request, the handler reports it).
 */
public class ExtractionResult implements ExtractedData {
    private final List<ExtractedData> steps;
    private final IdExtractionHandler handler;

    public ExtractionResult(ExtractedData step1, ExtractedData step2, ExtractedData step3, ExtractedData step4,
            ExtractedData step5, ExtractedData step6, ExtractedData step7, ExtractedData step8, ExtractedData step9,
            ExtractedData step10, ExtractedData step11, ExtractedData step12, ExtractedData step13,
            ExtractedData step14, ExtractedData step15, IdExtractionHandler handler) {
        this.steps = Collections.unmodifiableList(Arrays.asList(step1, step2, step3, step4, step5, step6, step7,
                step8, step9, step10, step11, step12, step13, step14, step15));
        this.handler = handler;
    }

    @Override
    public void dispatch(Object request, CancellationToken cancellation) {
        for (ExtractedData step : steps) {
            step.dispatch(request, cancellation);
        }
        handler.dispatch(request, cancellation);
    }
}
