/*
 * Sets NFCTagReader's public tagReader field from a provider. injectMembers takes one
 * INFCTagReader from the provider on each call and assigns it through inject_tagReader, which can
 * also be called with a value directly.
 */
package com.cyvaren.kmc.ken.engines;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NFCTagReader_MembersInjector implements MembersInjector<NFCTagReader> {
  private final Provider<INFCTagReader> tagReaderProvider;

  public NFCTagReader_MembersInjector(Provider<INFCTagReader> tagReaderProvider)  {
    this.tagReaderProvider = tagReaderProvider;
  }

  @Override
  public void injectMembers(NFCTagReader instance) {
    inject_tagReader(instance, tagReaderProvider.get());
  }

  public static MembersInjector<NFCTagReader> create(Provider<INFCTagReader> tagReaderProvider) {
    return new NFCTagReader_MembersInjector(tagReaderProvider);
  }

  public static void inject_tagReader(NFCTagReader instance, INFCTagReader value) {
    instance.tagReader = value;
  }
}
