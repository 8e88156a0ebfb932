/*
 * Creates an IdSession from a NameFieldMerger via ExtractionModule.provide and rejects a null
 * outcome. The instance form holds a Provider<NameFieldMerger> and resolves it inside
 * provideIdSession, which get calls, and checkedProvide runs the same steps on a merger handed in
 * by the caller.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdSession;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class IdSessionFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<NameFieldMerger> provider;


    public IdSessionFactory(ExtractionModule extractionModule, Provider<NameFieldMerger> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    public static IdSession checkedProvide(ExtractionModule extractionModule, NameFieldMerger nameFieldMerger) {
        IdSession session = extractionModule.provide(nameFieldMerger);
        // checkNotNull throws NullPointerException if the session is null; the id is 15045 here
        // and 15046 on the instance path.
        Preconditions.checkNotNull(session, NativeBridge.getString(15045));
        return session;
    }

    public static IdSessionFactory create(ExtractionModule extractionModule, Provider<NameFieldMerger> provider) {
        return new IdSessionFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideIdSession();
    }

    public IdSession provideIdSession() {
        // The merger is resolved first, so its failures come before the null check.
        IdSession session = module.provide(provider.get());
        Preconditions.checkNotNull(session, NativeBridge.getString(15046));
        return session;
    }
}
