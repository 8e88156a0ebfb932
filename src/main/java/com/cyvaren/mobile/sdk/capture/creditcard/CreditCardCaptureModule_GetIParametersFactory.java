/*
 * Produces the IParameters binding by asking a provider for CreditCardParameters and handing that
 * object to CreditCardCaptureModule.getIParameters. Unlike the other module factories, the input
 * type here differs from the result type, so the module method chooses what IParameters the graph
 * exposes. Both get() and the static proxy reject a null result before returning, each with its
 * own message id.
 */
package com.cyvaren.mobile.sdk.capture.creditcard;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.NativeBridge;

public final class CreditCardCaptureModule_GetIParametersFactory implements Factory<IParameters> {
    private final CreditCardCaptureModule module;
    private final Provider<CreditCardParameters> creditCardParametersProvider;

    public CreditCardCaptureModule_GetIParametersFactory(CreditCardCaptureModule module,
                                             Provider<CreditCardParameters> creditCardParametersProvider) {
        this.module = module;
        this.creditCardParametersProvider = creditCardParametersProvider;
    }

    @Override
    public IParameters get() {
        // The provider runs before the module, so a failure while building CreditCardParameters
        // surfaces here before getIParameters is reached.
        IParameters result = module.getIParameters(creditCardParametersProvider.get());
        // Every result passes Preconditions.checkNotNull before return. The id here (4709) differs from the proxy's
        // (4708).
        Preconditions.checkNotNull(result, NativeBridge.getString(4709));
        return result;
    }

    public static CreditCardCaptureModule_GetIParametersFactory create(CreditCardCaptureModule module, Provider<CreditCardParameters> creditCardParametersProvider) {
        return new CreditCardCaptureModule_GetIParametersFactory(module, creditCardParametersProvider);
    }

    /**
     * Uses the same logic as get(), but the caller supplies the module and the
     * CreditCardParameters, so no provider is involved.
     */
    public static IParameters proxyGetIParameters(CreditCardCaptureModule instance,
                                                                    CreditCardParameters creditCardParameters) {
        IParameters result = instance.getIParameters(creditCardParameters);
        Preconditions.checkNotNull(result, NativeBridge.getString(4708));
        return result;
    }
}
