/*
 * Builds the SDK's objects from one per-process Injector, which getInjector creates on its first
 * call. The constructor wires the NFC tag-reading chain and the MRZ extraction chain into
 * providers. The inject methods fill capture activities, capture experiences and JSON results. An
 * image storage, a parameter store and an id generator are shared by every screen, while
 * controllers, overlays and detectors are new on each call. Every CaptureController made here is
 * given the same bus.
 */
package com.cyvaren.mobile.sdk._internal.dagger;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.CheckCaptureExperience;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.CheckCaptureExperience_MembersInjector;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperience;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperience_MembersInjector;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.FixedAspectRatioCaptureExperience;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.FixedAspectRatioCaptureExperience_MembersInjector;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.IDocumentBaseOverlayView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.PassportCaptureExperience;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.PassportCaptureExperience_MembersInjector;
import com.cyvaren.mobile.sdk._internal.BitmapCache;
import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.capture.CaptureController;
import com.cyvaren.mobile.sdk._internal.impl.ImageSettingsStore;
import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewImpl;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.bitmapcache.MemoryBitmapCache;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.capture.passport.KtaJsonPassport_MembersInjector;
import com.cyvaren.mobile.sdk.capture.passport.KtaJsonPassport;
import com.cyvaren.mobile.sdk.capture.bill.RttiJsonBill_MembersInjector;
import com.cyvaren.mobile.sdk.capture.bill.RttiJsonBill;
import com.cyvaren.mobile.sdk.capture.bill.KtaJsonBill_MembersInjector;
import com.cyvaren.mobile.sdk.capture.bill.KtaJsonBill;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk.capture.ImageReviewActivity;
import com.cyvaren.mobile.sdk.capture.ProcessActivity;
import com.cyvaren.mobile.sdk.imageprocessing.ProcessorConfig;
import com.cyvaren.mobile.sdk._internal.view.ReviewImageMenu;
import com.cyvaren.mobile.sdk.capture.bill.BillCaptureActivity;
import com.cyvaren.mobile.sdk.capture.bill.BillCaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureModule;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureModule_GetICheckDetectorFactory;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureActivity;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureModule;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureModule_GetUriKtaFactory;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureModule_GetUriRttiFactory;
import com.cyvaren.mobile.sdk.capture.id.IdExtractActivity;
import com.cyvaren.mobile.sdk.capture.id.IdExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.id.IdExtractor;
import com.cyvaren.mobile.sdk.capture.id.RttiIdExtractor;
import com.cyvaren.mobile.sdk._internal.impl.ImageByteConverter;
import com.cyvaren.mobile.sdk._internal.impl.ImageLoader;
import com.cyvaren.mobile.sdk._internal.impl.detection.FixedAspectRatioDetector;
import com.cyvaren.mobile.sdk.detection.FixedAspectRatioAdapter;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureActivity;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureActivity_MembersInjector;
import com.cyvaren.kmc.ken.engines.CheckDetector;
import com.cyvaren.kmc.ken.engines.PassportDetector;
import com.cyvaren.mobile.sdk.detection.CheckDetectorAdapter;
import com.cyvaren.mobile.sdk.detection.PassportDetectorAdapter;
import com.cyvaren.mobile.sdk.detection.DocumentDetectorAdapter;
import com.cyvaren.mobile.sdk.permission.PermissionChecker;

import dagger.internal.InstanceFactory;

import java.util.UUID;

import com.cyvaren.kmc.ken.engines.GpuDocumentDetector;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.INFCTagReader;
import com.cyvaren.kmc.ken.engines.IsgDocumentDetector_Factory;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.NFCTagReader;
import com.cyvaren.kmc.ken.engines.NFCTagReader_MembersInjector;
import com.cyvaren.android.abc.quickextractor.MrzExtractor;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import com.cyvaren.mobile.sdk._internal.impl.ExceptionSafeBus;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.DataFieldFinder;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ExtractionModule;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.FieldFinderFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.BufferedQuickMrzExtractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.MrzExtractorFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.QuickMrzExtractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.QuickMrzExtractor_Factory;
import com.cyvaren.mobile.sdk.nfc.AdapterProvider;
import com.cyvaren.mobile.sdk.nfc.AntennaProvider;
import com.cyvaren.mobile.sdk.nfc.ApduCommandSenderFactory;
import com.cyvaren.mobile.sdk.nfc.ApduResponseReaderFactory;
import com.cyvaren.mobile.sdk.nfc.BacAuthenticatorFactory;
import com.cyvaren.mobile.sdk.nfc.BerTlvCodecFactory;
import com.cyvaren.mobile.sdk.nfc.ConverterProvider;
import com.cyvaren.mobile.sdk.nfc.DefaultBlockCipherFactory;
import com.cyvaren.mobile.sdk.nfc.EngineProvider;
import com.cyvaren.mobile.sdk.nfc.IsoDepTransportFactory;
import com.cyvaren.mobile.sdk.nfc.NfcTagReaderFactory;
import com.cyvaren.mobile.sdk.nfc.ReaderModule;
import com.cyvaren.mobile.sdk.nfc.ScannerProvider;
import com.cyvaren.mobile.sdk.nfc.SessionFactory;
import com.cyvaren.mobile.sdk.nfc.SessionProvider;
import com.cyvaren.mobile.sdk.nfc.TagReaderProvider;
import com.cyvaren.mobile.sdk.nfc.TransportProvider;
import com.cyvaren.mobile.sdk.nfcapi.Authenticator;
import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;
import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;
import com.cyvaren.mobile.sdk.nfcapi.FileReader;
import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;
import com.cyvaren.mobile.sdk.providers.ServiceModule;
import com.cyvaren.mobile.sdk.tracking.NativeDocumentTracker;
import com.cyvaren.mobile.sdk.tracking.TrackerSource;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The SDK's object graph, written by hand in the place of the generated Dagger component: one per
 * process, created from the application context, wiring the generated factories and modules.
 * Channel-scoped bindings (the bus, the NFC transport, authenticator and secure channel) are
 * created once per Injector.
 */
public final class Injector {
    /**
     * Set once, under the class lock in getInjector, and never cleared. The context of that first
     * call is the one kept for the process.
     */
    private static Injector instance;

    /**
     * Wraps the context that getContext hands out and that the capture experiences' overlays and
     * detectors are built on.
     */
    private final ServiceModule serviceModule;
    /**
     * Memoised by DoubleCheck, so every getIBus call, and so every CaptureController built here,
     * gets the same ExceptionSafeBus.
     */
    private final Provider<IBus> busProvider;
    /**
     * Not wrapped in DoubleCheck here, so whether get reuses an object is up to the
     * ConverterProvider factory. It feeds the cipher, the session and the response reader.
     */
    private final Provider<CardHelper> cardHelperProvider;
    /**
     * Read only by injectMembers(NFCTagReader).
     */
    private final Provider<INFCTagReader> tagReaderProvider;
    private final Provider<QuickMrzExtractor> quickMrzExtractorProvider;

    private Injector(Context context) {
        this.serviceModule = new ServiceModule(context);
        // DoubleCheck builds the bus lazily on the first get, under a lock, and returns that same
        // instance on every later call.
        this.busProvider = DoubleCheck.provider(new Provider<IBus>() {
            @Override
            public IBus get() {
                return new ExceptionSafeBus();
            }
        });

        // The constructor must build the providers in this order, because each one is created from
        // the providers it depends on. The cipher takes the card helper; the antenna takes the
        // secure channel and transport; the authenticator takes the antenna and cipher; the file
        // reader takes the antenna and card helper; the tag reader takes all of these.
        ReaderModule readerModule = new ReaderModule();
        cardHelperProvider = typed(ConverterProvider.create(readerModule, typed(BerTlvCodecFactory.getInstance())));
        // The cipher provider is not memoised, so the session and the authenticator each ask it on
        // their own.
        Provider<BlockCipher> cipher = typed(EngineProvider.create(readerModule,
                DefaultBlockCipherFactory.create(cardHelperProvider)));
        // The transport, secure channel and authenticator are wrapped in DoubleCheck, so each
        // exists once per Injector. The antenna, the authenticator and every tag reader injected
        // from this Injector share them.
        Provider<AuthenticatorState> transport = DoubleCheck.provider(
                typed(TransportProvider.create(readerModule, typed(IsoDepTransportFactory.getInstance()))));
        Provider<SecureChannel> secureChannel = DoubleCheck.provider(
                typed(SessionProvider.create(readerModule, typed(SessionFactory.create(cipher, cardHelperProvider)))));
        // The antenna's command sender is built over the shared secure channel and transport, so
        // commands from any reader go through the same session and connection.
        Provider<Antenna> antenna = typed(AntennaProvider.create(readerModule,
                ApduCommandSenderFactory.create(secureChannel, transport)));
        Provider<Authenticator> authenticator = DoubleCheck.provider(
                typed(AdapterProvider.create(readerModule, BacAuthenticatorFactory.create(antenna, cipher))));
        Provider<FileReader> fileReader = typed(ScannerProvider.create(readerModule,
                ApduResponseReaderFactory.create(antenna, cardHelperProvider)));
        tagReaderProvider = typed(TagReaderProvider.create(readerModule,
                typed(NfcTagReaderFactory.create(transport, antenna, authenticator, secureChannel, fileReader))));

        ExtractionModule extractionModule = new ExtractionModule();
        // The anonymous provider makes a new DataFieldFinder each time the field-finder factory
        // asks for one.
        Provider<FieldFinder> fieldFinder = typed(FieldFinderFactory.create(extractionModule, new Provider<DataFieldFinder>() {
            @Override
            public DataFieldFinder get() {
                return new DataFieldFinder();
            }
        }));
        // Each get on this provider builds an extractor through its factory, which takes the field
        // finder and a fresh MrzExtractor from the anonymous provider.
        quickMrzExtractorProvider = typed(QuickMrzExtractor_Factory.create(fieldFinder, new Provider<MrzExtractor>() {
            @Override
            public MrzExtractor get() {
                return new MrzExtractor();
            }
        }));
    }

    /**
     * The cast is unchecked and generics are erased, so it never fails here. A provider of the
     * wrong type would only throw ClassCastException later, where its value is used as T.
     */
    @SuppressWarnings("unchecked")
    private static <T> Provider<T> typed(Provider<?> provider) {
        return (Provider<T>) provider;
    }

    /**
     * synchronized so that two threads making their first call cannot build two Injectors. The
     * context argument of later calls is ignored.
     */
    public static synchronized Injector getInjector(Context context) {
        if (instance == null) {
            instance = new Injector(context);
        }
        return instance;
    }

    public Context getContext() {
        return serviceModule.getContext();
    }

    /**
     * Always the same bus, because busProvider is memoised.
     */
    public IBus getIBus() {
        return busProvider.get();
    }

    public CardHelper getCardHelper() {
        return cardHelperProvider.get();
    }

    /** The tracker-based document detector; each call makes a new one with its own tracker. */
    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> getIsgDocumentDetector() {
        // Both the factory and its tracker provider are new on each call, so no tracker is shared
        // between detectors.
        return IsgDocumentDetector_Factory.create(new Provider<TrackerSource>() {
            @Override
            public TrackerSource get() {
                return new NativeDocumentTracker();
            }
        }).get();
    }

    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> getGpuDocumentDetector() {
        // Nothing is cached, so each call gets a new GpuDocumentDetector.
        return new GpuDocumentDetector();
    }

    /** A new MRZ extractor, with its own native engine. */
    public QuickMrzExtractor getQuickMrzExtractor() {
        return quickMrzExtractorProvider.get();
    }

    /** A new MRZ extractor that takes preview frames one at a time. */
    public BufferedQuickMrzExtractor getBufferedQuickMrzExtractor() {
        // The factory is given the provider rather than an extractor, and createExtractor is
        // called on a fresh factory each time.
        return MrzExtractorFactory.create(quickMrzExtractorProvider).createExtractor();
    }

    public void injectMembers(NFCTagReader reader) {
        // A new members injector is made on each call over the same tagReaderProvider. Readers
        // injected from one Injector therefore share its scoped transport, secure channel and
        // authenticator.
        NFCTagReader_MembersInjector.create(tagReaderProvider).injectMembers(reader);
    }

    // Capture screens: one image storage, parameter store and id generator per Injector, so a
    // later screen reads back what an earlier one stored; views and detectors are per screen.
    private final ImageParamsStore imageParamsStore = new ImageSettingsStore();
    /**
     * Holds no state. Each nextId is a new random UUID in its 36-character hyphenated text form,
     * so keys from different screens do not clash in practice.
     */
    private final StringIdGenerator imageIdGenerator = new StringIdGenerator() {
        @Override
        public String nextId() {
            return UUID.randomUUID().toString();
        }
    };
    /**
     * Created lazily by getImageStorage and kept for the life of the Injector.
     */
    private IImageStorage imageStorage;

    /**
     * synchronized so that concurrent first callers get one storage. Because every caller gets
     * this same object, a bitmap set by a capture screen can be read back by the review and
     * process screens under its key.
     */
    public synchronized IImageStorage getImageStorage() {
        if (imageStorage == null) {
            final BitmapCache cache = new MemoryBitmapCache();
            imageStorage = new IImageStorage() {
                @Override
                public void setImage(Bitmap image, String key) {
                    // Any earlier bitmap under the key is removed before the new one is put, so
                    // the key ends up holding only the latest image.
                    cache.remove(key);
                    cache.put(key, image);
                }

                @Override
                public Bitmap getImage(String key) {
                    return cache.getBitmap(key);
                }
            };
        }
        return imageStorage;
    }

    /**
     * The arguments must stay in the order that the members injector's create method declares.
     * InstanceFactory wraps ready-made objects, so the permission checker, controller, buttons
     * bar, detector and overlay are all built now, new for this activity.
     */
    public void inject(BillCaptureActivity activity) {
        BillCaptureActivity_MembersInjector.create(
                InstanceFactory.create(new PermissionChecker(activity)),
                InstanceFactory.create(getImageStorage()),
                InstanceFactory.create(imageParamsStore),
                InstanceFactory.create(new CaptureController(getIBus())),
                InstanceFactory.create(new ButtonsBarView(activity)),
                InstanceFactory.create(imageIdGenerator),
                InstanceFactory.create(new DocumentDetectorAdapter(new DocumentDetector(activity))),
                InstanceFactory.<IOverlayView>create(new OverlayViewImpl(activity))).injectMembers(activity);
    }

    public void inject(CheckCaptureActivity activity) {
        // The check detector is the module's proxy result over a new CheckDetector, wrapped in an
        // adapter; it is built as the other capture screens' detectors are.
        CheckCaptureActivity_MembersInjector.create(
                InstanceFactory.create(new PermissionChecker(activity)),
                InstanceFactory.create(getImageStorage()),
                InstanceFactory.create(imageParamsStore),
                InstanceFactory.create(new CaptureController(getIBus())),
                InstanceFactory.create(new ButtonsBarView(activity)),
                InstanceFactory.create(imageIdGenerator),
                InstanceFactory.create(new CheckDetectorAdapter(CheckCaptureModule_GetICheckDetectorFactory
                        .proxyGetICheckDetector(new CheckCaptureModule(), new CheckDetector()))),
                InstanceFactory.<IOverlayView>create(new OverlayViewImpl(activity))).injectMembers(activity);
    }

    public void inject(PassportCaptureActivity activity) {
        // Same wiring as the bill screen, with a passport detector adapter in place of the
        // document detector.
        PassportCaptureActivity_MembersInjector.create(
                InstanceFactory.create(new PermissionChecker(activity)),
                InstanceFactory.create(getImageStorage()),
                InstanceFactory.create(imageParamsStore),
                InstanceFactory.create(new CaptureController(getIBus())),
                InstanceFactory.create(new ButtonsBarView(activity)),
                InstanceFactory.create(imageIdGenerator),
                InstanceFactory.create(new PassportDetectorAdapter(new PassportDetector())),
                InstanceFactory.<IOverlayView>create(new OverlayViewImpl(activity))).injectMembers(activity);
    }

    public void inject(IdCaptureActivity activity) {
        // The detector gets a new NativeDocumentTracker of its own, so no tracker state passes
        // between screens.
        IdCaptureActivity_MembersInjector.create(
                InstanceFactory.create(new PermissionChecker(activity)),
                InstanceFactory.create(getImageStorage()),
                InstanceFactory.create(imageParamsStore),
                InstanceFactory.create(new CaptureController(getIBus())),
                InstanceFactory.create(new ButtonsBarView(activity)),
                InstanceFactory.create(imageIdGenerator),
                InstanceFactory.create(new FixedAspectRatioAdapter(new FixedAspectRatioDetector(new NativeDocumentTracker()))),
                InstanceFactory.<IOverlayView>create(new OverlayViewImpl(activity))).injectMembers(activity);
    }

    /**
     * The ID extractor with the servers the project has: the RTTI server and the three servers'
     * error readers (no KTA or on-device ID server, and no reader of an extracted ID, are in it).
     */
    public void inject(IdExtractActivity activity) {
        // A new module and extractor are made per activity. The extractor's fields are assigned
        // directly, so it is complete before it is passed in.
        IdCaptureModule module = new IdCaptureModule();
        IdExtractor extractor = new IdExtractor();
        extractor.rttiExtractionServer = new RttiIdExtractor(new ImageByteConverter(new ImageLoader()));
        extractor.rttiServerUrl = IdCaptureModule_GetUriRttiFactory.proxyGetUriRtti(module);
        extractor.ktaServerUrl = IdCaptureModule_GetUriKtaFactory.proxyGetUriKta(module);
        extractor.rttiExceptionDeserializer = new IdCaptureModule.RttiExceptionResponseDeserializer();
        extractor.ktaExceptionDeserializer = new IdCaptureModule.KtaExceptionResponseDeserializer();
        extractor.onDeviceExceptionDeserializer = new IdCaptureModule.OnDeviceExceptionResponseDeserializer();
        // This members injector takes only four values: storage, buttons bar, parameter store and
        // extractor. No permission checker, controller or detector is given to it.
        IdExtractActivity_MembersInjector.create(
                InstanceFactory.create(getImageStorage()),
                InstanceFactory.create(new ButtonsBarView(activity)),
                InstanceFactory.create(imageParamsStore),
                InstanceFactory.create(extractor)).injectMembers(activity);
    }

    /**
     * The fields are assigned directly rather than through a members injector. The review screen
     * gets the shared storage, so it sees the images the capture screens stored.
     */
    public void inject(ImageReviewActivity activity) {
        activity.reviewMenu = new ReviewImageMenu(activity);
        activity.imageStorage = getImageStorage();
    }

    /**
     * The shared storage, parameter store and UUID generator are handed in, so keys this screen
     * makes come from the same generator as the capture screens' keys.
     */
    public void inject(ProcessActivity activity) {
        activity.imageProcessor = new ProcessorConfig();
        activity.imageStorage = getImageStorage();
        activity.keyGenerator = imageIdGenerator;
        activity.captureMenu = new ButtonsBarView(activity);
        activity.imageMetadata = imageParamsStore;
    }

    // Capture experiences: each gets its own controller, overlay and detector.
    public void inject(CheckCaptureExperience experience) {
        // The overlay is built on the Injector's stored context rather than on an activity,
        // because the experience is not an activity.
        CheckCaptureExperience_MembersInjector.create(
                InstanceFactory.create(new CaptureController(getIBus())),
                InstanceFactory.<IDocumentBaseOverlayView>create(new OverlayViewImpl(getContext())),
                InstanceFactory.create(new CheckDetectorAdapter(CheckCaptureModule_GetICheckDetectorFactory
                        .proxyGetICheckDetector(new CheckCaptureModule(), new CheckDetector())))).injectMembers(experience);
    }

    /**
     * The detector is made last, when its provider is read: without a licence it refuses, and the
     * controller and overlay injected before it stay set.
     */
    public void inject(DocumentCaptureExperience experience) {
        // Kept final so the anonymous provider below can build the detector on it whenever get is
        // called.
        final Context context = getContext();
        // A Provider is passed instead of InstanceFactory, so no DocumentDetector exists when
        // create runs; it is built only when the members injector reads the provider.
        DocumentCaptureExperience_MembersInjector.create(
                InstanceFactory.create(new CaptureController(getIBus())),
                InstanceFactory.<IDocumentBaseOverlayView>create(new OverlayViewImpl(context)),
                new Provider<DocumentDetectorAdapter>() {
                    @Override
                    public DocumentDetectorAdapter get() {
                        // Each get builds a new detector and adapter.
                        return new DocumentDetectorAdapter(new DocumentDetector(context));
                    }
                }).injectMembers(experience);
    }

    public void inject(PassportCaptureExperience experience) {
        // Same as the check experience, with a new PassportDetector in an adapter.
        PassportCaptureExperience_MembersInjector.create(
                InstanceFactory.create(new CaptureController(getIBus())),
                InstanceFactory.<IDocumentBaseOverlayView>create(new OverlayViewImpl(getContext())),
                InstanceFactory.create(new PassportDetectorAdapter(new PassportDetector()))).injectMembers(experience);
    }

    public void inject(FixedAspectRatioCaptureExperience experience) {
        // The fixed-aspect-ratio detector gets a new NativeDocumentTracker of its own.
        FixedAspectRatioCaptureExperience_MembersInjector.create(
                InstanceFactory.create(new CaptureController(getIBus())),
                InstanceFactory.<IDocumentBaseOverlayView>create(new OverlayViewImpl(getContext())),
                InstanceFactory.create(new FixedAspectRatioAdapter(new FixedAspectRatioDetector(new NativeDocumentTracker()))))
                .injectMembers(experience);
    }

    // Extraction results read from server JSON: each gets a JSON helper of its server's kind.
    public void injectMembers(RttiJsonBill bill) {
        // Each call gets a new RTTI-kind helper, so the state left by one bill's init is not seen
        // by another bill.
        RttiJsonBill_MembersInjector.create(InstanceFactory.<IJsonExactionHelper>create(new RttiJsonExactionHelper()))
                .injectMembers(bill);
    }

    public void injectMembers(KtaJsonBill bill) {
        // Same as the RTTI bill, but with the KTA-kind helper.
        KtaJsonBill_MembersInjector.create(InstanceFactory.<IJsonExactionHelper>create(new KtaJsonExactionHelper()))
                .injectMembers(bill);
    }

    public void injectMembers(KtaJsonPassport passport) {
        // Passports are read only with the KTA-kind helper, and each call gets a new one.
        KtaJsonPassport_MembersInjector.create(InstanceFactory.<IJsonExactionHelper>create(new KtaJsonExactionHelper()))
                .injectMembers(passport);
    }
}
