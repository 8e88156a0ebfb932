/*
 * Supplies ExtractionParameters by taking a value from an upstream provider and passing it through
 * CreditCardCaptureModule.getExtractionParameters, so the module decides what the graph finally
 * receives. get() and the static proxy follow the same steps: call the module, require a non-null
 * result, return it. The only difference is where the inputs come from: fields set at
 * construction, or arguments. Nothing here caches a result, so each get() call repeats the
 * provider and module calls.
 */
package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CreditCardCaptureModule_GetExtractionParametersFactory implements Factory<ExtractionParameters> {
    private final CreditCardCaptureModule module;
    private final Provider<ExtractionParameters> extractionParametersProvider;

    public CreditCardCaptureModule_GetExtractionParametersFactory(CreditCardCaptureModule module,
                                             Provider<ExtractionParameters> extractionParametersProvider) {
        this.module = module;
        this.extractionParametersProvider = extractionParametersProvider;
    }

    @Override
    public ExtractionParameters get() {
        // The provider is asked for a value on every get(), so the module may see a different
        // input each time, depending on how that provider behaves.
        ExtractionParameters result = module.getExtractionParameters(extractionParametersProvider.get());
        // The result passes through Preconditions.checkNotNull before it is returned. This path uses string 6963, while
        // the static proxy below uses 6962.
        Preconditions.checkNotNull(result, NativeBridge.getString(6963));
        return result;
    }

    public static CreditCardCaptureModule_GetExtractionParametersFactory create(CreditCardCaptureModule module,
            Provider<ExtractionParameters> extractionParametersProvider) {
        return new CreditCardCaptureModule_GetExtractionParametersFactory(module, extractionParametersProvider);
    }

    /**
     * Takes the module and its input directly instead of providers, so a caller holding both gets
     * the same null-checked result without building a factory.
     */
    public static ExtractionParameters proxyGetExtractionParameters(CreditCardCaptureModule instance,
                                                                    ExtractionParameters extractionParameters) {
        ExtractionParameters result = instance.getExtractionParameters(extractionParameters);
        Preconditions.checkNotNull(result, NativeBridge.getString(6962));
        return result;
    }
}
