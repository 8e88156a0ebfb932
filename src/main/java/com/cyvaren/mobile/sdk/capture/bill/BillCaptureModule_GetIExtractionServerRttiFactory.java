/*
 * Supplies an IExtractionServer by passing a RttiBillExtractor to
 * BillCaptureModule.getIExtractionServerRtti and failing with NullPointerException on a null
 * result. It mirrors the Kta server factory except for the extractor type and the module method.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.n_2;

public final class BillCaptureModule_GetIExtractionServerRttiFactory implements Factory<IExtractionServer>
{
    private final BillCaptureModule module;
    private final Provider<RttiBillExtractor> provider;

    public BillCaptureModule_GetIExtractionServerRttiFactory(BillCaptureModule billCaptureModule, Provider<RttiBillExtractor> extractorProvider)
    {
        this.module = billCaptureModule;
        this.provider = extractorProvider;
    }

    public static BillCaptureModule_GetIExtractionServerRttiFactory create(BillCaptureModule billCaptureModule, Provider<RttiBillExtractor> extractorProvider)
    {
        return new BillCaptureModule_GetIExtractionServerRttiFactory(billCaptureModule, extractorProvider);
    }

    /**
     * Same call and null check as get(), with the extractor passed in rather than pulled from a
     * provider.
     */
    public static IExtractionServer proxyGetIExtractionServerRtti(BillCaptureModule billCaptureModule, RttiBillExtractor rttiBillExtractor)
    {
        IExtractionServer result = billCaptureModule.getIExtractionServerRtti(rttiBillExtractor);
        Preconditions.checkNotNull(result, n_2.a(13903));
        return result;
    }

    @Override
    public IExtractionServer get()
    {
        // Each call re-queries the provider and re-runs the module method; the factory keeps no
        // state beyond its two final fields.
        IExtractionServer result = this.module.getIExtractionServerRtti(this.provider.get());
        Preconditions.checkNotNull(result, n_2.a(13904));
        return result;
    }
}
