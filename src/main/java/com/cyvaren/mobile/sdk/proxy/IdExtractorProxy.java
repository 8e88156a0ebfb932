/*
 * Wraps an ID extractor to time each extraction and log a summary when it finishes. extractFields
 * swaps the caller's listener for one of its own, passes a copy of the parameters to the delegate,
 * then restarts the shared timer. On completion, its own listener logs the project name, whether
 * each image and the caller's listener were given, and the timer's text, then forwards the result
 * and resets the timer. cancel resets the timer before cancelling the delegate.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionListener;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionResult;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.inject.Delegate;
import com.cyvaren.mobile.sdk.timing.ElapsedTimer;

public class IdExtractorProxy implements IIdExtractor {
    private final IIdExtractor delegate;
    /**
     * There is one timer per proxy, shared by extractFields, the completion listener and cancel,
     * so each new extraction restarts it.
     */
    private final ElapsedTimer extractionSession = new ElapsedTimer();

    public IdExtractorProxy(@Delegate IIdExtractor extractor) {
        this.delegate = extractor;
    }

    @Override
    public void cancel() {
        extractionSession.reset();
        delegate.cancel();
    }

    @Override
    public void extractFields(final IdExtractionParameters parameters) {

        Logger.debug(pssssqh.n_2.a(4213), pssssqh.n_2.a(4214));

        // Logs a summary of the request and the elapsed time, then forwards the result to the caller's listener.
        IIdExtractionListener extractionListener = new IIdExtractionListener() {
            @Override
            public void onExtractionComplete(IIdExtractionResult extractionResult, AggregateException exception) {
                String message = pssssqh.n_2.a(6291) + parameters.getProjectName() + pssssqh.n_2.a(6292) +
                        (parameters.getFrontImage() != null ? pssssqh.n_2.a(6293) : pssssqh.n_2.a(6294))
                        + (parameters.getBackImage() != null ? pssssqh.n_2.a(6293) : pssssqh.n_2.a(6294))
                        + (parameters.getExtractionListener() != null ? pssssqh.n_2.a(6295) : pssssqh.n_2.a(6296))
                        + extractionSession.toString();

                Logger.debug(pssssqh.n_2.a(6297), message);
                Logger.debug(pssssqh.n_2.a(6297), pssssqh.n_2.a(6298));

                // The caller may pass no listener, and in that case the result is only logged.
                if (parameters.getExtractionListener() != null) {
                    parameters.getExtractionListener().onExtractionComplete(extractionResult, exception);
                }
                extractionSession.reset();
            }
        };
        // Every field is copied from the caller's parameters except the extraction listener, which
        // is replaced by the wrapper above so that completion passes through it first.
        IdExtractionParameters params = new IdExtractionParameters(parameters.getProjectName(),
                parameters.getIdType(),
                parameters.getFrontImage(),
                parameters.getFrontBarcodes(),
                parameters.getBackImage(),
                parameters.getBackBarcodes(),
                parameters.isProcessed(),
                parameters.getExtractFaceImage(),
                parameters.getExtractSignatureImage(),
                extractionListener, parameters.getImageProcessingListener());

        delegate.extractFields(params);

        // The timer is reset and started only after the delegate call returns.
        extractionSession.reset();
        extractionSession.start();

    }
}
