package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

public final class MrzExtractorFactory implements g.c.b {

    private final i.a.a<QuickMrzExtractor> mrzExtractorProvider;

    public MrzExtractorFactory(i.a.a<QuickMrzExtractor> mrzExtractorProvider) {
        this.mrzExtractorProvider = mrzExtractorProvider;
    }

    @Override
    public Object get() {
        return createExtractor();
    }

    public static MrzExtractorFactory create(i.a.a<QuickMrzExtractor> mrzExtractorProvider) {
        return new MrzExtractorFactory(mrzExtractorProvider);
    }

    /**
     * Each call wraps a newly fetched QuickMrzExtractor in a new buffered extractor with its own
     * buffer.
     */
    public BufferedQuickMrzExtractor createExtractor() {
        return new BufferedQuickMrzExtractor(mrzExtractorProvider.get());
    }
}
