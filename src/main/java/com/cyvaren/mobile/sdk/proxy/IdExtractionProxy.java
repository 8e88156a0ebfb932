/*
 * Wraps an ID document extractor so that extractDocument runs inside a CallTracer action under a
 * fixed trace label and returns the delegate's Document as produced.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentExtractor;
import com.cyvaren.mobile.sdk.inject.Delegate;

public class IdExtractionProxy
    implements IdDocumentExtractor {
    private final IdDocumentExtractor delegate;

    public IdExtractionProxy(@Delegate IdDocumentExtractor delegate) {
        this.delegate = delegate;
    }

    @Override
    public Document extractDocument(final Image imageToClassify) {
        return new CallTracer<Document>().trace(pssssqh.n_2.a(4024), new CallTracer.Action<Document>() {
            @Override
            public Document run() {
                // The image comes from the final parameter and is not checked here, so a null
                // image reaches the delegate.
                return delegate.extractDocument(imageToClassify);
            }
        });
    }

}
