/*
 * Dagger member injector for RttiJsonBill. On each injectMembers call it asks its provider for one
 * IJsonExactionHelper and writes it to the bill's public helper field.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RttiJsonBill_MembersInjector implements MembersInjector<RttiJsonBill> {
    private final Provider<IJsonExactionHelper> jsonExactionHelperProvider;

    public RttiJsonBill_MembersInjector(Provider<IJsonExactionHelper> iJsonExactionHelperProvider) {
        this.jsonExactionHelperProvider = iJsonExactionHelperProvider;
    }

    public static MembersInjector<RttiJsonBill> create(Provider<IJsonExactionHelper> iJsonExactionHelperProvider) {
        return new RttiJsonBill_MembersInjector(iJsonExactionHelperProvider);
    }

    public static void inject_jsonExactionHelper(RttiJsonBill rttiJsonBill, IJsonExactionHelper iJsonExactionHelper) {
        rttiJsonBill.jsonExactionHelper = iJsonExactionHelper;
    }

    /**
     * The RttiJsonBill constructor relies on this running before it calls init on the helper.
     */
    public void injectMembers(RttiJsonBill rttiJsonBill) {
        inject_jsonExactionHelper(rttiJsonBill, this.jsonExactionHelperProvider.get());
    }
}
