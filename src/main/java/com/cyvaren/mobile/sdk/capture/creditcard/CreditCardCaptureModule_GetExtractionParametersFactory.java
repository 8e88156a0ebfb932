package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import g.c.b;
import g.c.d_2;

import i.a.a;

import app.strings.NativeBridge;

/**
 * Each get() asks the provider for fresh input and runs the module method again, so nothing is
 * cached and two calls can return different objects.
 */
public final class CreditCardCaptureModule_GetExtractionParametersFactory implements b<ExtractionParameters> {
    private final CreditCardCaptureModule module;
    private final a<ExtractionParameters> extractionParametersProvider;

    public CreditCardCaptureModule_GetExtractionParametersFactory(CreditCardCaptureModule module,
                                             a<ExtractionParameters> extractionParametersProvider) {
        this.module = module;
        this.extractionParametersProvider = extractionParametersProvider;
    }

    @Override
    public ExtractionParameters get() {
        ExtractionParameters result = module.getExtractionParameters(extractionParametersProvider.get());
        // The result passes through d_2.a before it is returned. This path uses string 6963, while
        // the static proxy below uses 6962.
        d_2.a(result, NativeBridge.getString(6963));
        return result;
    }

    public static CreditCardCaptureModule_GetExtractionParametersFactory create(CreditCardCaptureModule module,
            a<ExtractionParameters> extractionParametersProvider) {
        return new CreditCardCaptureModule_GetExtractionParametersFactory(module, extractionParametersProvider);
    }

    /**
     * Does the same as get() but takes the argument directly, skipping the provider.
     */
    public static ExtractionParameters proxyGetExtractionParameters(CreditCardCaptureModule instance,
                                                                    ExtractionParameters extractionParameters) {
        ExtractionParameters result = instance.getExtractionParameters(extractionParameters);
        d_2.a(result, NativeBridge.getString(6962));
        return result;
    }
}
