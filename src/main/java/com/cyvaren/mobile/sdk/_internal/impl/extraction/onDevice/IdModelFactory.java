/*
 * Supplies Dagger with an AddressParser that ExtractionModule.provideAddressParser builds from an
 * XmlDataFieldReader. get() pulls a new reader from the provider each time and keeps nothing.
 * createIdModel does the same for a reader the caller holds.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.AddressParser;
import app.strings.NativeBridge;

public final class IdModelFactory
  implements dagger.internal.Factory
{
  private final javax.inject.Provider<XmlDataFieldReader> modelProvider;
  private final ExtractionModule module;
  
  public IdModelFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<XmlDataFieldReader> paramModelProvider)
  {
    this.module = paramExtractionModule;
    this.modelProvider = paramModelProvider;
  }
  
  public static IdModelFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<XmlDataFieldReader> paramModelProvider)
  {
    return new IdModelFactory(paramExtractionModule, paramModelProvider);
  }
  
  public static AddressParser createIdModel(ExtractionModule paramExtractionModule, XmlDataFieldReader paramXmlDataFieldReader)
  {
    AddressParser localAddressParser = paramExtractionModule.provideAddressParser(paramXmlDataFieldReader);
    // A null result from the module throws NullPointerException with the NativeBridge message.
    dagger.internal.Preconditions.checkNotNull(localAddressParser, NativeBridge.getString(14372));
    return localAddressParser;
  }
  
  /**
   * Untyped entry of the raw Factory interface, delegating to getIdModel.
   */
  @Override
  public Object get()
  {
    return getIdModel();
  }
  
  public AddressParser getIdModel()
  {
    AddressParser localAddressParser = this.module.provideAddressParser(this.modelProvider.get());
    // Same check as createIdModel, with a different string index.
    dagger.internal.Preconditions.checkNotNull(localAddressParser, NativeBridge.getString(14373));
    return localAddressParser;
  }
}
