/*
 * Dagger Factory kept as one shared instance; each get returns a new IsoDepTransport with the
 * 40000 ms default timeout and no tag attached.
 */
package com.cyvaren.mobile.sdk.nfc;

import dagger.internal.Factory;

public final class IsoDepTransportFactory implements Factory<IsoDepTransport> {
    private static final IsoDepTransportFactory INSTANCE = new IsoDepTransportFactory();

    public IsoDepTransport createTransport() {
        return new IsoDepTransport();
    }

    public static IsoDepTransportFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public IsoDepTransport get() {
        return createTransport();
    }
}
