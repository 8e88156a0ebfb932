/*
 * Fills the five dependency fields of an NfcTagReader from their providers. injectMembers
 * delegates to injectDependencies, which asks each provider once and stores the value through one
 * static setter per field. The static setters are plain assignments that are also reachable on
 * their own.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.Authenticator;
import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;
import com.cyvaren.mobile.sdk.nfcapi.FileReader;
import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;

public final class ReaderMembersInjector implements dagger.MembersInjector<NfcTagReader>
{
    /**
     * The provider names don't follow the types they supply: responseProvider supplies the
     * SecureChannel and cipherProvider the FileReader.
     */
    private final javax.inject.Provider<AuthenticatorState> sessionProvider;
    private final javax.inject.Provider<Antenna> transceiverProvider;
    private final javax.inject.Provider<Authenticator> authenticatorProvider;
    private final javax.inject.Provider<SecureChannel> responseProvider;
    private final javax.inject.Provider<FileReader> cipherProvider;

    public ReaderMembersInjector(javax.inject.Provider<AuthenticatorState> sessionProvider,
                                 javax.inject.Provider<Antenna> transceiverProvider,
                                 javax.inject.Provider<Authenticator> authenticatorProvider,
                                 javax.inject.Provider<SecureChannel> responseProvider,
                                 javax.inject.Provider<FileReader> cipherProvider)
    {
        this.sessionProvider = sessionProvider;
        this.transceiverProvider = transceiverProvider;
        this.authenticatorProvider = authenticatorProvider;
        this.responseProvider = responseProvider;
        this.cipherProvider = cipherProvider;

    }

    /**
     * Stores the AuthenticatorState in the reader's isoDepSession field.
     */
    public static void injectSessionField(NfcTagReader instance, AuthenticatorState session)
    {
        instance.isoDepSession = session;
    }

    public static dagger.MembersInjector<NfcTagReader> create(javax.inject.Provider<AuthenticatorState> sessionProvider,
                                           javax.inject.Provider<Antenna> transceiverProvider,
                                           javax.inject.Provider<Authenticator> authenticatorProvider,
                                           javax.inject.Provider<SecureChannel> responseProvider,
                                           javax.inject.Provider<FileReader> cipherProvider)
    {
        return new ReaderMembersInjector(sessionProvider, transceiverProvider, authenticatorProvider, responseProvider, cipherProvider);
    }

    /**
     * Fields are set in the order session state, transceiver, authenticator, secure channel, file
     * reader; each provider is called once per injection.
     */
    public void injectDependencies(NfcTagReader instance)
    {
       injectSessionField(instance, this.sessionProvider.get());
       injectTransceiverField(instance, this.transceiverProvider.get());
       injectAuthenticatorField(instance, this.authenticatorProvider.get());
       injectSessionStateField(instance, this.responseProvider.get());
       injectResponseField(instance, this.cipherProvider.get());

    }

    @Override
    public void injectMembers(NfcTagReader instance)
    {
        injectDependencies(instance);

    }

    /**
     * Stores the Antenna in apduSender.
     */
    public static void injectTransceiverField(NfcTagReader instance, Antenna apduSender)
    {
        instance.apduSender = apduSender;
    }

    /**
     * Stores the Authenticator in authSession.
     */
    public static void injectAuthenticatorField(NfcTagReader instance, Authenticator authSession)
    {
        instance.authSession = authSession;
    }

    /**
     * Despite its name, this stores the SecureChannel in the reader's secureChannel field.
     */
    public static void injectSessionStateField(NfcTagReader instance, SecureChannel secureChannel)
    {
        instance.secureChannel = secureChannel;
    }

    /**
     * Stores the FileReader in the reader's fileReader field.
     */
    public static void injectResponseField(NfcTagReader instance, FileReader fileReader)
    {
        instance.fileReader = fileReader;
    }

}
