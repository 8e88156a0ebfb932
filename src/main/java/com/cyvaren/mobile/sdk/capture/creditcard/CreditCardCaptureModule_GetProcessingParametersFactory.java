/*
 * Supplies ProcessingParameters by passing a provider's value through
 * CreditCardCaptureModule.getProcessingParameters and returning the module's answer only when it
 * is non-null. The instance path, get(), uses the module and provider that were fixed at
 * construction. The static proxy does the same work for a caller who passes both directly. No
 * state changes after construction, so get() may be called any number of times.
 */
package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CreditCardCaptureModule_GetProcessingParametersFactory implements Factory<ProcessingParameters> {
    private final CreditCardCaptureModule module;
    private final Provider<ProcessingParameters> processingParametersProvider;

    public CreditCardCaptureModule_GetProcessingParametersFactory(CreditCardCaptureModule module,
                                             Provider<ProcessingParameters> processingParametersProvider) {
        this.module = module;
        this.processingParametersProvider = processingParametersProvider;
    }

    @Override
    public ProcessingParameters get() {
        // The provider value is obtained inside the call, so each get() can hand the module a new
        // ProcessingParameters, depending on that provider.
        ProcessingParameters result = module.getProcessingParameters(processingParametersProvider.get());
        // The result is handed to Preconditions.checkNotNull before return. This path uses string 192, the proxy uses
        // 191.
        Preconditions.checkNotNull(result, NativeBridge.getString(192));
        return result;
    }

    public static CreditCardCaptureModule_GetProcessingParametersFactory create(CreditCardCaptureModule module,
            Provider<ProcessingParameters> processingParametersProvider) {
        return new CreditCardCaptureModule_GetProcessingParametersFactory(module, processingParametersProvider);
    }

    /**
     * Takes the module and input as arguments, so this path involves no provider and no factory
     * instance.
     */
    public static ProcessingParameters proxyGetProcessingParameters(CreditCardCaptureModule instance,
                                                                    ProcessingParameters processingParameters) {
        ProcessingParameters result = instance.getProcessingParameters(processingParameters);
        Preconditions.checkNotNull(result, NativeBridge.getString(191));
        return result;
    }
}
