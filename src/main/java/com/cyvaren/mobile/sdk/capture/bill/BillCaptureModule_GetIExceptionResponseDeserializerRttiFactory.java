/*
 * Provides an IExceptionResponseDeserializer from a
 * BillCaptureModule.RttiExceptionResponseDeserializer via the module's
 * getIExceptionResponseDeserializerRtti, throwing NullPointerException if the module returns null.
 * Both get() and the static proxy end in that same call and check.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.n_2;

public final class BillCaptureModule_GetIExceptionResponseDeserializerRttiFactory implements Factory<IExceptionResponseDeserializer>
{
    private final BillCaptureModule module;
    private final Provider<BillCaptureModule.RttiExceptionResponseDeserializer> provider;

    public BillCaptureModule_GetIExceptionResponseDeserializerRttiFactory(BillCaptureModule billCaptureModule, Provider<BillCaptureModule.RttiExceptionResponseDeserializer> deserializerProvider)
    {
        this.module = billCaptureModule;
        this.provider = deserializerProvider;
    }

    public static BillCaptureModule_GetIExceptionResponseDeserializerRttiFactory create(BillCaptureModule billCaptureModule, Provider<BillCaptureModule.RttiExceptionResponseDeserializer> deserializerProvider)
    {
        return new BillCaptureModule_GetIExceptionResponseDeserializerRttiFactory(billCaptureModule, deserializerProvider);
    }

    /**
     * Accepts Object and casts it to RttiExceptionResponseDeserializer, so a wrong type fails with
     * ClassCastException before reaching the module. A null passes the cast and is given to the
     * module as is.
     */
    public static IExceptionResponseDeserializer proxyGetIExceptionResponseDeserializerRtti(BillCaptureModule billCaptureModule, Object rttiExceptionResponseDeserializer)
    {
        IExceptionResponseDeserializer result = billCaptureModule.getIExceptionResponseDeserializerRtti((BillCaptureModule.RttiExceptionResponseDeserializer) rttiExceptionResponseDeserializer);
        Preconditions.checkNotNull(result, n_2.a(10282));
        return result;
    }

    @Override
    public IExceptionResponseDeserializer get()
    {
        // The provider is queried on every call, so whether instances are shared depends on that
        // provider, not on this factory.
        IExceptionResponseDeserializer result = this.module.getIExceptionResponseDeserializerRtti(this.provider.get());
        Preconditions.checkNotNull(result, n_2.a(10283));
        return result;
    }
}
