package com.cyvaren.mobile.sdk.proxy;

import bolts.Task;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.barcode.BarCodeDecoder;

import java.util.Set;

/**
 * Passes decoding to the wrapped decoder and traces the pending result under the decoder's class name.
 */
public class BarCodeProxy implements BarCodeDecoder{
   private final BarCodeDecoder delegate;

    public BarCodeProxy(BarCodeDecoder delegate) {
        this.delegate = delegate;
    }

    @Override
    public Task<BarCodeResult> decode(Image image, Set<BarCodeType> set) {
        // Arguments are evaluated first, so decode has already been started when tracePromise
        // receives its result; the label comes from the delegate's runtime class, not from this
        // proxy.
        return
                new CallTracer<BarCodeResult>().tracePromise(delegate.getClass().getSimpleName() + pssssqh.n_2.a(4584),
                    delegate.decode(image, set));
    }
}
