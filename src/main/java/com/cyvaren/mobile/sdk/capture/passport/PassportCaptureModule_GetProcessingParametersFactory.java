/*
 * Dagger Factory for ProcessingParameters: get() takes a ProcessingParameters value from its
 * provider, runs it through PassportCaptureModule.getProcessingParameters, and returns the
 * module's result. A null result makes Preconditions.checkNotNull throw NullPointerException with
 * a message fetched from NativeBridge.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class PassportCaptureModule_GetProcessingParametersFactory implements Factory<ProcessingParameters> {
    private final PassportCaptureModule module;
    private final javax.inject.Provider<ProcessingParameters> parametersProvider;

    public PassportCaptureModule_GetProcessingParametersFactory(PassportCaptureModule module, javax.inject.Provider<ProcessingParameters> parametersProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public ProcessingParameters get() {
        // The provider is asked again on every get() call, so each call may pass the module a
        // different input.
        ProcessingParameters processingParameters = module.getProcessingParameters(this.parametersProvider.get());
        Preconditions.checkNotNull(processingParameters, NativeBridge.getString(8166));
        return processingParameters;
    }

    public static PassportCaptureModule_GetProcessingParametersFactory create(PassportCaptureModule module, javax.inject.Provider<ProcessingParameters> parametersProvider) {
        return new PassportCaptureModule_GetProcessingParametersFactory(module, parametersProvider);
    }

    /**
     * Static counterpart of get() for callers that already hold the module and the parameters; it
     * repeats the module call and null check with its own message number.
     */
    public static ProcessingParameters proxyGetProcessingParameters(PassportCaptureModule instance, ProcessingParameters parameters) {
        ProcessingParameters processingParameters = instance.getProcessingParameters(parameters);
        Preconditions.checkNotNull(processingParameters, NativeBridge.getString(8165));
        return processingParameters;
    }
}
