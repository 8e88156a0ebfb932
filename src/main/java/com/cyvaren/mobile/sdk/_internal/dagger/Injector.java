package com.cyvaren.mobile.sdk._internal.dagger;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.GpuDocumentDetector;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.INFCTagReader;
import com.cyvaren.kmc.ken.engines.IsgDocumentDetector_Factory;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.NFCTagReader;
import com.cyvaren.kmc.ken.engines.NFCTagReader_MembersInjector;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.impl.ExceptionSafeBus;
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
import com.cyvaren.mobile.sdk.nfcapi.Adapter2;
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
    private static Injector instance;

    private final ServiceModule serviceModule;
    private final Provider<IBus> busProvider;
    private final Provider<CardHelper> cardHelperProvider;
    private final Provider<INFCTagReader> tagReaderProvider;

    private Injector(Context context) {
        this.serviceModule = new ServiceModule(context);
        this.busProvider = DoubleCheck.provider(new Provider<IBus>() {
            @Override
            public IBus get() {
                return new ExceptionSafeBus();
            }
        });

        ReaderModule readerModule = new ReaderModule();
        cardHelperProvider = typed(ConverterProvider.create(readerModule, typed(BerTlvCodecFactory.getInstance())));
        Provider<BlockCipher> cipher = typed(EngineProvider.create(readerModule,
                DefaultBlockCipherFactory.create(cardHelperProvider)));
        Provider<AuthenticatorState> transport = DoubleCheck.provider(
                typed(TransportProvider.create(readerModule, typed(IsoDepTransportFactory.getInstance()))));
        Provider<SecureChannel> secureChannel = DoubleCheck.provider(
                typed(SessionProvider.create(readerModule, typed(SessionFactory.create(cipher, cardHelperProvider)))));
        Provider<Antenna> antenna = typed(AntennaProvider.create(readerModule,
                ApduCommandSenderFactory.create(secureChannel, transport)));
        Provider<Adapter2> authenticator = DoubleCheck.provider(
                typed(AdapterProvider.create(readerModule, BacAuthenticatorFactory.create(antenna, cipher))));
        Provider<FileReader> fileReader = typed(ScannerProvider.create(readerModule,
                ApduResponseReaderFactory.create(antenna, cardHelperProvider)));
        tagReaderProvider = typed(TagReaderProvider.create(readerModule,
                typed(NfcTagReaderFactory.create(transport, antenna, authenticator, secureChannel, fileReader))));
    }

    @SuppressWarnings("unchecked")
    private static <T> Provider<T> typed(Provider<?> provider) {
        return (Provider<T>) provider;
    }

    public static synchronized Injector getInjector(Context context) {
        if (instance == null) {
            instance = new Injector(context);
        }
        return instance;
    }

    public Context getContext() {
        return serviceModule.getContext();
    }

    public IBus getIBus() {
        return busProvider.get();
    }

    public CardHelper getCardHelper() {
        return cardHelperProvider.get();
    }

    /** The tracker-based document detector; each call makes a new one with its own tracker. */
    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> getIsgDocumentDetector() {
        return IsgDocumentDetector_Factory.create(new Provider<TrackerSource>() {
            @Override
            public TrackerSource get() {
                return new NativeDocumentTracker();
            }
        }).get();
    }

    public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> getGpuDocumentDetector() {
        return new GpuDocumentDetector();
    }

    public void injectMembers(NFCTagReader reader) {
        NFCTagReader_MembersInjector.create(tagReaderProvider).injectMembers(reader);
    }
}
