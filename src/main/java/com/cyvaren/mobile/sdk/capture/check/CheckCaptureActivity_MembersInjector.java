/*
 * Fills the injectable fields of a CheckCaptureActivity from Dagger providers. injectMembers first
 * sets the six fields inherited from CaptureActivity through CaptureActivity_MembersInjector, then
 * this subclass's own adapter, overlay and image storage fields. Every field gets the result of a
 * provider.get() call made at injection time, not when the injector is constructed, so the
 * providers decide whether instances are shared.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.permission.PermissionChecker;
import com.cyvaren.mobile.sdk.capture.CaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.detection.CheckDetectorAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckCaptureActivity_MembersInjector implements MembersInjector<CheckCaptureActivity> {
  private final Provider<PermissionChecker> permissionChecker;

  private final Provider<IImageStorage> imageStorage;

  private final Provider<ImageParamsStore> imageParamsStore;

  private final Provider<CaptureController> captureController;

  private final Provider<ButtonsBarView> buttonsBarView;

  private final Provider<StringIdGenerator> stringIdGenerator;

  private final Provider<CheckDetectorAdapter> adapter;

  private final Provider<IOverlayView> frameView;

  public CheckCaptureActivity_MembersInjector(Provider<PermissionChecker> permissionChecker,
      Provider<IImageStorage> imageStorage, Provider<ImageParamsStore> imageParamsStore,
      Provider<CaptureController> captureController, Provider<ButtonsBarView> buttonsBarView,
      Provider<StringIdGenerator> stringIdGenerator, Provider<CheckDetectorAdapter> adapter,
      Provider<IOverlayView> frameView) {
    // Only stores the providers; nothing is resolved until injectMembers runs.
    this.permissionChecker = permissionChecker;
    this.imageStorage = imageStorage;
    this.imageParamsStore = imageParamsStore;
    this.captureController = captureController;
    this.buttonsBarView = buttonsBarView;
    this.stringIdGenerator = stringIdGenerator;
    this.adapter = adapter;
    this.frameView = frameView;
  }

  public static MembersInjector<CheckCaptureActivity> create(
      Provider<PermissionChecker> permissionChecker,
      Provider<IImageStorage> imageStorage,
      Provider<ImageParamsStore> imageParamsStore,
      Provider<CaptureController> captureController,
      Provider<ButtonsBarView> buttonsBarView,
      Provider<StringIdGenerator> stringIdGenerator,
      Provider<CheckDetectorAdapter> adapter,
      Provider<IOverlayView> frameView) {
    // Static equivalent of the constructor, taking the providers in the same order.
    return new CheckCaptureActivity_MembersInjector(permissionChecker, imageStorage, imageParamsStore, captureController, buttonsBarView, stringIdGenerator, adapter, frameView);
  }

  @Override
  public void injectMembers(CheckCaptureActivity instance) {
    // Base-class fields are injected first, in this order, before the subclass fields below.
    CaptureActivity_MembersInjector.inject_permissionChecker(instance, permissionChecker.get());
    CaptureActivity_MembersInjector.inject_imageStorage(instance, imageStorage.get());
    CaptureActivity_MembersInjector.inject_imageParamsStore(instance, imageParamsStore.get());
    CaptureActivity_MembersInjector.inject_captureController(instance, captureController.get());
    CaptureActivity_MembersInjector.inject_buttonsBarView(instance, buttonsBarView.get());
    CaptureActivity_MembersInjector.inject_stringIdGenerator(instance, stringIdGenerator.get());
    // The adapter provider fills the field named controller, which onCreate passes to
    // initController and updateSettings.
    inject_adapter(instance, adapter.get());
    inject_frameView(instance, frameView.get());
    // The imageStorage provider is asked a second time here, for this class's own imageStorage
    // field that onCreate reads; whether this and the base-class call yield one instance depends
    // on the provider's scope.
    inject_imageStorage(instance, imageStorage.get());
  }

  public static void inject_adapter(CheckCaptureActivity instance, CheckDetectorAdapter controller) {
    // Assigns the public field directly, so the field must stay visible to this class.
    instance.controller = controller;
  }

  public static void inject_frameView(CheckCaptureActivity instance, IOverlayView frameView) {
    // Sets the overlay that onCreate configures and hands to initController.
    instance.frameView = frameView;
  }

  public static void inject_imageStorage(CheckCaptureActivity instance, IImageStorage imageStorage) {
    // Sets the storage onCreate uses to look up the other side's processed image.
    instance.imageStorage = imageStorage;
  }
}
