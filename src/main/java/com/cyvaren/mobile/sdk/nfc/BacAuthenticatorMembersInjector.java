package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;

/**
 * Sets the public transceiver and cipher fields of an existing BacAuthenticator. These fields are
 * null until set.
 */
public final class BacAuthenticatorMembersInjector implements g.b<BacAuthenticator>
{
    private final i.a.a<Antenna> transceiverProvider;
    private final i.a.a<BlockCipher> cipherProvider;

    public BacAuthenticatorMembersInjector(i.a.a<Antenna> transceiverProvider,
                                           i.a.a<BlockCipher> cipherProvider)
    {
        this.transceiverProvider = transceiverProvider;
        this.cipherProvider = cipherProvider;

    }

    public static g.b<BacAuthenticator> create(i.a.a<Antenna> transceiverProvider,
                                               i.a.a<BlockCipher> cipherProvider)
    {
        return new BacAuthenticatorMembersInjector(transceiverProvider, cipherProvider);
    }

    /**
     * Each provider is read once per call, transceiver first, then cipher.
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
     * Plain assignment with no null check. BacAuthenticatorFactory.get also uses it.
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
