/*
 * Dagger members injector for DefaultBlockCipher: injectMembers calls injectFields, which asks the
 * provider for a CardHelper on every call and hands it to the static injectCardHelper, which
 * writes it to the instance's codec field.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.CardHelper;

public final class CardHelperInjector implements dagger.MembersInjector<DefaultBlockCipher> {
    private final javax.inject.Provider<CardHelper> cardHelperProvider;

    public CardHelperInjector(javax.inject.Provider<CardHelper> cardHelperProvider) {
        this.cardHelperProvider = cardHelperProvider;
    }

    public static dagger.MembersInjector<DefaultBlockCipher> create(javax.inject.Provider<CardHelper> cardHelperProvider) {
        return new CardHelperInjector(cardHelperProvider);
    }

    public void injectFields(DefaultBlockCipher instance) {
        injectCardHelper(instance, this.cardHelperProvider.get());
    }

    public static void injectCardHelper(DefaultBlockCipher instance, CardHelper helper) {
        instance.codec = helper;
    }

    public void injectMembers(DefaultBlockCipher instance) {
        this.injectFields(instance);
    }
}
