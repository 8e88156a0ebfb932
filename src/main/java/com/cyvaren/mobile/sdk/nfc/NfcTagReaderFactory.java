package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.emrtd.Antenna;
import com.cyvaren.mobile.sdk.emrtd.AuthenticatorState;
import com.cyvaren.mobile.sdk.emrtd.FileReader;
import com.cyvaren.mobile.sdk.emrtd.SecureChannel;
import com.cyvaren.mobile.sdk.emrtd.SessionKeyNegotiator;

public final class NfcTagReaderFactory implements g.c.b {
  private final i.a.a<AuthenticatorState> sessionProvider;

  private final i.a.a<Antenna> transceiverProvider;

  private final i.a.a<SessionKeyNegotiator> authenticatorProvider;

  private final i.a.a<SecureChannel> sessionStateProvider;

  private final i.a.a<FileReader> responseProvider;

  public NfcTagReaderFactory(
      i.a.a<AuthenticatorState> sessionProvider,
      i.a.a<Antenna> transceiverProvider,
      i.a.a<SessionKeyNegotiator> authenticatorProvider,
      i.a.a<SecureChannel> sessionStateProvider,
      i.a.a<FileReader> responseProvider) {
    this.sessionProvider = sessionProvider;
    this.transceiverProvider = transceiverProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.sessionStateProvider = sessionStateProvider;
    this.responseProvider = responseProvider;
  }

  @Override
  public Object get() {
    return newReader();
  }

  public static NfcTagReaderFactory create(
      i.a.a<AuthenticatorState> sessionProvider,
      i.a.a<Antenna> transceiverProvider,
      i.a.a<SessionKeyNegotiator> authenticatorProvider,
      i.a.a<SecureChannel> sessionStateProvider,
      i.a.a<FileReader> responseProvider) {
    return new NfcTagReaderFactory(
        sessionProvider, transceiverProvider, authenticatorProvider, sessionStateProvider, responseProvider);
  }

  public static NfcTagReader createReader() {
    return new NfcTagReader();
  }

  public NfcTagReader newReader() {
    NfcTagReader instance = new NfcTagReader();
    ReaderMembersInjector.injectSessionField(instance, sessionProvider.get());
    ReaderMembersInjector.injectTransceiverField(instance, transceiverProvider.get());
    ReaderMembersInjector.injectAuthenticatorField(instance, authenticatorProvider.get());
    ReaderMembersInjector.injectSessionStateField(instance, sessionStateProvider.get());
    ReaderMembersInjector.injectResponseField(instance, responseProvider.get());
    return instance;
  }
}
