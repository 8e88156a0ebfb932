/*
 * Produces a TextResult from a TextSource by ExtractionModule.provide and fails on null. get
 * delegates to provideTextResult, which resolves the TextSource from the stored Provider each time
 * it runs, and checkedProvide performs the same conversion for a TextSource the caller supplies.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.files.TextResult;
import com.cyvaren.mobile.sdk.text.TextSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class TextResultFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<TextSource> provider;


    public TextResultFactory(ExtractionModule extractionModule, Provider<TextSource> provider) {
        this.module = extractionModule;
        this.provider = provider;
    }

    public static TextResult checkedProvide(ExtractionModule extractionModule, TextSource textSource) {
        TextResult textResult = extractionModule.provide(textSource);
        // checkNotNull throws NullPointerException with the string for id 14989 when provide gives
        // null; the lookup happens before the check on every call.
        Preconditions.checkNotNull(textResult, NativeBridge.getString(14989));
        return textResult;
    }

    public static TextResultFactory create(ExtractionModule extractionModule, Provider<TextSource> provider) {
        return new TextResultFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideTextResult();
    }

    public TextResult provideTextResult() {
        // Nothing is cached, so the TextSource is fetched again on each call.
        TextResult textResult = module.provide(provider.get());
        Preconditions.checkNotNull(textResult, NativeBridge.getString(14990));
        return textResult;
    }
}
