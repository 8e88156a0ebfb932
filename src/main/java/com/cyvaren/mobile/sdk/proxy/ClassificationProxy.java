/*
 * Wraps an image classifier so that each classify call runs inside a CallTracer action under a
 * fixed trace label, and returns the wrapped classifier's result list as given.
 */
package com.cyvaren.mobile.sdk.proxy;

import android.graphics.Bitmap;

import com.cyvaren.android.abc.image_classification.ResultPair;
import com.cyvaren.mobile.sdk.classification.ImageClassifier;
import com.cyvaren.mobile.sdk.inject.Delegate;

import java.util.List;

public class ClassificationProxy implements ImageClassifier {
    private final ImageClassifier delegate;

    public ClassificationProxy(@Delegate ImageClassifier delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<ResultPair> classify(final String kmcClassifierFile, final Bitmap classifyingImage, final int maxResultCount) {
        return new CallTracer<List<ResultPair>>().trace(pssssqh.n_2.a(4551), new CallTracer.Action<List<ResultPair>>() {
            @Override
            public List<ResultPair> run() {
                // The three parameters are final because the anonymous Action captures and reads
                // them.
                return delegate.classify(kmcClassifierFile, classifyingImage, maxResultCount);
            }
        });
    }
}
