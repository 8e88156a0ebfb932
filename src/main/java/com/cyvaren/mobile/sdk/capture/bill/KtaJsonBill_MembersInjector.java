/*
 * Dagger member injector for KtaJsonBill. It stores a helper provider and, on each injectMembers
 * call, asks the provider for one IJsonExactionHelper and assigns it to the bill's public field.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KtaJsonBill_MembersInjector implements MembersInjector<KtaJsonBill> {
    private final Provider<IJsonExactionHelper> jsonExactionHelperProvider;

    public KtaJsonBill_MembersInjector(Provider<IJsonExactionHelper> iJsonExactionHelperProvider) {
        this.jsonExactionHelperProvider = iJsonExactionHelperProvider;
    }

    public static MembersInjector<KtaJsonBill> create(Provider<IJsonExactionHelper> iJsonExactionHelperProvider) {
        return new KtaJsonBill_MembersInjector(iJsonExactionHelperProvider);
    }

    public static void inject_jsonExactionHelper(KtaJsonBill ktaJsonBill, IJsonExactionHelper iJsonExactionHelper) {
        ktaJsonBill.jsonExactionHelper = iJsonExactionHelper;
    }

    /**
     * Must run before the bill calls init on its helper, which the KtaJsonBill constructor does
     * right after injection.
     */
    public void injectMembers(KtaJsonBill ktaJsonBill) {
        inject_jsonExactionHelper(ktaJsonBill, this.jsonExactionHelperProvider.get());
    }
}
