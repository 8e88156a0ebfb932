package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.card.CardHelper;

public final class CardHelperInjector implements g.b<TripleDesCipher> {
    private final i.a.a<CardHelper> cardHelperProvider;

    public CardHelperInjector(i.a.a<CardHelper> cardHelperProvider) {
        this.cardHelperProvider = cardHelperProvider;
    }

    public static g.b<TripleDesCipher> create(i.a.a<CardHelper> cardHelperProvider) {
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
