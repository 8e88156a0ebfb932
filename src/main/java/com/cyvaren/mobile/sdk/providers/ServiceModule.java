/*
 * Every provide method returns the implementation it is given unchanged, typed as the interface,
 * so the object graph decides which instance and scope each binding gets. Nothing is wrapped or
 * cached here. Because the argument is passed straight through, a null one reaches the calling
 * factory's checkNotNull and fails there with a NullPointerException. The stored context is the
 * application context when one is available.
 */
package com.cyvaren.mobile.sdk.providers;

import android.content.Context;
import android.view.SurfaceView;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.impl.UuidStringIdGenerator;
import com.cyvaren.mobile.sdk._internal.impl.camera.ImageCaptureController;
import com.cyvaren.kmc.ken.engines.GlareRemover;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.IGlareRemover;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.ILicenseOverlayView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.LicenseOverlayView;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.capture.Announcer;
import com.cyvaren.mobile.sdk._internal.impl.ImageByteConverter;
import com.cyvaren.mobile.sdk._internal.impl.ImageSettingsStore;
import com.cyvaren.mobile.sdk._internal.impl.ViewInvalidator;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaExtractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaServiceCaller;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaSessionIdProviderImpl;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.JsonNetworkClient;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.ServerExtractor;
import com.cyvaren.mobile.sdk._internal.view.FrameScheduler;
import com.cyvaren.mobile.sdk._internal.impl.view.DebugOverlayView;
import com.cyvaren.mobile.sdk._internal.impl.view.MessageOverlayView;
import com.cyvaren.mobile.sdk._internal.impl.view.OverlayLayouterImpl;
import com.cyvaren.mobile.sdk._internal.view.DebugOverlay;
import com.cyvaren.mobile.sdk._internal.view.MessageOverlay;
import com.cyvaren.mobile.sdk._internal.view.OverlayLayouter;
import com.cyvaren.mobile.sdk.capturecontrol.AccessibilityAnnouncer;
import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewImpl;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;
import com.cyvaren.mobile.sdk.imageprocessing.ProcessorConfig;
import com.cyvaren.mobile.sdk.location.LocationSensor;
import com.cyvaren.mobile.sdk.locationaccess.LocationProvider;

/**
 * The Dagger module of the SDK's capture services: it holds the application context and binds each
 * service interface to its implementation. The generated factories in this package call it.
 */
public class ServiceModule {
    /**
     * Exposed through getContext. A null constructor argument fails in the constructor, so this is
     * never null.
     */
    private final Context context;

    public ServiceModule(Context context) {
        // Prefers the application context, which lives as long as the process, so the module does
        // not keep an Activity alive. A context whose getApplicationContext returns null is kept
        // as it is.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The ViewInvalidator itself serves as the FrameScheduler. FrameSchedulerFactory is the
     * caller.
     */
    public FrameScheduler provideFrameScheduler(ViewInvalidator viewInvalidator) {
        return viewInvalidator;
    }

    public IImageToByteArray provideImageToByteArray(ImageByteConverter converter) {
        return converter;
    }

    public StringIdGenerator provideStringIdGenerator(UuidStringIdGenerator generator) {
        return generator;
    }

    /**
     * The capture controller is itself the video SurfaceView, so the view and the controller are
     * one object.
     */
    public SurfaceView provideVideoSurface(ImageCaptureController surface) {
        return surface;
    }

    /**
     * ImageParamsStoreFactory calls this, and the settings store is handed back as the params
     * store.
     */
    public ImageParamsStore provideImageParamsStore(ImageSettingsStore store) {
        return store;
    }

    /**
     * AnnouncerFactory calls this with the AccessibilityAnnouncer from its provider.
     */
    public Announcer provideAnnouncer(AccessibilityAnnouncer announcer) {
        return announcer;
    }

    public ServerExtractor provideRttiExtraction(JsonNetworkClient client) {
        return client;
    }

    public IGlareRemover provideGlareRemover(GlareRemover glareRemover) {
        return glareRemover;
    }

    /**
     * The detector is exposed under the generic interface, fixed to the detection settings and
     * result types.
     */
    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> provideDocumentDetector(DocumentDetector detector) {
        return detector;
    }

    /**
     * ProcessorConfig is the image processor, so setting parameters or a listener through the
     * interface acts on that same object.
     */
    public IImageProcessor provideImageProcessor(ProcessorConfig processor) {
        return processor;
    }

    public IOverlayView provideOverlayView(OverlayViewImpl overlayView) {
        return overlayView;
    }

    /**
     * LocationSensor is returned as it is, so callers of LocationProvider get its permission
     * gating.
     */
    public LocationProvider provideLocationProvider(LocationSensor locationSensor) {
        return locationSensor;
    }

    public KtaExtractor provideKtaExtraction(KtaServiceCaller caller) {
        return caller;
    }

    public IKtaSessionIdProviderFactory provideKtaSessionIdProviderFactory(KtaSessionIdProviderImpl provider) {
        return provider;
    }

    /**
     * DebugOverlayFactory passes the DebugOverlayView here on each of its calls.
     */
    public DebugOverlay provideDebugOverlay(DebugOverlayView view) {
        return view;
    }

    public MessageOverlay provideMessageOverlay(MessageOverlayView view) {
        return view;
    }

    /**
     * OverlayLayouterFactory calls this with the OverlayLayouterImpl from its provider.
     */
    public OverlayLayouter provideOverlayLayouter(OverlayLayouterImpl config) {
        return config;
    }

    public ILicenseOverlayView provideLicenseOverlayView(LicenseOverlayView view) {
        return view;
    }
}
