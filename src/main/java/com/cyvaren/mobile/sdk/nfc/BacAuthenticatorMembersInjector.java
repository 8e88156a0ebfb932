/*
 * Fills the public transceiver and cipher fields of an existing BacAuthenticator. injectMembers
 * delegates to injectFields, which asks each provider for a value once and stores it through the
 * static setters. BacAuthenticatorFactory also calls those static setters directly.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;

public final class BacAuthenticatorMembersInjector implements dagger.MembersInjector<BacAuthenticator>
{
    private final javax.inject.Provider<Antenna> transceiverProvider;
    private final javax.inject.Provider<BlockCipher> cipherProvider;

    public BacAuthenticatorMembersInjector(javax.inject.Provider<Antenna> transceiverProvider,
                                           javax.inject.Provider<BlockCipher> cipherProvider)
    {
        this.transceiverProvider = transceiverProvider;
        this.cipherProvider = cipherProvider;

    }

    public static dagger.MembersInjector<BacAuthenticator> create(javax.inject.Provider<Antenna> transceiverProvider,
                                               javax.inject.Provider<BlockCipher> cipherProvider)
    {
        return new BacAuthenticatorMembersInjector(transceiverProvider, cipherProvider);
    }

    /**
     * Calls each provider on every injection, so a non-singleton provider hands each authenticator
     * its own instance.
     */
    public void injectFields(BacAuthenticator instance)
    {
        injectTransceiver(instance, this.transceiverProvider.get());
        injectCipher(instance, this.cipherProvider.get());
    }

    @Override
    public void injectMembers(BacAuthenticator instance)
    {
        injectFields(instance);
    }

    /**
     * Plain field assignment with no null check; a null argument only fails later, when
     * authenticate uses the field.
     */
    public static void injectTransceiver(BacAuthenticator instance, Antenna transceiver)
    {

        instance.transceiver = transceiver;
    }

    public static void injectCipher(BacAuthenticator instance, BlockCipher cipher)
    {

        instance.cipher = cipher;
    }

}
