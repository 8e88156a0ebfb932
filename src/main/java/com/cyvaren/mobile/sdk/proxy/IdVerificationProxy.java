/*
 * Wraps an ID verifier so that verify runs inside a CallTracer action under a fixed trace label.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.vrs.VrsImage;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdVerifier;
import com.cyvaren.mobile.sdk.inject.Delegate;

public class IdVerificationProxy
    implements IdVerifier {
    private final IdVerifier delegate;

    public IdVerificationProxy(@Delegate IdVerifier delegate) {
        this.delegate = delegate;
    }

    @Override
    public void verify(final String aProjectPath, final String aDocumentType, final Document aDocument, final VrsImage arrImage) {
        // The tracer is typed Void because verify returns nothing, and the value that trace
        // returns is discarded.
        new CallTracer<Void>().trace(pssssqh.n_2.a(4068), new CallTracer.Action<Void>() {
            @Override
            public Void run() {
                delegate.verify(aProjectPath, aDocumentType, aDocument, arrImage);
                // Action.run must return something for the Void type, and null is the only value
                // that type has.
                return null;
            }
        });
    }

}
