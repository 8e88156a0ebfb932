/*
 * Builds NfcTagReader instances for dependency injection. It keeps one provider for each
 * collaborator the reader needs. Each get or newReader call creates a new reader, takes one
 * instance from each provider and passes it to ReaderMembersInjector for the matching field.
 * createReader returns a reader with no collaborators assigned.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;
import com.cyvaren.mobile.sdk.nfcapi.FileReader;
import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;
import com.cyvaren.mobile.sdk.nfcapi.Authenticator;

public final class NfcTagReaderFactory implements dagger.internal.Factory {
  /**
   * Each provider is asked once per newReader call, so whether readers share a collaborator
   * depends on how that provider scopes its instances.
   */
  private final javax.inject.Provider<AuthenticatorState> sessionProvider;

  private final javax.inject.Provider<Antenna> transceiverProvider;

  private final javax.inject.Provider<Authenticator> authenticatorProvider;

  private final javax.inject.Provider<SecureChannel> sessionStateProvider;

  private final javax.inject.Provider<FileReader> responseProvider;

  public NfcTagReaderFactory(
      javax.inject.Provider<AuthenticatorState> sessionProvider,
      javax.inject.Provider<Antenna> transceiverProvider,
      javax.inject.Provider<Authenticator> authenticatorProvider,
      javax.inject.Provider<SecureChannel> sessionStateProvider,
      javax.inject.Provider<FileReader> responseProvider) {
    this.sessionProvider = sessionProvider;
    this.transceiverProvider = transceiverProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.sessionStateProvider = sessionStateProvider;
    this.responseProvider = responseProvider;
  }

  @Override
  public Object get() {
    // Returns a freshly wired reader typed as Object, as the raw Factory interface requires.
    return newReader();
  }

  /**
   * Same as the constructor, argument for argument.
   */
  public static NfcTagReaderFactory create(
      javax.inject.Provider<AuthenticatorState> sessionProvider,
      javax.inject.Provider<Antenna> transceiverProvider,
      javax.inject.Provider<Authenticator> authenticatorProvider,
      javax.inject.Provider<SecureChannel> sessionStateProvider,
      javax.inject.Provider<FileReader> responseProvider) {
    return new NfcTagReaderFactory(
        sessionProvider, transceiverProvider, authenticatorProvider, sessionStateProvider, responseProvider);
  }

  public static NfcTagReader createReader() {
    return new NfcTagReader();
  }

  /**
   * Providers are called in a fixed order, session first and response last, with one get per
   * provider.
   */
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
