/*
 * Builds an IBillDeserializer through BillCaptureModule.getIBillDeserializerRtti from a Context
 * and a RttiBillExtractor, rejecting a null result with NullPointerException. Its shape matches
 * the Kta deserializer factory; only the module method it calls differs.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.n_2;

public final class BillCaptureModule_GetIBillDeserializerRttiFactory implements Factory<IBillDeserializer>
{
    private final BillCaptureModule module;
    private final Provider<Context> context;
    private final Provider<RttiBillExtractor> provider;

    public BillCaptureModule_GetIBillDeserializerRttiFactory(BillCaptureModule billCaptureModule, Provider<Context> contextProvider, Provider<RttiBillExtractor> extractorProvider)
    {
        this.module = billCaptureModule;
        this.context = contextProvider;
        this.provider = extractorProvider;
    }

    public static BillCaptureModule_GetIBillDeserializerRttiFactory create(BillCaptureModule billCaptureModule, Provider<Context> contextProvider, Provider<RttiBillExtractor> extractorProvider)
    {
        return new BillCaptureModule_GetIBillDeserializerRttiFactory(billCaptureModule, contextProvider, extractorProvider);
    }

    /**
     * Static form of get() for callers holding both inputs; it performs the same null check, so a
     * null from the module never escapes.
     */
    public static IBillDeserializer proxyGetIBillDeserializerRtti(BillCaptureModule billCaptureModule, Context context, RttiBillExtractor rttiBillExtractor)
    {
        IBillDeserializer result = billCaptureModule.getIBillDeserializerRtti(context, rttiBillExtractor);
        Preconditions.checkNotNull(result, n_2.a(17290));
        return result;
    }

    @Override
    public IBillDeserializer get()
    {
        // Both providers are asked for fresh values on every call, left to right; no result is
        // cached here, so repeated calls to get() repeat the module call.
        IBillDeserializer result = this.module.getIBillDeserializerRtti(this.context.get(), this.provider.get());
        Preconditions.checkNotNull(result, n_2.a(17291));
        return result;
    }
}
