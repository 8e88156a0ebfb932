/*
 * Dagger MembersInjector that sets the two public fields of an existing ApduCommandSender.
 * injectMembers delegates to injectFields, which reads each provider once and passes the values to
 * static setters that the factory also calls directly.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;
import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApduCommandSenderMembersInjector implements MembersInjector<ApduCommandSender> {
    private final Provider<SecureChannel> secureChannelProvider;
    private final Provider<AuthenticatorState> connectionProvider;

    public ApduCommandSenderMembersInjector(Provider<SecureChannel> provider, Provider<AuthenticatorState> provider2) {
        this.secureChannelProvider = provider;
        this.connectionProvider = provider2;
    }

    public void injectMembers(ApduCommandSender instance) {
        injectFields(instance);
    }

    /**
     * The secure channel is set before the connection. Neither setter checks its value, so a
     * provider that returns null leaves that field null.
     */
    public void injectFields(ApduCommandSender apduCommandSender) {
        setSecureChannel(apduCommandSender, this.secureChannelProvider.get());
        setConnection(apduCommandSender, this.connectionProvider.get());
    }

    public static void setSecureChannel(ApduCommandSender apduCommandSender, SecureChannel secureChannel) {
        apduCommandSender.secureChannel = secureChannel;
    }

    /**
     * Each call builds a new injector around the given providers; nothing is cached between calls.
     */
    public static MembersInjector<ApduCommandSender> create(Provider<SecureChannel> provider, Provider<AuthenticatorState> provider2) {
        return new ApduCommandSenderMembersInjector(provider, provider2);
    }

    public static void setConnection(ApduCommandSender apduCommandSender, AuthenticatorState authenticatorState) {
        apduCommandSender.connection = authenticatorState;
    }
}
