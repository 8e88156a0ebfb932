/*
 * Builds ExtractedData via ExtractionModule.fieldSession from an IdFieldMerger and a
 * FieldAuthenticator, for Dagger's generated graph. provideFieldSession takes both inputs
 * ready-made, while get forwards to getFieldSession, which fetches each input from its Provider on
 * every call. The shape is the same as the alt and back field-session factories, differing only in
 * authenticator type and module method.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldMerger;
import com.cyvaren.mobile.sdk.authentication.FieldAuthenticator;
import com.cyvaren.mobile.sdk.request.ExtractedData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class IdFieldSessionProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<IdFieldMerger> idDataProvider;
    private final Provider<FieldAuthenticator> authProvider;

    public IdFieldSessionProviderFactory(ExtractionModule module, Provider<IdFieldMerger> idDataProvider, Provider<FieldAuthenticator> authProvider) {
        this.module = module;
        this.idDataProvider = idDataProvider;
        this.authProvider = authProvider;
    }

    public static ExtractedData provideFieldSession(
            ExtractionModule module, IdFieldMerger idDataProvider,
            FieldAuthenticator idAuthProvider) {
        ExtractedData extractedData = module.fieldSession(idDataProvider, idAuthProvider);
        // A null module result is turned into NullPointerException with a NativeBridge-sourced
        // message, so this method never returns null.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(13982));
        return (ExtractedData) extractedData;
    }

    public static IdFieldSessionProviderFactory create(ExtractionModule module, Provider<IdFieldMerger> idDataProvider, Provider<FieldAuthenticator> authProvider) {
        return new IdFieldSessionProviderFactory(module, idDataProvider, authProvider);
    }

    @Override
    public Object get() {
        return getFieldSession();
    }

    public ExtractedData getFieldSession() {
        // Both providers are read anew on each call, merger first, so any reuse of instances rests
        // on how they are scoped.
        ExtractedData extractedData = this.module.fieldSession(this.idDataProvider.get(), this.authProvider.get());
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(13983));
        return (ExtractedData) extractedData;
    }
}
