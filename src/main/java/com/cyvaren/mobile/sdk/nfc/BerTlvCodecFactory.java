/*
 * Singleton factory that gives out BerTlvCodec instances; get and createCodec each return a new,
 * stateless codec.
 */
package com.cyvaren.mobile.sdk.nfc;

public final class BerTlvCodecFactory implements dagger.internal.Factory
{
    private static final BerTlvCodecFactory instance = new BerTlvCodecFactory();

    public static BerTlvCodecFactory getInstance() {
        return instance;
    }

    @Override
    public BerTlvCodec get() {
        return createCodec();
    }

    public BerTlvCodec createCodec()
    {
        BerTlvCodec instance = new BerTlvCodec();

        return instance;
    }

}
