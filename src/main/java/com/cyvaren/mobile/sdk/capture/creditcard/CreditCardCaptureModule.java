/*
 * Binds the credit card workflow's parameter types for Dagger. IParameters resolves to
 * CreditCardParameters, whose injected fields take the extraction, look-and-feel and processing
 * parameters bound here. Each provider returns the instance it is given, unchanged.
 */
package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the credit card capture workflow: its parameters.
 */
@Module
public class CreditCardCaptureModule {

    @Provides
    public ExtractionParameters getExtractionParameters(ExtractionParameters extractionParameters) {
        return extractionParameters;
    }

    /**
     * Code that asks for the general IParameters gets the credit card set and reads its three
     * parameter groups through the interface.
     */
    @Provides
    public IParameters getIParameters(CreditCardParameters creditCardParameters) {
        return creditCardParameters;
    }

    @Provides
    public LookAndFeelParameters getLookAndFeelParameters(LookAndFeelParameters lookAndFeelParameters) {
        return lookAndFeelParameters;
    }

    @Provides
    public ProcessingParameters getProcessingParameters(ProcessingParameters processingParameters) {
        return processingParameters;
    }
}
