/*
 * Dagger's generated graph reaches ExtractionModule.idSession here in one of two ways. The static
 * provideIdSession takes both inputs from the caller. Otherwise get forwards to getIdSession,
 * which pulls a StringSimilarity and an AddressHost from two Providers on each call. Either path
 * refuses a null module result before returning.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;
import com.cyvaren.mobile.sdk.pipeline.AddressSplitStep.AddressHost;
import com.cyvaren.mobile.sdk.request.ExtractedData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Builds ExtractedData through ExtractionModule.idSession from a StringSimilarity and an
 * AddressHost. These are the types that StringSimilarityFactory and
 * AuthenticatorProviderFactory return.
 */
public final class IdSessionProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<StringSimilarity> idProvider;
    /**
     * The field is typed as the AddressHost interface, so whatever binding the graph holds for
     * AddressHost is what gets used here.
     */
    private final Provider<AddressHost> authProvider;

    public IdSessionProviderFactory(ExtractionModule module, Provider<StringSimilarity> idProvider, Provider<AddressHost> authProvider) {
        this.module = module;
        this.idProvider = idProvider;
        this.authProvider = authProvider;
    }

    public static ExtractedData provideIdSession(ExtractionModule module, StringSimilarity idDataProvider, AddressHost idAuthProvider) {
        ExtractedData extractedData = module.idSession(idDataProvider, idAuthProvider);
        // NullPointerException follows if the module returns null. The message is read from
        // NativeBridge by a key the instance path does not share.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(14037));
        return extractedData;
    }

    public static IdSessionProviderFactory create(ExtractionModule module,
                                                  Provider<StringSimilarity> idProvider,
                                                  Provider<AddressHost> authProvider) {
        return new IdSessionProviderFactory(module, idProvider, authProvider);
    }

    @Override
    public Object get() {
        return getIdSession();
    }

    public ExtractedData getIdSession() {
        // The similarity provider is read before the AddressHost provider, because Java evaluates
        // arguments left to right.
        ExtractedData extractedData = this.module.idSession(this.idProvider.get(), this.authProvider.get());
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(14038));
        return extractedData;
    }
}
