/*
 * Dagger members injector for IdCaptureActivity. It keeps one Provider per injected field and
 * resolves them only when injectMembers runs. The six fields that CaptureActivity declares are
 * filled through the static helpers of CaptureActivity_MembersInjector. The subclass's adapter and
 * frameView are filled afterwards through this class's own static helpers. Whether get() returns a
 * new or a shared instance depends on how each provider is scoped.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.permission.PermissionChecker;
import com.cyvaren.mobile.sdk.capture.CaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.detection.FixedAspectRatioAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdCaptureActivity_MembersInjector implements MembersInjector<IdCaptureActivity> {
	/**
	 * Providers are stored unresolved. Nothing is created until injectMembers calls get().
	 */
	private final Provider<FixedAspectRatioAdapter> adapter;
	private final Provider<ButtonsBarView> buttonsBarView;
	private final Provider<CaptureController> captureController;
	private final Provider<IOverlayView> frameView;
	private final Provider<ImageParamsStore> imageParamsStore;
	private final Provider<IImageStorage> imageStorage;
	private final Provider<PermissionChecker> permissionChecker;
	private final Provider<StringIdGenerator> stringIdGenerator;

	/**
	 * Takes the six base-class providers first, then adapter and frameView, matching create. Each
	 * parameter has a different Provider type, so swapped arguments fail to compile.
	 */
	public IdCaptureActivity_MembersInjector(
			Provider<PermissionChecker> permissionChecker,
			Provider<IImageStorage> imageStorage, 
			Provider<ImageParamsStore> imageParamsStore,
			Provider<CaptureController> captureController, 
			Provider<ButtonsBarView> buttonsBarView,
			Provider<StringIdGenerator> stringIdGenerator,
			Provider<FixedAspectRatioAdapter> adapter,
			Provider<IOverlayView> frameView) {
		this.permissionChecker = permissionChecker;
		this.imageStorage = imageStorage;
		this.imageParamsStore = imageParamsStore;
		this.captureController = captureController;
		this.buttonsBarView = buttonsBarView;
		this.stringIdGenerator = stringIdGenerator;
		this.adapter = adapter;
		this.frameView = frameView;
	}

	/**
	 * Static factory that returns a new injector on every call, with the providers forwarded in
	 * the same order.
	 */
	public static MembersInjector<IdCaptureActivity> create(
			Provider<PermissionChecker> permissionChecker,
			Provider<IImageStorage> imageStorage,
			Provider<ImageParamsStore> imageParamsStore,
			Provider<CaptureController> captureController,
			Provider<ButtonsBarView> buttonsBarView,
			Provider<StringIdGenerator> stringIdGenerator,
			Provider<FixedAspectRatioAdapter> adapter,
			Provider<IOverlayView> frameView) {
		return new IdCaptureActivity_MembersInjector(permissionChecker,
				imageStorage, imageParamsStore, captureController,
				buttonsBarView, stringIdGenerator, adapter, frameView);
	}

	/**
	 * Writes the public field directly, so other generated code can inject this one field without
	 * an injector instance.
	 */
	public static void inject_adapter(IdCaptureActivity instance,
			FixedAspectRatioAdapter adapter) {
		instance.adapter = adapter;
	}

	public static void inject_frameView(IdCaptureActivity instance,
			IOverlayView frameView) {
		instance.frameView = frameView;
	}

	/**
	 * Calls each provider's get() exactly once per injection. Base-class fields are filled first,
	 * then the two subclass fields.
	 */
	public void injectMembers(IdCaptureActivity instance) {
		CaptureActivity_MembersInjector.inject_permissionChecker(instance,
				permissionChecker.get());
		CaptureActivity_MembersInjector.inject_imageStorage(instance,
				imageStorage.get());
		CaptureActivity_MembersInjector.inject_imageParamsStore(instance,
				imageParamsStore.get());
		CaptureActivity_MembersInjector.inject_captureController(instance,
				captureController.get());
		CaptureActivity_MembersInjector.inject_buttonsBarView(instance,
				buttonsBarView.get());
		CaptureActivity_MembersInjector.inject_stringIdGenerator(instance,
				stringIdGenerator.get());
		// These two fields are the ones IdCaptureActivity.onCreate reads right after injection, so
		// both must be assigned here.
		inject_adapter(instance, adapter.get());
		inject_frameView(instance, frameView.get());
	}
}
