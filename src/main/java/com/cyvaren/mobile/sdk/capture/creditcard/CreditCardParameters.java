/*
 * Holds the three parameter groups of a credit card capture and hands them out through
 * IParameters. Dagger fills the fields after the empty constructor runs, so the getters return
 * null until injection. An instance built by hand keeps them null unless
 * CreditCardParameters_MembersInjector sets them.
 */
package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import javax.inject.Inject;

/**
 * The parameters of the credit card capture workflow, injected field by field.
 */
public class CreditCardParameters implements IParameters {
    /**
     * The field is package-private so the members injector in this package can assign it directly.
     */
    @Inject
    ExtractionParameters extractionParameters;
    @Inject
    LookAndFeelParameters lookAndFeelParameters;
    @Inject
    ProcessingParameters processingParameters;

    @Inject
    public CreditCardParameters() {
    }

    @Override
    public ExtractionParameters getExtractionParameters() {
        return extractionParameters;
    }

    @Override
    public LookAndFeelParameters getLookAndFeelParameters() {
        return lookAndFeelParameters;
    }

    @Override
    public ProcessingParameters getProcessingParameters() {
        return processingParameters;
    }
}
