/*
 * Supplies ExtractionParameters by passing a value from an upstream provider through
 * BillCaptureModule.getExtractionParameters and rejecting a null result. The instance get() and
 * the static proxy follow the same path; the proxy takes the input directly instead of from a
 * provider.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.n_2;

public final class BillCaptureModule_GetExtractionParametersFactory implements Factory<ExtractionParameters>
{
    private final BillCaptureModule module;
    private final Provider<ExtractionParameters> provider;

    public BillCaptureModule_GetExtractionParametersFactory(BillCaptureModule billCaptureModule, Provider<ExtractionParameters> parametersProvider)
    {
        this.module = billCaptureModule;
        this.provider = parametersProvider;
    }

    public static BillCaptureModule_GetExtractionParametersFactory create(BillCaptureModule billCaptureModule, Provider<ExtractionParameters> parametersProvider)
    {
        return new BillCaptureModule_GetExtractionParametersFactory(billCaptureModule, parametersProvider);
    }

    /**
     * Throws NullPointerException if the module returns null, so callers never receive a null
     * ExtractionParameters.
     */
    public static ExtractionParameters proxyGetExtractionParameters(BillCaptureModule billCaptureModule, ExtractionParameters extractionParameters)
    {
        ExtractionParameters result = billCaptureModule.getExtractionParameters(extractionParameters);
        Preconditions.checkNotNull(result, n_2.a(20142));
        return result;
    }

    @Override
    public ExtractionParameters get()
    {
        // The upstream provider is queried on every call and nothing is cached, so each get() runs
        // the module method again.
        ExtractionParameters result = this.module.getExtractionParameters(this.provider.get());
        Preconditions.checkNotNull(result, n_2.a(20143));
        return result;
    }
}
