/*
 * Builds a FieldFormatter from a MonthCountFormatter via ExtractionModule.provide and fails fast
 * on null. get hands off to provideFieldFormatter, which pulls the MonthCountFormatter from the
 * injected Provider on every call, and checkedProvide does the same work for a caller holding both
 * module and formatter.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.format.FieldFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class FieldFormatterFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<MonthCountFormatter> provider;


    public FieldFormatterFactory(ExtractionModule extractionModule, Provider<MonthCountFormatter> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    /**
     * The return type is FieldFormatter, not ExtractedData as in most sibling factories. This path
     * passes string id 17516, while provideFieldFormatter passes 17517.
     */
    public static FieldFormatter checkedProvide(ExtractionModule extractionModule, MonthCountFormatter monthCountFormatter) {
        FieldFormatter fieldFormatter = extractionModule.provide(monthCountFormatter);
        Preconditions.checkNotNull(fieldFormatter, NativeBridge.getString(17516));
        return fieldFormatter;
    }

    public static FieldFormatterFactory create(ExtractionModule extractionModule, Provider<MonthCountFormatter> provider) {
        return new FieldFormatterFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        // get returns Object, so a caller using it must cast back to FieldFormatter;
        // provideFieldFormatter gives the typed result.
        return provideFieldFormatter();
    }

    public FieldFormatter provideFieldFormatter() {
        FieldFormatter fieldFormatter = module.provide(provider.get());
        // A null from provide triggers NullPointerException with the string for id 17517.
        Preconditions.checkNotNull(fieldFormatter, NativeBridge.getString(17517));
        return fieldFormatter;
    }
}
