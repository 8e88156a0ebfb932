/*
 * Supplies an IExtractionServer by passing a KtaBillExtractor to
 * BillCaptureModule.getIExtractionServerKta. The result is checked for null, so consumers of
 * either get() or the static proxy receive a server or a NullPointerException.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.n_2;

public final class BillCaptureModule_GetIExtractionServerKtaFactory implements Factory<IExtractionServer>
{
    private final BillCaptureModule module;
    private final Provider<KtaBillExtractor> provider;

    public BillCaptureModule_GetIExtractionServerKtaFactory(BillCaptureModule billCaptureModule, Provider<KtaBillExtractor> extractorProvider)
    {
        this.module = billCaptureModule;
        this.provider = extractorProvider;
    }

    public static BillCaptureModule_GetIExtractionServerKtaFactory create(BillCaptureModule billCaptureModule, Provider<KtaBillExtractor> extractorProvider)
    {
        return new BillCaptureModule_GetIExtractionServerKtaFactory(billCaptureModule, extractorProvider);
    }

    /**
     * Static path for callers that already hold a KtaBillExtractor; it skips the provider but
     * keeps the null check.
     */
    public static IExtractionServer proxyGetIExtractionServerKta(BillCaptureModule billCaptureModule, KtaBillExtractor ktaBillExtractor)
    {
        IExtractionServer result = billCaptureModule.getIExtractionServerKta(ktaBillExtractor);
        Preconditions.checkNotNull(result, n_2.a(10042));
        return result;
    }

    @Override
    public IExtractionServer get()
    {
        // The extractor is requested from the provider each time get() runs, and nothing is held
        // between calls.
        IExtractionServer result = this.module.getIExtractionServerKta(this.provider.get());
        Preconditions.checkNotNull(result, n_2.a(10043));
        return result;
    }
}
