package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.field.FieldFormatter;
import g.c.b;
import g.c.d_2;
import i.a.a;
import app.strings.NativeBridge;

/**
 * Yields a FieldFormatter built from a MonthCountFormatter via module.provide.
 */
public final class ImageFactory implements b {
    private final ExtractionModule module;
    private final a<MonthCountFormatter> provider;


    public ImageFactory(ExtractionModule extractionModule, a<MonthCountFormatter> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    /**
     * The return type is FieldFormatter, not ExtractedData as in most sibling factories. This path
     * passes string id 17516, while provideImage passes 17517.
     */
    public static FieldFormatter checkedProvide(ExtractionModule extractionModule, MonthCountFormatter monthCountFormatter) {
        FieldFormatter fieldFormatter = extractionModule.provide(monthCountFormatter);
        d_2.a(fieldFormatter, NativeBridge.getString(17516));
        return fieldFormatter;
    }

    public static ImageFactory create(ExtractionModule extractionModule, a<MonthCountFormatter> provider) {
        return new ImageFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideImage();
    }

    public FieldFormatter provideImage() {
        // The formatter is obtained from the provider on each call.
        FieldFormatter fieldFormatter = module.provide(provider.get());
        d_2.a(fieldFormatter, NativeBridge.getString(17517));
        return fieldFormatter;
    }
}
