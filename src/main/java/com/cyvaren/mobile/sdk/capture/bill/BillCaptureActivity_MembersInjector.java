/*
 * Fills the injectable fields of a BillCaptureActivity from eight providers. The six fields
 * declared by CaptureActivity are set through the static setters of
 * CaptureActivity_MembersInjector. The two bill-specific fields, adapter and frameView, are set
 * through this class's own static setters. Providers are captured once at construction, and each
 * injectMembers call asks every provider for a value again.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.capture.CaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.detection.DocumentDetectorAdapter;
import com.cyvaren.mobile.sdk.permission.PermissionChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillCaptureActivity_MembersInjector implements MembersInjector<BillCaptureActivity>
{
    /**
     * One provider per injected field, kept in the order injectMembers uses them; the first six
     * feed CaptureActivity fields and the last two feed this activity's own fields.
     */
    private final Provider<PermissionChecker> permissionChecker;
    private final Provider<IImageStorage> imageStorage;
    private final Provider<ImageParamsStore> imageParamsStore;
    private final Provider<CaptureController> captureController;
    private final Provider<ButtonsBarView> buttonsBarView;
    private final Provider<StringIdGenerator> stringIdGenerator;
    private final Provider<DocumentDetectorAdapter> adapter;
    private final Provider<IOverlayView> frameView;

    /**
     * Only stores the providers; none is queried until injectMembers, so a provider that cannot
     * yet supply a value does not fail here.
     */
    public BillCaptureActivity_MembersInjector(Provider<PermissionChecker> permissionCheckerProvider, Provider<IImageStorage> imageStorageProvider, Provider<ImageParamsStore> imageParamsStoreProvider, Provider<CaptureController> captureControllerProvider, Provider<ButtonsBarView> buttonsBarViewProvider, Provider<StringIdGenerator> stringIdGeneratorProvider, Provider<DocumentDetectorAdapter> adapterProvider, Provider<IOverlayView> frameViewProvider)
    {
        this.permissionChecker = permissionCheckerProvider;
        this.imageStorage = imageStorageProvider;
        this.imageParamsStore = imageParamsStoreProvider;
        this.captureController = captureControllerProvider;
        this.buttonsBarView = buttonsBarViewProvider;
        this.stringIdGenerator = stringIdGeneratorProvider;
        this.adapter = adapterProvider;
        this.frameView = frameViewProvider;
    }

    /**
     * Static wrapper over the constructor with the same argument order; each parameter has a
     * distinct type, so a swapped argument fails to compile.
     */
    public static MembersInjector<BillCaptureActivity> create(Provider<PermissionChecker> permissionCheckerProvider, Provider<IImageStorage> imageStorageProvider, Provider<ImageParamsStore> imageParamsStoreProvider, Provider<CaptureController> captureControllerProvider, Provider<ButtonsBarView> buttonsBarViewProvider, Provider<StringIdGenerator> stringIdGeneratorProvider, Provider<DocumentDetectorAdapter> adapterProvider, Provider<IOverlayView> frameViewProvider)
    {
        return new BillCaptureActivity_MembersInjector(permissionCheckerProvider, imageStorageProvider, imageParamsStoreProvider, captureControllerProvider, buttonsBarViewProvider, stringIdGeneratorProvider, adapterProvider, frameViewProvider);
    }

    /**
     * Base-class fields are set first, then adapter and frameView. BillCaptureActivity.onCreate
     * reads the last two, so this call must finish before that code runs. A provider that throws
     * stops injection part way and leaves the later fields unset.
     */
    public void injectMembers(BillCaptureActivity billCaptureActivity)
    {
        CaptureActivity_MembersInjector.inject_permissionChecker(billCaptureActivity, this.permissionChecker.get());
        CaptureActivity_MembersInjector.inject_imageStorage(billCaptureActivity, this.imageStorage.get());
        CaptureActivity_MembersInjector.inject_imageParamsStore(billCaptureActivity, this.imageParamsStore.get());
        CaptureActivity_MembersInjector.inject_captureController(billCaptureActivity, this.captureController.get());
        CaptureActivity_MembersInjector.inject_buttonsBarView(billCaptureActivity, this.buttonsBarView.get());
        CaptureActivity_MembersInjector.inject_stringIdGenerator(billCaptureActivity, this.stringIdGenerator.get());
        inject_adapter(billCaptureActivity, this.adapter.get());
        inject_frameView(billCaptureActivity, this.frameView.get());
    }

    /**
     * Plain field assignment. A null argument is stored as is, and onCreate would then fail when
     * it calls adapter.updateSettings.
     */
    public static void inject_adapter(BillCaptureActivity billCaptureActivity, DocumentDetectorAdapter documentDetectorAdapter)
    {
        billCaptureActivity.adapter = documentDetectorAdapter;
    }

    /**
     * Same as inject_adapter, but for the overlay view that onCreate passes to initController.
     */
    public static void inject_frameView(BillCaptureActivity billCaptureActivity, IOverlayView iOverlayView)
    {
        billCaptureActivity.frameView = iOverlayView;
    }
}
