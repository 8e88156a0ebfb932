/*
 * Builds CreditCardParameters in two stages. It first creates the object with a no-argument
 * constructor, then sets its extraction, look-and-feel and processing parameters one at a time
 * through CreditCardParameters_MembersInjector. Each get() makes a new instance and calls each of
 * the three providers exactly once, in a fixed order. create and the constructor only store the
 * providers, so no provider is called until get() runs.
 */
package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreditCardParameters_Factory implements Factory<CreditCardParameters> {
    /**
     * Together with the two providers below, this supplies one member of each new
     * CreditCardParameters; each provider is stored once and never replaced.
     */
    private final Provider<ExtractionParameters> extractionParametersProvider;

    private final Provider<LookAndFeelParameters> lookAndFeelParametersProvider;

    private final Provider<ProcessingParameters> processingParametersProvider;

    public CreditCardParameters_Factory(Provider<ExtractionParameters> extractionParametersProvider,
                                        Provider<LookAndFeelParameters> lookAndFeelParametersProvider,
                                        Provider<ProcessingParameters> processingParametersProvider) {
        this.extractionParametersProvider = extractionParametersProvider;
        this.lookAndFeelParametersProvider = lookAndFeelParametersProvider;
        this.processingParametersProvider = processingParametersProvider;
    }

    @Override
    public CreditCardParameters get() {
        // The object exists before any member is injected, so code inside its constructor cannot
        // rely on the three parameter fields being set yet.
        CreditCardParameters instance = newCreditCardParameters();
        // The injections run in a fixed order (extraction, then look-and-feel, then processing),
        // so if one provider throws, the members after it are never set and the instance is never
        // returned.
        CreditCardParameters_MembersInjector.injectExtractionParameters(instance,
                extractionParametersProvider.get());
        CreditCardParameters_MembersInjector.injectLookAndFeelParameters(instance,
                lookAndFeelParametersProvider.get());
        CreditCardParameters_MembersInjector.injectProcessingParameters(instance,
                processingParametersProvider.get());
        return instance;
    }

    public static CreditCardParameters_Factory create(
            Provider<ExtractionParameters> extractionParametersProvider,
            Provider<LookAndFeelParameters> lookAndFeelParametersProvider,
            Provider<ProcessingParameters> processingParametersProvider) {
      return new CreditCardParameters_Factory(
              extractionParametersProvider,
              lookAndFeelParametersProvider,
              processingParametersProvider);
    }

    /**
     * Separating construction from injection lets other code create a bare instance and inject its
     * members later through the same members injector.
     */
    public static CreditCardParameters newCreditCardParameters() {
        return new CreditCardParameters();
    }
}
