/*
 * Builds SecureMessenger objects: createInjectedSession, reached through get(), constructs one and
 * sets its BlockCipher and CardHelper fields through SessionMembersInjector, engine first,
 * fetching each dependency from its provider on every call.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionFactory implements Factory {
  private final Provider<BlockCipher> engineProvider;
  private final Provider<CardHelper> readerProvider;

  public SessionFactory(Provider<BlockCipher> engineProvider, Provider<CardHelper> readerProvider) {
    this.engineProvider = engineProvider;
    this.readerProvider = readerProvider;
  }

  @Override
  public Object get() {
    return createInjectedSession();
  }

  public static SessionFactory create(Provider<BlockCipher> engineProvider, Provider<CardHelper> readerProvider) {
    return new SessionFactory(engineProvider, readerProvider);
  }

  /**
   * Returns a SecureMessenger with neither dependency field set by this method.
   */
  public static SecureMessenger createSession() {
    return new SecureMessenger();
  }

  public SecureMessenger createInjectedSession() {
    SecureMessenger instance = new SecureMessenger();
    // Uses the same static setters as SessionMembersInjector, so both construction paths fill the
    // fields identically.
    SessionMembersInjector.injectEngine(instance, engineProvider.get());
    SessionMembersInjector.injectReader(instance, readerProvider.get());
    return instance;
  }
}
