package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdSession;
import g.c.b;
import g.c.d_2;
import i.a.a;
import app.strings.NativeBridge;

/**
 * Produces an IdSession from a NameFieldMerger via module.provide.
 */
public final class IdSessionFactory implements b {
    private final ExtractionModule module;
    private final a<NameFieldMerger> provider;


    public IdSessionFactory(ExtractionModule extractionModule, a<NameFieldMerger> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    /**
     * Static path with string id 15045; provideIdSession passes 15046.
     */
    public static IdSession checkedProvide(ExtractionModule extractionModule, NameFieldMerger nameFieldMerger) {
        IdSession session = extractionModule.provide(nameFieldMerger);
        d_2.a(session, NativeBridge.getString(15045));
        return session;
    }

    public static IdSessionFactory create(ExtractionModule extractionModule, a<NameFieldMerger> provider) {
        return new IdSessionFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideIdSession();
    }

    public IdSession provideIdSession() {
        // The merger is fetched on each call, so each call makes its own module.provide request.
        IdSession session = module.provide(provider.get());
        d_2.a(session, NativeBridge.getString(15046));
        return session;
    }
}
