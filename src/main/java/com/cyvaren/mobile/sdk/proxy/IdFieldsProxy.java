/*
 * Wraps an ID joiner so that getFields runs inside a CallTracer action under a fixed trace label
 * and returns the delegate's field list as produced.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdJoiner;
import com.cyvaren.mobile.sdk.inject.Delegate;

import java.util.ArrayList;

public class IdFieldsProxy
    implements IdJoiner {
    private final IdJoiner delegate;

    public IdFieldsProxy(@Delegate IdJoiner delegate) {
        this.delegate = delegate;
    }

    @Override
    public ArrayList<Field> getFields(final String aProjectPath, final String idType, final Document idDocument) {
        return new CallTracer<ArrayList<Field>>().trace(pssssqh.n_2.a(4194), new CallTracer.Action<ArrayList<Field>>() {
            @Override
            public ArrayList<Field> run() {
                // The project path, ID type and document come from final parameters and are passed
                // through unchanged.
                return delegate.getFields(aProjectPath, idType, idDocument);
            }
        });
    }

}
