/*
 * Supplies an IJsonExactionHelper by handing a KtaJsonExactionHelper to
 * BillCaptureModule.getIJsonExactionHelperKta, so consumers that depend on the interface receive
 * whatever the module returns for that concrete helper. A null return becomes a
 * NullPointerException on both the get() path and the static proxy path.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.strings.n_2;

public final class BillCaptureModule_GetIJsonExactionHelperKtaFactory implements Factory<IJsonExactionHelper>
{
    private final BillCaptureModule module;
    private final Provider<KtaJsonExactionHelper> provider;

    public BillCaptureModule_GetIJsonExactionHelperKtaFactory(BillCaptureModule billCaptureModule, Provider<KtaJsonExactionHelper> helperProvider)
    {
        this.module = billCaptureModule;
        this.provider = helperProvider;
    }

    public static BillCaptureModule_GetIJsonExactionHelperKtaFactory create(BillCaptureModule billCaptureModule, Provider<KtaJsonExactionHelper> helperProvider)
    {
        return new BillCaptureModule_GetIJsonExactionHelperKtaFactory(billCaptureModule, helperProvider);
    }

    /**
     * Lets a caller holding a KtaJsonExactionHelper run the module binding directly, with the same
     * null rejection as get().
     */
    public static IJsonExactionHelper proxyGetIJsonExactionHelperKta(BillCaptureModule billCaptureModule, KtaJsonExactionHelper ktaJsonExactionHelper)
    {
        IJsonExactionHelper result = billCaptureModule.getIJsonExactionHelperKta(ktaJsonExactionHelper);
        Preconditions.checkNotNull(result, n_2.a(19638));
        return result;
    }

    @Override
    public IJsonExactionHelper get()
    {
        // The helper provider is asked once per get() call, and no instance is cached here.
        IJsonExactionHelper result = this.module.getIJsonExactionHelperKta(this.provider.get());
        Preconditions.checkNotNull(result, n_2.a(19639));
        return result;
    }
}
