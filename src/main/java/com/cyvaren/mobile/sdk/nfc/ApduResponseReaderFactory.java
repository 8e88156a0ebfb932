/*
 * Dagger Factory that makes a new ApduResponseReader on each get, with apduCommands and
 * lengthParser taken from the two providers and set through the static setters of
 * ApduResponseReaderMembersInjector.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApduResponseReaderFactory implements Factory<ApduResponseReader> {
    private final Provider<Antenna> apduCommandsProvider;
    private final Provider<CardHelper> lengthParserProvider;

    public ApduResponseReaderFactory(Provider<Antenna> provider, Provider<CardHelper> provider2) {
        this.apduCommandsProvider = provider;
        this.lengthParserProvider = provider2;
    }

    /**
     * Both providers are queried on every call, so each reader gets whatever instances their
     * bindings supply at that time.
     */
    public ApduResponseReader createReader() {
        ApduResponseReader instance = new ApduResponseReader();
        ApduResponseReaderMembersInjector.setApduCommands(instance, this.apduCommandsProvider.get());
        ApduResponseReaderMembersInjector.setLengthParser(instance, this.lengthParserProvider.get());
        return instance;
    }

    public static ApduResponseReaderFactory create(Provider<Antenna> provider, Provider<CardHelper> provider2) {
        return new ApduResponseReaderFactory(provider, provider2);
    }

    /**
     * Both collaborators of the returned reader are null, and readResponse needs them set first.
     */
    public static ApduResponseReader newInstance() {
        return new ApduResponseReader();
    }

    @Override
    public ApduResponseReader get() {
        return createReader();
    }
}
