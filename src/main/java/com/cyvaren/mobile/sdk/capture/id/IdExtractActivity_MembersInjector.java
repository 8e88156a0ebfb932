/*
 * Fills the injectable fields of an IdExtractActivity from four Providers. The three fields
 * declared on the ExtractActivity base class are set through ExtractActivity_MembersInjector's
 * static helpers, and this class sets extractor itself. IdExtractActivity.onCreate triggers this
 * through Injector before calling super.onCreate. So extractor is already present when onCreate
 * passes it parameters and hands it to setExtract.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk.capture.ExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one Provider per injected field; each injectMembers call draws one value from every
 * provider.
 */
public final class IdExtractActivity_MembersInjector implements MembersInjector<IdExtractActivity> {
  private final Provider<IImageStorage> imageStorageProvider;

  private final Provider<ButtonsBarView> buttonsBarViewProvider;

  private final Provider<ImageParamsStore> imageParamsStoreProvider;

  private final Provider<IdExtractor> extractorProvider;

  public IdExtractActivity_MembersInjector(Provider<IImageStorage> imageStorageProvider,
      Provider<ButtonsBarView> buttonsBarViewProvider,
      Provider<ImageParamsStore> imageParamsStoreProvider,
      Provider<IdExtractor> extractorProvider) {
    this.imageStorageProvider = imageStorageProvider;
    this.buttonsBarViewProvider = buttonsBarViewProvider;
    this.imageParamsStoreProvider = imageParamsStoreProvider;
    this.extractorProvider = extractorProvider;
  }

  @Override
  public void injectMembers(IdExtractActivity instance) {
    // The base-class fields are delegated to ExtractActivity's own injector, so this class needs
    // no access to them.
    ExtractActivity_MembersInjector.inject_imageStore(instance, imageStorageProvider.get());
    ExtractActivity_MembersInjector.inject_buttonsBarView(instance, buttonsBarViewProvider.get());
    ExtractActivity_MembersInjector.inject_imageParamsStore(instance, imageParamsStoreProvider.get());
    // Set last. Activity code that calls extractor.setParameters or setExtract would hit a null
    // field if injection were skipped.
    inject_extractor(instance, extractorProvider.get());
  }

  /**
   * Returns a new injector bound to the given providers; nothing is cached between calls.
   */
  public static MembersInjector<IdExtractActivity> create(
      Provider<IImageStorage> imageStorageProvider,
      Provider<ButtonsBarView> buttonsBarViewProvider,
      Provider<ImageParamsStore> imageParamsStoreProvider,
      Provider<IdExtractor> extractorProvider) {
    return new IdExtractActivity_MembersInjector(imageStorageProvider,
        buttonsBarViewProvider,
        imageParamsStoreProvider,
        extractorProvider);
  }

  /**
   * Assigns the public field directly, overwriting any extractor already present on the instance.
   */
  public static void inject_extractor(IdExtractActivity instance, IdExtractor extractor) {
    instance.extractor = extractor;
  }
}
