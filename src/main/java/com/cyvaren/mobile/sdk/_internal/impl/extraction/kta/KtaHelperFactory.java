/*
 * Dagger factory with one shared instance; every get or createHelper call returns a new
 * KtaSessionIdProviderImpl.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

public final class KtaHelperFactory implements dagger.internal.Factory {
    private static final KtaHelperFactory INSTANCE = new KtaHelperFactory();

    public static KtaHelperFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return createHelper();
    }

    public KtaSessionIdProviderImpl createHelper() {
        return new KtaSessionIdProviderImpl();
    }
}
