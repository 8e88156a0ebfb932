/*
 * MembersInjector that fills a PassportExtractActivity's dependencies. The image storage, buttons
 * bar view and image params store declared on ExtractActivity are set through
 * ExtractActivity_MembersInjector. The PassportExtractor field declared on the activity is set
 * through inject_extractor. Each injectMembers call reads every provider once and writes the
 * values in a fixed order, with the base-class fields before the extractor.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk.capture.ExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;

import dagger.MembersInjector;

public final class PassportExtractActivity_MembersInjector implements MembersInjector<PassportExtractActivity> {
    private final javax.inject.Provider<IImageStorage> imageStoreProvider;
    private final javax.inject.Provider<ButtonsBarView> buttonsBarViewProvider;
    private final javax.inject.Provider<ImageParamsStore> imageParamsStoreProvider;
    private final javax.inject.Provider<PassportExtractor> extractorProvider;

    public PassportExtractActivity_MembersInjector(javax.inject.Provider<IImageStorage> imageStoreProvider, javax.inject.Provider<ButtonsBarView> buttonsBarViewProvider, javax.inject.Provider<ImageParamsStore> imageParamsStoreProvider, javax.inject.Provider<PassportExtractor> extractorProvider) {
        this.imageStoreProvider = imageStoreProvider;
        this.buttonsBarViewProvider = buttonsBarViewProvider;
        this.imageParamsStoreProvider = imageParamsStoreProvider;
        this.extractorProvider = extractorProvider;
    }

    /**
     * Runs from Injector.getInjector(this).inject(this) in PassportExtractActivity.onCreate,
     * before super.onCreate, so every field is set before the base setup and the extractor calls.
     */
    @Override
    public void injectMembers(PassportExtractActivity instance) {
        ExtractActivity_MembersInjector.inject_imageStore(instance, this.imageStoreProvider.get());
        ExtractActivity_MembersInjector.inject_buttonsBarView(instance, this.buttonsBarViewProvider.get());
        ExtractActivity_MembersInjector.inject_imageParamsStore(instance, this.imageParamsStoreProvider.get());
        // onCreate calls setParameters on this field right after super.onCreate, so a provider
        // that yields null here surfaces there as a NullPointerException.
        inject_extractor(instance, this.extractorProvider.get());
    }

    public static MembersInjector<PassportExtractActivity> create(javax.inject.Provider<IImageStorage> imageStoreProvider, javax.inject.Provider<ButtonsBarView> buttonsBarViewProvider, javax.inject.Provider<ImageParamsStore> imageParamsStoreProvider, javax.inject.Provider<PassportExtractor> extractorProvider) {
        return new PassportExtractActivity_MembersInjector(imageStoreProvider, buttonsBarViewProvider, imageParamsStoreProvider, extractorProvider);
    }

    /**
     * Writes the public field directly, so it can also place a specific PassportExtractor on an
     * activity without going through the providers.
     */
    public static void inject_extractor(PassportExtractActivity instance, PassportExtractor extractor) {
        instance.extractor = extractor;
    }
}
