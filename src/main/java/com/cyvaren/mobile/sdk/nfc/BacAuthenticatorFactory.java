/*
 * Builds BacAuthenticator instances for the dependency-injection graph. get creates an
 * authenticator and fills its transceiver and cipher fields from the two providers through
 * BacAuthenticatorMembersInjector. Each call returns a new instance and calls each provider once.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;

public final class BacAuthenticatorFactory implements dagger.internal.Factory
{
    private final javax.inject.Provider<Antenna> transceiverProvider;
    private final javax.inject.Provider<BlockCipher> cipherProvider;

    public BacAuthenticatorFactory(javax.inject.Provider<Antenna> transceiverProvider,
                                   javax.inject.Provider<BlockCipher> cipherProvider)
    {
        this.transceiverProvider = transceiverProvider;
        this.cipherProvider = cipherProvider;

    }

    public static BacAuthenticatorFactory create(javax.inject.Provider<Antenna> transceiverProvider,
                                                 javax.inject.Provider<BlockCipher> cipherProvider)
    {
        return new BacAuthenticatorFactory(transceiverProvider, cipherProvider);
    }

    /**
     * Returns an authenticator with transceiver and cipher still null; the caller must inject them
     * before authenticate.
     */
    public static BacAuthenticator newAuthenticator()
    {
        return new BacAuthenticator();
    }

    @Override
    public BacAuthenticator get()
    {
        // The transceiver is injected before the cipher; the two are independent, so this order
        // carries no dependency.
        BacAuthenticator instance = new BacAuthenticator();
        BacAuthenticatorMembersInjector.injectTransceiver(instance, transceiverProvider.get());
        BacAuthenticatorMembersInjector.injectCipher(instance, cipherProvider.get());

        return instance;
    }

    public BacAuthenticator createAuthenticator()
    {
        return get();
    }
}
