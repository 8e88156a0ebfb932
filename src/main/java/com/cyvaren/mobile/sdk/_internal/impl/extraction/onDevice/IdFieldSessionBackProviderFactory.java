/*
 * Builds ExtractedData through ExtractionModule.backFieldSession from an IdFieldMerger and a
 * BackFieldAuthenticator, for Dagger's generated graph. Apart from the authenticator type and the
 * module method, it matches IdFieldSessionAltProviderFactory. provideBackFieldSession works on
 * inputs the caller holds, and get delegates to getBackFieldSession, which pulls both inputs from
 * Providers on each call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldMerger;
import com.cyvaren.mobile.sdk.authentication.BackFieldAuthenticator;
import com.cyvaren.mobile.sdk.request.ExtractedData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class IdFieldSessionBackProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<IdFieldMerger> idDataProvider;
    private final Provider<BackFieldAuthenticator> authProvider;

    public IdFieldSessionBackProviderFactory(ExtractionModule module, Provider<IdFieldMerger> idDataProvider, Provider<BackFieldAuthenticator> authProvider) {
        this.module = module;
        this.idDataProvider = idDataProvider;
        this.authProvider = authProvider;
    }

    public static ExtractedData provideBackFieldSession(
            ExtractionModule module, IdFieldMerger idDataProvider,
            BackFieldAuthenticator backAuthProvider) {
        ExtractedData extractedData = module.backFieldSession(idDataProvider, backAuthProvider);
        // checkNotNull throws NullPointerException when the module returns null, and the message
        // text comes from NativeBridge for the key given.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(14012));
        return (ExtractedData) extractedData;
    }

    public static IdFieldSessionBackProviderFactory create(ExtractionModule module, Provider<IdFieldMerger> idDataProvider, Provider<BackFieldAuthenticator> authProvider) {
        return new IdFieldSessionBackProviderFactory(module, idDataProvider, authProvider);
    }

    @Override
    public Object get() {
        return getBackFieldSession();
    }

    public ExtractedData getBackFieldSession() {
        // The merger provider is read before the authenticator provider because arguments are
        // evaluated left to right. Nothing is cached between calls.
        ExtractedData extractedData = this.module.backFieldSession(this.idDataProvider.get(), this.authProvider.get());
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(14013));
        return (ExtractedData) extractedData;
    }
}
