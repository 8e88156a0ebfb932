/*
 * Adapts an AuthenticatorImpl to the AddressHost type by passing it through
 * ExtractionModule.authenticator, in the shape Dagger's generated code calls. provideAuthenticator
 * serves callers that already hold an AuthenticatorImpl, while get and getAuthenticator pull one
 * from the stored Provider instead.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.pipeline.AddressSplitStep.AddressHost;
import com.cyvaren.mobile.sdk.authentication.AuthenticatorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class AuthenticatorProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<AuthenticatorImpl> provider;

    public AuthenticatorProviderFactory(ExtractionModule module, Provider<AuthenticatorImpl> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static AuthenticatorProviderFactory create(ExtractionModule module, Provider<AuthenticatorImpl> provider) {
        return new AuthenticatorProviderFactory(module, provider);
    }

    public static AddressHost provideAuthenticator(ExtractionModule module, AuthenticatorImpl authenticatorImpl) {
        AddressHost addressHost = module.authenticator(authenticatorImpl);
        // checkNotNull throws NullPointerException if the module returned null. Its message is
        // fetched from NativeBridge by a key that differs from the one the instance path uses.
        Preconditions.checkNotNull(addressHost, NativeBridge.getString(14014));
        return (AddressHost) addressHost;
    }

    @Override
    public Object get() {
        return getAuthenticator();
    }

    public AddressHost getAuthenticator() {
        // The provider is asked afresh on every call, and this class caches nothing.
        AddressHost addressHost = this.module.authenticator(this.provider.get());
        Preconditions.checkNotNull(addressHost, NativeBridge.getString(14015));
        return (AddressHost) addressHost;
    }
}
