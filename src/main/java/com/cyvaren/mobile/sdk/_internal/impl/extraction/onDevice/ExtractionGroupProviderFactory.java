/*
 * Supplies the ExtractionGroup interface by passing an ExtractionGroupImpl to
 * ExtractionModule.extractionGroup, for Dagger's generated graph. The static
 * provideExtractionGroup is for a caller that already holds the implementation, while get
 * delegates to getExtractionGroup, which takes it from the Provider.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.ExtractionGroup;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractionGroupImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ExtractionGroupProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<ExtractionGroupImpl> provider;

    public ExtractionGroupProviderFactory(ExtractionModule module, Provider<ExtractionGroupImpl> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ExtractionGroupProviderFactory create(ExtractionModule module, Provider<ExtractionGroupImpl> provider) {
        return new ExtractionGroupProviderFactory(module, provider);
    }

    public static ExtractionGroup provideExtractionGroup(ExtractionModule module, ExtractionGroupImpl extractionGroupImpl) {
        ExtractionGroup extractionGroup = module.extractionGroup(extractionGroupImpl);
        // A null return from the module raises NullPointerException. The message is looked up in
        // NativeBridge by a key distinct from the one the instance path uses.
        Preconditions.checkNotNull(extractionGroup, NativeBridge.getString(14094));
        return (ExtractionGroup) extractionGroup;
    }

    @Override
    public Object get() {
        // Routes the raw Factory get through the typed getter so that both share one null check.
        return getExtractionGroup();
    }

    public ExtractionGroup getExtractionGroup() {
        ExtractionGroup extractionGroup = this.module.extractionGroup(this.provider.get());
        Preconditions.checkNotNull(extractionGroup, NativeBridge.getString(14095));
        return (ExtractionGroup) extractionGroup;
    }
}
