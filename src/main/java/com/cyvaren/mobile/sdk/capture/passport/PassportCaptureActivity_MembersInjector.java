package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.permission.PermissionChecker;
import com.cyvaren.mobile.sdk.capture.CaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.detection.PassportDetectorAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the eight dependencies of a PassportCaptureActivity. Six of them belong to the base
 * CaptureActivity and are set through CaptureActivity_MembersInjector's static helpers. The
 * remaining two, the passport detector adapter and the overlay view, are assigned directly through
 * inject_adapter and inject_frameView. Each injectMembers call asks every provider for a value at
 * that moment, so the activity must call it before reading any of these fields, as its onCreate
 * does.
 */
public final class PassportCaptureActivity_MembersInjector implements MembersInjector<PassportCaptureActivity> {
  /**
   * Providers are held rather than values, so no dependency is obtained until injectMembers runs.
   * The six base-class providers come first, in the same order as the constructor and create
   * parameters.
   */
  private final Provider<PermissionChecker> permissionCheckerProvider;

  private final Provider<IImageStorage> imageStorageProvider;

  private final Provider<ImageParamsStore> imageParamsStoreProvider;

  private final Provider<CaptureController> captureControllerProvider;

  private final Provider<ButtonsBarView> buttonsBarViewProvider;

  private final Provider<StringIdGenerator> stringIdGeneratorProvider;

  private final Provider<PassportDetectorAdapter> adapterProvider;

  private final Provider<IOverlayView> frameViewProvider;

  /**
   * Stores the providers unchanged and fetches nothing yet.
   */
  public PassportCaptureActivity_MembersInjector(
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<IImageStorage> imageStorageProvider,
      Provider<ImageParamsStore> imageParamsStoreProvider,
      Provider<CaptureController> captureControllerProvider,
      Provider<ButtonsBarView> buttonsBarViewProvider,
      Provider<StringIdGenerator> stringIdGeneratorProvider,
      Provider<PassportDetectorAdapter> adapterProvider,
      Provider<IOverlayView> frameViewProvider) {
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.imageStorageProvider = imageStorageProvider;
    this.imageParamsStoreProvider = imageParamsStoreProvider;
    this.captureControllerProvider = captureControllerProvider;
    this.buttonsBarViewProvider = buttonsBarViewProvider;
    this.stringIdGeneratorProvider = stringIdGeneratorProvider;
    this.adapterProvider = adapterProvider;
    this.frameViewProvider = frameViewProvider;
  }

  /**
   * Returns a new injector for the given providers. Nothing is cached, so two calls give two
   * independent injectors over the same providers.
   */
  public static MembersInjector<PassportCaptureActivity> create(
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<IImageStorage> imageStorageProvider,
      Provider<ImageParamsStore> imageParamsStoreProvider,
      Provider<CaptureController> captureControllerProvider,
      Provider<ButtonsBarView> buttonsBarViewProvider,
      Provider<StringIdGenerator> stringIdGeneratorProvider,
      Provider<PassportDetectorAdapter> adapterProvider,
      Provider<IOverlayView> frameViewProvider) {
    return new PassportCaptureActivity_MembersInjector(
        permissionCheckerProvider,
        imageStorageProvider,
        imageParamsStoreProvider,
        captureControllerProvider,
        buttonsBarViewProvider,
        stringIdGeneratorProvider,
        adapterProvider,
        frameViewProvider);
  }

  @Override
  public void injectMembers(PassportCaptureActivity instance) {
    // The base-class fields are set through CaptureActivity_MembersInjector's static setters
    // because those fields are declared in CaptureActivity. The two passport fields follow
    // afterwards.
    CaptureActivity_MembersInjector.inject_permissionChecker(
        instance, permissionCheckerProvider.get());
    CaptureActivity_MembersInjector.inject_imageStorage(
        instance, imageStorageProvider.get());
    CaptureActivity_MembersInjector.inject_imageParamsStore(
        instance, imageParamsStoreProvider.get());
    CaptureActivity_MembersInjector.inject_captureController(
        instance, captureControllerProvider.get());
    CaptureActivity_MembersInjector.inject_buttonsBarView(
        instance, buttonsBarViewProvider.get());
    CaptureActivity_MembersInjector.inject_stringIdGenerator(
        instance, stringIdGeneratorProvider.get());
    // adapter and frameView are public fields and are written directly. A provider that returns
    // null leaves a null field, which onCreate then uses.
    inject_adapter(instance, adapterProvider.get());
    inject_frameView(instance, frameViewProvider.get());
  }

  /**
   * Assigns the adapter with no check. The static form lets callers set this field on its own,
   * without the other seven.
   */
  public static void inject_adapter(PassportCaptureActivity instance, PassportDetectorAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * Assigns the overlay view with no check, the same way inject_adapter assigns the adapter.
   */
  public static void inject_frameView(PassportCaptureActivity instance, IOverlayView frameView) {
    instance.frameView = frameView;
  }
}
