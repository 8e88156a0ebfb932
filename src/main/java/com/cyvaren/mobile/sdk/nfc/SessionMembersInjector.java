/*
 * Fills the two dependency fields of an existing SecureMessenger by direct assignment.
 * injectMembers delegates to injectAll, which fetches a BlockCipher and a CardHelper from their
 * providers on each call and assigns them. The static injectEngine and injectReader are also
 * called by SessionFactory, so objects built there and objects injected here end up set the same
 * way.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SessionMembersInjector implements MembersInjector<SecureMessenger> {
  private final Provider<BlockCipher> engineProvider;
  private final Provider<CardHelper> readerProvider;

  public SessionMembersInjector(Provider<BlockCipher> engineProvider,
      Provider<CardHelper> readerProvider) {
    this.engineProvider = engineProvider;
    this.readerProvider = readerProvider;
  }

  public static MembersInjector<SecureMessenger> create(Provider<BlockCipher> engineProvider,
      Provider<CardHelper> readerProvider) {
    return new SessionMembersInjector(engineProvider, readerProvider);
  }

  /**
   * Calling this again replaces both fields with whatever the providers return at that time.
   */
  public void injectAll(SecureMessenger instance) {
    injectEngine(instance, engineProvider.get());
    injectReader(instance, readerProvider.get());
  }

  @Override
  public void injectMembers(SecureMessenger instance) {
    injectAll(instance);
  }

  public static void injectEngine(SecureMessenger instance, BlockCipher engine) {
    instance.blockCipher = engine;
  }

  /**
   * The CardHelper goes into the field named cryptoEngine and the BlockCipher into blockCipher.
   */
  public static void injectReader(SecureMessenger instance, CardHelper reader) {
    instance.cryptoEngine = reader;
  }
}
