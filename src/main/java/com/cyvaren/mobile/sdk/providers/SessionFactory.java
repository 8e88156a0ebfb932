/*
 * Produces a Session for Dagger by passing a BitmapDecoder from the provider to
 * ServiceModule.provideSession and checking that the module returned non-null.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.Session;
import com.cyvaren.mobile.sdk._internal.impl.BitmapDecoder;

public final class SessionFactory implements dagger.internal.Factory<Session> {
  private final ServiceModule module;

  private final javax.inject.Provider<BitmapDecoder> provider;

  public SessionFactory(ServiceModule module, javax.inject.Provider<BitmapDecoder> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Variant for a decoder the caller supplies; a null Session from the module raises
   * NullPointerException, with the second argument as its message, instead of being returned.
   */
  public static Session provideSession(ServiceModule module, BitmapDecoder bitmapDecoder) {
    return dagger.internal.Preconditions.checkNotNull(module.provideSession(bitmapDecoder), pssssqh.n_2.a(8658));
  }

  public static SessionFactory create(ServiceModule module, javax.inject.Provider<BitmapDecoder> provider) {
    return new SessionFactory(module, provider);
  }

  @Override
  public Session get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideSession(provider.get()), pssssqh.n_2.a(8659));
  }
}
