package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.card.CardHelper;

public final class CardHelperInjector implements dagger.MembersInjector<TripleDesCipher> {
    private final javax.inject.Provider<CardHelper> cardHelperProvider;

    public CardHelperInjector(javax.inject.Provider<CardHelper> cardHelperProvider) {
        this.cardHelperProvider = cardHelperProvider;
    }

    public static dagger.MembersInjector<TripleDesCipher> create(javax.inject.Provider<CardHelper> cardHelperProvider) {
        return new CardHelperInjector(cardHelperProvider);
    }

    public void injectFields(TripleDesCipher instance) {
        injectCardHelper(instance, this.cardHelperProvider.get());
    }

    public static void injectCardHelper(TripleDesCipher instance, CardHelper helper) {
        instance.codec = helper;
    }

    public void injectMembers(Object instance) {
        this.injectFields((TripleDesCipher) instance);
    }
}
