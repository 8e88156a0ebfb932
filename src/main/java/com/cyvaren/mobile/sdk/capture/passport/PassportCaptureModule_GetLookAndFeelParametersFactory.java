/*
 * Dagger Factory for LookAndFeelParameters that passes a LookAndFeelParameters value from its
 * provider through PassportCaptureModule.getLookAndFeelParameters and returns whatever the module
 * gives back. A null result is stopped by Preconditions.checkNotNull, which throws
 * NullPointerException carrying a message fetched from NativeBridge.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class PassportCaptureModule_GetLookAndFeelParametersFactory implements Factory<LookAndFeelParameters> {
    private final PassportCaptureModule module;
    private final javax.inject.Provider<LookAndFeelParameters> parametersProvider;

    public PassportCaptureModule_GetLookAndFeelParametersFactory(PassportCaptureModule module, javax.inject.Provider<LookAndFeelParameters> parametersProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public LookAndFeelParameters get() {
        LookAndFeelParameters lookAndFeelParameters = module.getLookAndFeelParameters(this.parametersProvider.get());
        Preconditions.checkNotNull(lookAndFeelParameters, NativeBridge.getString(1035));
        return lookAndFeelParameters;
    }

    public static PassportCaptureModule_GetLookAndFeelParametersFactory create(PassportCaptureModule module, javax.inject.Provider<LookAndFeelParameters> parametersProvider) {
        return new PassportCaptureModule_GetLookAndFeelParametersFactory(module, parametersProvider);
    }

    /**
     * Same module call and null check as get(), but the caller supplies the module and the
     * parameters directly instead of providers; the failure message uses a different lookup
     * number.
     */
    public static LookAndFeelParameters proxyGetLookAndFeelParameters(PassportCaptureModule instance, LookAndFeelParameters parameters) {
        LookAndFeelParameters lookAndFeelParameters = instance.getLookAndFeelParameters(parameters);
        Preconditions.checkNotNull(lookAndFeelParameters, NativeBridge.getString(1034));
        return lookAndFeelParameters;
    }
}
