/*
 * Static setters that fill the shared public fields of an ExtractActivity. onCreate reads
 * buttonsBarView and imageStore, and the extraction started in onStart reads imageParamsStore, so
 * all three must be set before the screen is created.
 */
package com.cyvaren.mobile.sdk.capture;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;

/**
 * Sets the fields that every extraction screen shares; the screens' own injectors call these.
 */
public final class ExtractActivity_MembersInjector {

    /**
     * Only static methods. The class is never instantiated.
     */
    private ExtractActivity_MembersInjector() {
    }

    public static void inject_imageStore(ExtractActivity<?> instance, IImageStorage imageStore) {
        instance.imageStore = imageStore;
    }

    public static void inject_buttonsBarView(ExtractActivity<?> instance, ButtonsBarView buttonsBarView) {
        instance.buttonsBarView = buttonsBarView;
    }

    public static void inject_imageParamsStore(ExtractActivity<?> instance, ImageParamsStore imageParamsStore) {
        instance.imageParamsStore = imageParamsStore;
    }
}
