/*
 * Builds an IBillDeserializer through BillCaptureModule.getIBillDeserializerKta, feeding it an
 * Android Context and a RttiBillExtractor. get() pulls both from providers on every call, while
 * the static proxy takes them as arguments. Either path fails with NullPointerException when the
 * module returns null.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.n_2;

public final class BillCaptureModule_GetIBillDeserializerKtaFactory implements Factory<IBillDeserializer>
{
    private final BillCaptureModule module;
    private final Provider<Context> context;
    private final Provider<RttiBillExtractor> provider;

    public BillCaptureModule_GetIBillDeserializerKtaFactory(BillCaptureModule billCaptureModule, Provider<Context> contextProvider, Provider<RttiBillExtractor> extractorProvider)
    {
        this.module = billCaptureModule;
        this.context = contextProvider;
        this.provider = extractorProvider;
    }

    public static BillCaptureModule_GetIBillDeserializerKtaFactory create(BillCaptureModule billCaptureModule, Provider<Context> contextProvider, Provider<RttiBillExtractor> extractorProvider)
    {
        return new BillCaptureModule_GetIBillDeserializerKtaFactory(billCaptureModule, contextProvider, extractorProvider);
    }

    /**
     * Usable without a factory instance by callers that already hold the context and extractor;
     * the null check is the same as in get().
     */
    public static IBillDeserializer proxyGetIBillDeserializerKta(BillCaptureModule billCaptureModule, Context context, RttiBillExtractor rttiBillExtractor)
    {
        IBillDeserializer result = billCaptureModule.getIBillDeserializerKta(context, rttiBillExtractor);
        Preconditions.checkNotNull(result, n_2.a(10062));
        return result;
    }

    @Override
    public IBillDeserializer get()
    {
        // Context is fetched before the extractor, so if both providers fail, the context
        // provider's exception is the one seen.
        IBillDeserializer result = this.module.getIBillDeserializerKta(this.context.get(), this.provider.get());
        Preconditions.checkNotNull(result, n_2.a(10063));
        return result;
    }
}
