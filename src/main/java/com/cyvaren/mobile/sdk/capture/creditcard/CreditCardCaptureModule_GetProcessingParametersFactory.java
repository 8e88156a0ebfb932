package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import g.c.b;
import g.c.d_2;

import i.a.a;

import app.strings.NativeBridge;

/**
 * Nothing is resolved at construction. Each get() reads the processing-parameters provider once
 * and runs the module method with that value.
 */
public final class CreditCardCaptureModule_GetProcessingParametersFactory implements b<ProcessingParameters> {
    private final CreditCardCaptureModule module;
    private final a<ProcessingParameters> processingParametersProvider;

    public CreditCardCaptureModule_GetProcessingParametersFactory(CreditCardCaptureModule module,
                                             a<ProcessingParameters> processingParametersProvider) {
        this.module = module;
        this.processingParametersProvider = processingParametersProvider;
    }

    @Override
    public ProcessingParameters get() {
        ProcessingParameters result = module.getProcessingParameters(processingParametersProvider.get());
        // The result is handed to d_2.a before return. This path uses string 192, the proxy uses
        // 191.
        d_2.a(result, NativeBridge.getString(192));
        return result;
    }

    public static CreditCardCaptureModule_GetProcessingParametersFactory create(CreditCardCaptureModule module,
            a<ProcessingParameters> processingParametersProvider) {
        return new CreditCardCaptureModule_GetProcessingParametersFactory(module, processingParametersProvider);
    }

    /**
     * Same work as get() without a provider, for callers that already have the
     * ProcessingParameters.
     */
    public static ProcessingParameters proxyGetProcessingParameters(CreditCardCaptureModule instance,
                                                                    ProcessingParameters processingParameters) {
        ProcessingParameters result = instance.getProcessingParameters(processingParameters);
        d_2.a(result, NativeBridge.getString(191));
        return result;
    }
}
