/*
 * Supplies LookAndFeelParameters by routing a provider's value through
 * CreditCardCaptureModule.getLookAndFeelParameters. get() reads the module and provider that the
 * constructor or create stored, while the static proxy takes both as arguments. Both enforce a
 * non-null result. Each call to get() repeats the whole provider-then-module sequence, because no
 * result is stored.
 */
package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CreditCardCaptureModule_GetLookAndFeelParametersFactory implements Factory<LookAndFeelParameters> {
    private final CreditCardCaptureModule module;
    /**
     * Only this provider's output reaches the module, so whatever scoping it has decides whether
     * repeated get() calls share one input object.
     */
    private final Provider<LookAndFeelParameters> lookAndFeelParametersProvider;

    public CreditCardCaptureModule_GetLookAndFeelParametersFactory(CreditCardCaptureModule module,
                                             Provider<LookAndFeelParameters> lookAndFeelParametersProvider) {
        this.module = module;
        this.lookAndFeelParametersProvider = lookAndFeelParametersProvider;
    }

    @Override
    public LookAndFeelParameters get() {
        LookAndFeelParameters result = module.getLookAndFeelParameters(lookAndFeelParametersProvider.get());
        // The value the module returns goes through Preconditions.checkNotNull before any caller sees it. The string id
        // here is 8370, and 8369 in the proxy.
        Preconditions.checkNotNull(result, NativeBridge.getString(8370));
        return result;
    }

    public static CreditCardCaptureModule_GetLookAndFeelParametersFactory create(CreditCardCaptureModule module,
            Provider<LookAndFeelParameters> lookAndFeelParametersProvider) {
        return new CreditCardCaptureModule_GetLookAndFeelParametersFactory(module, lookAndFeelParametersProvider);
    }

    /**
     * The static path expects the caller to have the module and the input already in hand, and
     * applies the same null rule as get().
     */
    public static LookAndFeelParameters proxyGetLookAndFeelParameters(CreditCardCaptureModule instance,
                                                                    LookAndFeelParameters lookAndFeelParameters) {
        LookAndFeelParameters result = instance.getLookAndFeelParameters(lookAndFeelParameters);
        Preconditions.checkNotNull(result, NativeBridge.getString(8369));
        return result;
    }
}
