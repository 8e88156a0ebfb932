/*
 * Dagger factory with one shared instance; every get or createCaller call returns a new
 * KtaServiceCaller.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

public final class KtaServiceCallerFactory implements dagger.internal.Factory {
    private static final KtaServiceCallerFactory INSTANCE = new KtaServiceCallerFactory();

    public static KtaServiceCallerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return createCaller();
    }

    public KtaServiceCaller createCaller() {
        return new KtaServiceCaller();
    }
}
