/*
 * Dagger factory with one shared instance; every get or createHelper call returns a new
 * KtaJsonExactionHelper.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

public final class KtaJsonHelperFactory implements dagger.internal.Factory {
    private static final KtaJsonHelperFactory INSTANCE = new KtaJsonHelperFactory();

    public static KtaJsonHelperFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return createHelper();
    }

    public KtaJsonExactionHelper createHelper() {
        return new KtaJsonExactionHelper();
    }
}
