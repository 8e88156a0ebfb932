/*
 * Dagger Factory that makes a new ApduCommandSender on every get call, filling its secureChannel
 * and connection fields from the two providers through the static setters of
 * ApduCommandSenderMembersInjector.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;
import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApduCommandSenderFactory implements Factory<ApduCommandSender> {
    private final Provider<SecureChannel> secureChannelProvider;
    private final Provider<AuthenticatorState> connectionProvider;

    public ApduCommandSenderFactory(Provider<SecureChannel> provider, Provider<AuthenticatorState> provider2) {
        this.secureChannelProvider = provider;
        this.connectionProvider = provider2;
    }

    /**
     * Both providers are queried on each call, so the scope of each binding decides whether
     * senders share a channel or connection.
     */
    public ApduCommandSender createSender() {
        ApduCommandSender instance = new ApduCommandSender();
        ApduCommandSenderMembersInjector.setSecureChannel(instance, this.secureChannelProvider.get());
        ApduCommandSenderMembersInjector.setConnection(instance, this.connectionProvider.get());
        return instance;
    }

    public static ApduCommandSenderFactory create(Provider<SecureChannel> provider, Provider<AuthenticatorState> provider2) {
        return new ApduCommandSenderFactory(provider, provider2);
    }

    /**
     * Both fields of the returned sender are null, and sendCommand fails until they are set, for
     * example by injectMembers.
     */
    public static ApduCommandSender newInstance() {
        return new ApduCommandSender();
    }

    @Override
    public ApduCommandSender get() {
        return createSender();
    }
}
