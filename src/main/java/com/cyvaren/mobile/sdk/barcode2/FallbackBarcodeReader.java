/*
 * Decodes a barcode with a primary decoder and, if that attempt fails or yields no text, runs the
 * same decode with a second decoder. Both decoders are fixed at construction. decode chains the
 * fallback onto the primary task through a Bolts continuation, so the fallback starts only after
 * the primary task has completed. The type and side arguments are accepted for the keyed interface
 * but are not passed to either decoder.
 */
package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.barcode.BarCodeDecoder;
import com.cyvaren.mobile.sdk.barcode.KeyedBarCodeDecoder;

import bolts.Continuation;
import bolts.Task;

import java.util.Set;

public class FallbackBarcodeReader implements KeyedBarCodeDecoder {

    private final BarCodeDecoder primaryReader;

    private final BarCodeDecoder fallbackReader;

    public FallbackBarcodeReader(BarCodeDecoder primaryReader,
                                 BarCodeDecoder fallbackReader) {

        this.primaryReader = primaryReader;
        this.fallbackReader = fallbackReader;
    }

    @Override public Task<BarCodeResult> decode(final Image image,
                                               final String type,
                                               final String side,
                                               final Set<BarCodeType> types) {

        // A null image or an empty type set returns an already completed task holding null, and
        // neither decoder runs. types itself must not be null, because isEmpty is called on it
        // whenever image is non-null.
        if (image == null || types.isEmpty()) {

            return Task.forResult((BarCodeResult) null);
        }

        return this.primaryReader
                    .decode(image, types)
                    .continueWithTask(new Continuation<BarCodeResult, Task<BarCodeResult>>() {

                        @Override public Task<BarCodeResult> then(Task<BarCodeResult> result)
                                throws Exception {

                            // When no fallback is needed, the primary task itself is returned, so
                            // callers see its result unchanged. Otherwise the returned task is the
                            // fallback's decode task, and its outcome, including its own failure,
                            // replaces the primary one.
                            return needsFallback(result)
                                        ? fallbackOf(FallbackBarcodeReader.this).decode(image, types)
                                        : result;
                        }

                        // Any one of three conditions triggers the fallback: result.isFaulted(), a null
                        // result, or the check on its value.
                        private boolean needsFallback(Task<BarCodeResult> result) {

                            // A result whose value is null or has zero length counts the same as
                            // no result and still sends the image to the fallback decoder.
                            final BarCodeResult item = result.getResult();

                            return result.isFaulted()
                                    || item == null
                                    || org.apache.commons.lang3.StringUtils.isEmpty(item.getValue());
                        }
                    });
    }

    /**
     * Static accessor that lets the anonymous continuation reach the private fallbackReader of the
     * enclosing instance.
     */
    public static BarCodeDecoder fallbackOf(final FallbackBarcodeReader self) {
        return self.fallbackReader;
    }
}
