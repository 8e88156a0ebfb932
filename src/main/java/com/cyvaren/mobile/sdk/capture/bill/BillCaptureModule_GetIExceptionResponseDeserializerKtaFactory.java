/*
 * Provides an IExceptionResponseDeserializer by handing a
 * BillCaptureModule.KtaExceptionResponseDeserializer to the module's
 * getIExceptionResponseDeserializerKta and rejecting a null result. get() takes its input from a
 * provider on each call, while the static proxy accepts it directly.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.n_2;

public final class BillCaptureModule_GetIExceptionResponseDeserializerKtaFactory implements Factory<IExceptionResponseDeserializer>
{
    private final BillCaptureModule module;
    private final Provider<BillCaptureModule.KtaExceptionResponseDeserializer> provider;

    public BillCaptureModule_GetIExceptionResponseDeserializerKtaFactory(BillCaptureModule billCaptureModule, Provider<BillCaptureModule.KtaExceptionResponseDeserializer> deserializerProvider)
    {
        this.module = billCaptureModule;
        this.provider = deserializerProvider;
    }

    public static BillCaptureModule_GetIExceptionResponseDeserializerKtaFactory create(BillCaptureModule billCaptureModule, Provider<BillCaptureModule.KtaExceptionResponseDeserializer> deserializerProvider)
    {
        return new BillCaptureModule_GetIExceptionResponseDeserializerKtaFactory(billCaptureModule, deserializerProvider);
    }

    /**
     * The parameter is typed Object and cast on the way in. Passing anything other than a
     * KtaExceptionResponseDeserializer or a subclass throws ClassCastException before the module
     * is called. A null argument passes the cast and reaches the module unchanged.
     */
    public static IExceptionResponseDeserializer proxyGetIExceptionResponseDeserializerKta(BillCaptureModule billCaptureModule, Object ktaExceptionResponseDeserializer)
    {
        IExceptionResponseDeserializer result = billCaptureModule.getIExceptionResponseDeserializerKta((BillCaptureModule.KtaExceptionResponseDeserializer) ktaExceptionResponseDeserializer);
        Preconditions.checkNotNull(result, n_2.a(13509));
        return result;
    }

    @Override
    public IExceptionResponseDeserializer get()
    {
        // No cast is needed here because the provider is already typed to the nested deserializer
        // class.
        IExceptionResponseDeserializer result = this.module.getIExceptionResponseDeserializerKta(this.provider.get());
        Preconditions.checkNotNull(result, n_2.a(13510));
        return result;
    }
}
