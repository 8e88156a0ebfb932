/*
 * Hands out new ServiceModule.ServiceHolder objects through one shared factory instance obtained
 * from getInstance.
 */
package com.cyvaren.mobile.sdk.providers;

public final class ServiceHolderProvider implements dagger.internal.Factory {
    private static final com.cyvaren.mobile.sdk.providers.ServiceHolderProvider INSTANCE = new com.cyvaren.mobile.sdk.providers.ServiceHolderProvider();

    @Override
    public Object get() {
        return createHolder();
    }

    public static com.cyvaren.mobile.sdk.providers.ServiceHolderProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The factory is shared but its products are not: each call constructs a separate holder.
     */
    public ServiceModule.ServiceHolder createHolder() {
        return new ServiceModule.ServiceHolder();
    }
}
