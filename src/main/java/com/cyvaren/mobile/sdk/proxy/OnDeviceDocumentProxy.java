/*
 * Traces on-device document extraction by subclassing OnDeviceDocumentExtractor instead of
 * wrapping a delegate. Both extract methods run the inherited implementation inside a CallTracer
 * action, each under its own label.
 */
package com.cyvaren.mobile.sdk.proxy;

import android.content.Context;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.vrs.VrsImage;
import com.cyvaren.mobile.commonextractionengine.recognition.TextRecognizer;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldExtractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.OnDeviceDocumentExtractor;
import com.cyvaren.mobile.sdk.files.ProjectFileLocator;

public class OnDeviceDocumentProxy extends OnDeviceDocumentExtractor {
    public OnDeviceDocumentProxy(Context context,
                                ProjectFileLocator projectFileLocator,
                                IdFieldExtractor idExtractionParams) {
        // The three arguments go unchanged to the parent constructor.
        super(context, projectFileLocator, idExtractionParams);
    }

    @Override
    public Document extract(final TextRecognizer recognizer, final VrsImage image) {
        return new CallTracer<Document>().trace(pssssqh.n_2.a(4608), new CallTracer.Action<Document>() {
            @Override
            public Document run() {
                // The qualified OnDeviceDocumentProxy.super is needed here. Inside the anonymous
                // Action, plain super would name Action's superclass, and calling extract on the
                // proxy itself would re-enter this override without end.
                return OnDeviceDocumentProxy.super.extract(recognizer, image);
            }
        });
    }

    @Override
    public Document extractWithDocument(final TextRecognizer recognizer, final VrsImage image, final Document doc) {
        return new CallTracer<Document>().trace(pssssqh.n_2.a(4609), new CallTracer.Action<Document>() {
            @Override
            public Document run() {
                return OnDeviceDocumentProxy.super.extractWithDocument(recognizer, image, doc);
            }
        });
    }
}
