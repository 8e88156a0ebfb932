/*
 * Builds DefaultBlockCipher instances for the injection graph. get creates a cipher, passes it a
 * CardHelper from the provider through CardHelperInjector, and returns it. Each call gives a new
 * cipher.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.CardHelper;

public final class DefaultBlockCipherFactory implements dagger.internal.Factory
{
    private final javax.inject.Provider<CardHelper> codecProvider;

    public DefaultBlockCipherFactory(javax.inject.Provider<CardHelper> codecProvider)
    {
        this.codecProvider = codecProvider;

    }

    public static DefaultBlockCipherFactory create(javax.inject.Provider<CardHelper> codecProvider)
    {
        return new DefaultBlockCipherFactory(codecProvider);
    }

    /**
     * Returns a cipher without a codec; computeMac with padding cannot work on it until a codec is
     * set.
     */
    public static DefaultBlockCipher newCipher()
    {
        return new DefaultBlockCipher();
    }

    @Override
    public DefaultBlockCipher get()
    {
        DefaultBlockCipher instance = new DefaultBlockCipher();
        CardHelperInjector.injectCardHelper(instance, codecProvider.get());
        return instance;
    }

    public DefaultBlockCipher createCipher()
    {
        return get();
    }
}
