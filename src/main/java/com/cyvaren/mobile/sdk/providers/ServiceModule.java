package com.cyvaren.mobile.sdk.providers;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.GlareRemover;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.IGlareRemover;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.capture.Announcer;
import com.cyvaren.mobile.sdk._internal.impl.ImageByteConverter;
import com.cyvaren.mobile.sdk._internal.impl.ImageSettingsStore;
import com.cyvaren.mobile.sdk._internal.impl.ViewInvalidator;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.JsonNetworkClient;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.ServerExtractor;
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

    public ServerExtractor provideRttiExtraction(JsonNetworkClient client) {
        return client;
    }

    public IGlareRemover provideGlareRemover(GlareRemover glareRemover) {
        return glareRemover;
    }

    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> provideDocumentDetector(DocumentDetector detector) {
        return detector;
    }
}
