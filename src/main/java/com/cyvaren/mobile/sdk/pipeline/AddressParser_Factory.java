/*
 * Dagger factory that wraps the AddressParser from the injected provider in a new ConfigData on
 * each get or createParser call; the static create method only stores that provider.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.AddressParser;

public final class AddressParser_Factory implements dagger.internal.Factory {
  private final javax.inject.Provider<AddressParser> parserProvider;

  public AddressParser_Factory(javax.inject.Provider<AddressParser> parserProvider) {
    this.parserProvider = parserProvider;
  }

  @Override
  public Object get() {
    return createParser();
  }

  public ConfigData createParser() {
    return new ConfigData(parserProvider.get());
  }

  public static AddressParser_Factory create(javax.inject.Provider<AddressParser> parserProvider) {
    return new AddressParser_Factory(parserProvider);
  }
}
