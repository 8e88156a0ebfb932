package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.kmc.ken.engines.INFCTagReader;
import com.cyvaren.mobile.sdk.contracts.AccessAdapter;
import com.cyvaren.mobile.sdk.contracts.Antenna;
import com.cyvaren.mobile.sdk.contracts.AuthenticatorState;
import com.cyvaren.mobile.sdk.contracts.BlockCipher;
import com.cyvaren.mobile.sdk.contracts.CardHelper;
import com.cyvaren.mobile.sdk.contracts.FileReader;
import com.cyvaren.mobile.sdk.contracts.SecureChannel;

/**
 * Dagger module that binds each contract interface to a concrete implementation. Every method
 * returns its argument unchanged, so the binding is by type only.
 */
public class ReaderModule {
    public CardHelper provideConverter(BerTlvCodec berTlvConverter) {
        return berTlvConverter;
    }

    public AuthenticatorState provideTransport(IsoDepTransport isoDepTransport) {
        return isoDepTransport;
    }

    public AccessAdapter provideAdapter(BacAuthenticator authenticator) {
        return authenticator;
    }

    public BlockCipher provideEngine(TripleDesCipher tripleDesCipher) {
        return tripleDesCipher;
    }

    /**
     * Returning the argument means the caller receives the same instance, not a copy.
     */
    public SecureChannel provideSession(SecureMessenger bacSession) {
        return bacSession;
    }

    public INFCTagReader provideTagReader(NfcTagReader nfcTagReader) {
        return nfcTagReader;
    }

    public FileReader provideScanner(ApduResponseReader apduScanner) {
        return apduScanner;
    }

    public Antenna provideAntenna(ApduCommandSender apduSender) {
        return apduSender;
    }
}
