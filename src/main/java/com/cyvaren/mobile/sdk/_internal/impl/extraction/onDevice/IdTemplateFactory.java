/*
 * Turns a TemplateSource into an IdTemplate using ExtractionModule.provide and treats null as a
 * failure. The instance route stores a Provider<TemplateSource> and resolves it in
 * provideIdTemplate whenever get runs, while the static checkedProvide takes the source directly.
 * The IdTemplate it produces is the input type IdScannerFactory expects.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdTemplate;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class IdTemplateFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<TemplateSource> provider;


    public IdTemplateFactory(ExtractionModule extractionModule, Provider<TemplateSource> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    /**
     * The static path passes 15012 to Preconditions.checkNotNull, and provideIdTemplate passes 15013.
     */
    public static IdTemplate checkedProvide(ExtractionModule extractionModule, TemplateSource templateSource) {
        IdTemplate template = extractionModule.provide(templateSource);
        Preconditions.checkNotNull(template, NativeBridge.getString(15012));
        return template;
    }

    public static IdTemplateFactory create(ExtractionModule extractionModule, Provider<TemplateSource> provider) {
        return new IdTemplateFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideIdTemplate();
    }

    public IdTemplate provideIdTemplate() {
        // No field keeps the template, so each call yields whatever provide returns for a freshly
        // fetched source.
        IdTemplate template = module.provide(provider.get());
        Preconditions.checkNotNull(template, NativeBridge.getString(15013));
        return template;
    }
}
