/*
 * Assigns each injected field of a CreditCardParameters directly, with one static method per
 * field. The fields are independent, so the calls can come in any order.
 */
package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

/**
 * Sets the injected fields of a CreditCardParameters.
 */
public final class CreditCardParameters_MembersInjector {
    /**
     * The private constructor keeps this holder of static methods from being instantiated.
     */
    private CreditCardParameters_MembersInjector() {
    }

    public static void injectExtractionParameters(CreditCardParameters instance, ExtractionParameters extractionParameters) {
        instance.extractionParameters = extractionParameters;
    }

    public static void injectLookAndFeelParameters(CreditCardParameters instance, LookAndFeelParameters lookAndFeelParameters) {
        instance.lookAndFeelParameters = lookAndFeelParameters;
    }

    public static void injectProcessingParameters(CreditCardParameters instance, ProcessingParameters processingParameters) {
        instance.processingParameters = processingParameters;
    }
}
