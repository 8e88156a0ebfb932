/*
 * Builds ExtractedData through ExtractionModule.altFieldSession from an IdFieldMerger and an
 * AltFieldAuthenticator, for Dagger's generated graph. provideAltFieldSession takes both inputs
 * directly. getAltFieldSession, reached through get, draws each input from its own Provider on
 * every call. The back-field and plain field-session factories beside it follow the same pattern
 * with a different authenticator type.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldMerger;
import com.cyvaren.mobile.sdk.authentication.AltFieldAuthenticator;
import com.cyvaren.mobile.sdk.request.ExtractedData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class IdFieldSessionAltProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<IdFieldMerger> idDataProvider;
    private final Provider<AltFieldAuthenticator> authProvider;

    public IdFieldSessionAltProviderFactory(ExtractionModule module, Provider<IdFieldMerger> idDataProvider, Provider<AltFieldAuthenticator> authProvider) {
        this.module = module;
        this.idDataProvider = idDataProvider;
        this.authProvider = authProvider;
    }

    public static ExtractedData provideAltFieldSession(
            ExtractionModule module, IdFieldMerger idDataProvider,
            AltFieldAuthenticator altAuthProvider) {
        ExtractedData extractedData = module.altFieldSession(idDataProvider, altAuthProvider);
        // A null ExtractedData from the module raises NullPointerException, with a message looked
        // up in NativeBridge by key.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(13978));
        return (ExtractedData) extractedData;
    }

    public static IdFieldSessionAltProviderFactory create(ExtractionModule module, Provider<IdFieldMerger> idDataProvider, Provider<AltFieldAuthenticator> authProvider) {
        return new IdFieldSessionAltProviderFactory(module, idDataProvider, authProvider);
    }

    @Override
    public Object get() {
        return getAltFieldSession();
    }

    public ExtractedData getAltFieldSession() {
        // Java evaluates arguments left to right, so the merger is fetched before the
        // authenticator.
        ExtractedData extractedData = this.module.altFieldSession(this.idDataProvider.get(), this.authProvider.get());
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(13979));
        return (ExtractedData) extractedData;
    }
}
