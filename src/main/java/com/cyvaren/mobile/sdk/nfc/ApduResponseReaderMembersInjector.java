/*
 * Dagger MembersInjector that fills the two public fields of an existing ApduResponseReader.
 * injectMembers calls injectFields, which takes one value from each provider and hands it to the
 * static setters that ApduResponseReaderFactory also uses.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApduResponseReaderMembersInjector implements MembersInjector<ApduResponseReader> {
    private final Provider<Antenna> apduCommandsProvider;
    private final Provider<CardHelper> lengthParserProvider;

    public ApduResponseReaderMembersInjector(Provider<Antenna> provider, Provider<CardHelper> provider2) {
        this.apduCommandsProvider = provider;
        this.lengthParserProvider = provider2;
    }

    public void injectMembers(ApduResponseReader instance) {
        injectFields(instance);
    }

    /**
     * The Antenna is set before the CardHelper. The setters assign without checks, so a null from
     * a provider is stored as it is.
     */
    public void injectFields(ApduResponseReader apduResponseReader) {
        setApduCommands(apduResponseReader, this.apduCommandsProvider.get());
        setLengthParser(apduResponseReader, this.lengthParserProvider.get());
    }

    public static void setApduCommands(ApduResponseReader apduResponseReader, Antenna antenna) {
        apduResponseReader.apduCommands = antenna;
    }

    public static void setLengthParser(ApduResponseReader apduResponseReader, CardHelper cardHelper) {
        apduResponseReader.lengthParser = cardHelper;
    }

    /**
     * Each call builds a new injector around the given providers.
     */
    public static MembersInjector<ApduResponseReader> create(Provider<Antenna> provider, Provider<CardHelper> provider2) {
        return new ApduResponseReaderMembersInjector(provider, provider2);
    }
}
