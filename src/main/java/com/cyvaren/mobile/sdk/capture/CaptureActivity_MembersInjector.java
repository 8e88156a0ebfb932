/*
 * Static setters that write each dependency straight into a public field of a CaptureActivity.
 * onCreate reads buttonsBarView and permissionChecker, and a capture uses stringIdGenerator and
 * imageStorage, so these setters must run before the screen is created.
 */
package com.cyvaren.mobile.sdk.capture;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk.permission.PermissionChecker;

/**
 * Sets the fields that every capture screen shares; the screens' own injectors call these.
 */
public final class CaptureActivity_MembersInjector {

    /**
     * Only static methods. The class is never instantiated.
     */
    private CaptureActivity_MembersInjector() {
    }

    public static void inject_permissionChecker(CaptureActivity instance, PermissionChecker permissionChecker) {
        instance.permissionChecker = permissionChecker;
    }

    public static void inject_imageStorage(CaptureActivity instance, IImageStorage imageStorage) {
        instance.imageStorage = imageStorage;
    }

    public static void inject_imageParamsStore(CaptureActivity instance, ImageParamsStore imageParamsStore) {
        instance.imageParamsStore = imageParamsStore;
    }

    /**
     * This is the controller that initController hands the overlay and detector to, that the
     * force-capture button and setCaptureCriteria go through, and that onDestroy releases.
     */
    public static void inject_captureController(CaptureActivity instance, CaptureController captureController) {
        instance.captureController = captureController;
    }

    public static void inject_buttonsBarView(CaptureActivity instance, ButtonsBarView buttonsBarView) {
        instance.buttonsBarView = buttonsBarView;
    }

    public static void inject_stringIdGenerator(CaptureActivity instance, StringIdGenerator stringIdGenerator) {
        instance.stringIdGenerator = stringIdGenerator;
    }
}
