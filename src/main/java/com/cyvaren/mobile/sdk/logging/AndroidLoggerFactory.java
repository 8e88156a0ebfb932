/*
 * Supplies AndroidLogger to Dagger as a Factory; the shared INSTANCE holds no state, and each
 * get() call builds a new logger.
 */
package com.cyvaren.mobile.sdk.logging;

import dagger.internal.Factory;

public final class AndroidLoggerFactory
        implements Factory<AndroidLogger>
{
    private static final AndroidLoggerFactory INSTANCE =
            new AndroidLoggerFactory();

    public static AndroidLoggerFactory getInstance()
    {
        return INSTANCE;
    }

    @Override
    public AndroidLogger get()
    {
        return createLogger();
    }

    public AndroidLogger createLogger()
    {
        return new AndroidLogger();
    }
}
