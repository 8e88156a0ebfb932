/*
 * Maps each nfcapi interface, plus INFCTagReader, to one concrete class in this package: every
 * provide method returns the object it is given, typed as the interface. It creates nothing and
 * keeps no state, so the lifetime and sharing of the returned objects depend on whoever supplies
 * the arguments; the factory classes here call it and wrap each result in checkNotNull.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.kmc.ken.engines.INFCTagReader;
import com.cyvaren.mobile.sdk.nfcapi.Authenticator;
import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;
import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;
import com.cyvaren.mobile.sdk.nfcapi.FileReader;
import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;

public class ReaderModule {
    public CardHelper provideConverter(BerTlvCodec berTlvConverter) {
        return berTlvConverter;
    }

    public AuthenticatorState provideTransport(IsoDepTransport isoDepTransport) {
        return isoDepTransport;
    }

    public Authenticator provideAdapter(BacAuthenticator authenticator) {
        return authenticator;
    }

    public BlockCipher provideEngine(DefaultBlockCipher tripleDesCipher) {
        return tripleDesCipher;
    }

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
