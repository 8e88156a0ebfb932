/*
 * Singleton factory that returns a new JsonNetworkClient on each call, whether through
 * createClient or through the Factory get method.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

public final class ServerExtractorFactory implements dagger.internal.Factory
{
    private static final ServerExtractorFactory INSTANCE = new ServerExtractorFactory();

    public static ServerExtractorFactory getInstance()
    {
        return INSTANCE;
    }

    public JsonNetworkClient createClient()
    {
        return new JsonNetworkClient();
    }

    @Override
    public Object get()
    {
        return createClient();
    }

}
