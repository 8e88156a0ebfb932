/*
 * Wraps a document classifier so that each classify call runs inside a CallTracer action. When a
 * result comes back, its class id and confidence are logged under the delegate's class name before
 * the result is returned unchanged.
 */
package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.classification.ClassificationResult;
import com.cyvaren.mobile.sdk.classification.DocumentClassifier;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.inject.Delegate;

import java.util.Locale;

public class ObjectDetectionProxy implements DocumentClassifier {
    private final DocumentClassifier delegate;

    public ObjectDetectionProxy(@Delegate DocumentClassifier delegate) {
        this.delegate = delegate;
    }

    @Override
    public ClassificationResult classify(final String kmcClassifierFile, final Image classifyingImage) {
        // The inner and outer variables share the name result; the inner one exists only inside
        // run.
        ClassificationResult result = new CallTracer<ClassificationResult>().trace(pssssqh.n_2.a(4280), new CallTracer.Action<ClassificationResult>() {
            @Override
            public ClassificationResult run() {
                ClassificationResult result = delegate.classify(kmcClassifierFile, classifyingImage);
                // A null result skips logging and is returned as null.
                if (result != null) {
                    try {
                        // Locale.US keeps the formatted numbers the same whatever the device's
                        // default locale is.
                        Logger.debug(delegate.getClass().getName(), String.format(Locale.US,
                                pssssqh.n_2.a(15490), result.getClassId(), result.getConfidence()));
                    } catch (Exception e) {
                        // logging failures must not affect the classification result
                    }
                }
                return result;
            }
        });

        return result;
    }

}
