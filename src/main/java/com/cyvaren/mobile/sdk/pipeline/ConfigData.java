package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.AddressParser;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;

import java.util.List;

/**
 * Address parsing step: the request's fields are replaced by what the address parser makes of
 * them for the request's project and ID type.
 */
public class ConfigData extends ExtractionStep {

  private final AddressParser parser;

  public ConfigData(AddressParser parser) {
    this.parser = parser;
  }

  @Override
  public void process(ExtractionRequest request) {
    IdExtractionParameters params = request.getParameters();
    List<DataField> fields = request.getFields();
    List<DataField> merged = parser.mergeFields(params.getProjectName(), params.getIdType(), fields);
    if (merged != null && merged != fields) {
      fields.clear();
      fields.addAll(merged);
    }
  }
}
