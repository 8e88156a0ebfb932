package com.cyvaren.mobile.sdk.providers;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.capture.Announcer;
import com.cyvaren.mobile.sdk._internal.impl.ImageByteConverter;
import com.cyvaren.mobile.sdk._internal.impl.ImageSettingsStore;
import com.cyvaren.mobile.sdk._internal.impl.ViewInvalidator;
import com.cyvaren.mobile.sdk._internal.view.FrameScheduler;
import com.cyvaren.mobile.sdk.capturecontrol.AccessibilityAnnouncer;

/**
 * The Dagger module of the SDK's capture services: it holds the application context and binds each
 * service interface to its implementation. The generated factories in this package call it.
 */
public class ServiceModule {
    private final Context context;

    public ServiceModule(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public FrameScheduler provideFrameScheduler(ViewInvalidator viewInvalidator) {
        return viewInvalidator;
    }

    public IImageToByteArray provideImageToByteArray(ImageByteConverter converter) {
        return converter;
    }

    public ImageParamsStore provideImageParamsStore(ImageSettingsStore store) {
        return store;
    }

    public Announcer provideCaptureSession(AccessibilityAnnouncer announcer) {
        return announcer;
    }
}
