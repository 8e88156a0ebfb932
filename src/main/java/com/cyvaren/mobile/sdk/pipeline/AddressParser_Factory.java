package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.AddressParser;

/**
 * get() returns a new ConfigData built around the AddressParser the provider supplies at that
 * moment.
 */
public final class AddressParser_Factory implements g.c.b {
  private final i.a.a<AddressParser> parserProvider;

  public AddressParser_Factory(i.a.a<AddressParser> parserProvider) {
    this.parserProvider = parserProvider;
  }

  @Override
  public Object get() {
    return createParser();
  }

  public ConfigData createParser() {
    return new ConfigData(parserProvider.get());
  }

  public static AddressParser_Factory create(i.a.a<AddressParser> parserProvider) {
    return new AddressParser_Factory(parserProvider);
  }
}
