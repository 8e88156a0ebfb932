/*
 * Configures a server-side passport extraction on top of KtaProcessExtractor. It forwards its
 * session-id provider factory and image converter to the superclass, names the process to run
 * through getProcessName, and sets two JSON document values on the JobService through
 * updateKTARequest.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaProcessExtractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd.JobService;

import app.strings.NativeBridge;

/**
 * Implementation of passport extractor, extracting passport data from server.
 */
public class KtaPassportExtractor extends KtaProcessExtractor {

    private static final String idType = "IDType";

    public KtaPassportExtractor(IKtaSessionIdProviderFactory sessionIdProviderFactory, IImageToByteArray iImageToByteArray) {
        super(sessionIdProviderFactory, iImageToByteArray);
    }


    /**
     * Both arguments are fixed strings, so every passport request receives the same update.
     */
    @Override public void updateKTARequest(JobService jobService) {
        jobService.updateJsonDocuments(NativeBridge.getString(10465),NativeBridge.getString(10466));
    }

    @Override
    public String getProcessName() {
        return NativeBridge.getString(10464);
    }
}
