/*
 * Pipeline step that, when the host enables it, fills an empty field from a fallback field. The
 * fallback value is mapped through OnDeviceNameMap, and the result replaces the field through
 * host.setField.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.OnDeviceNameMap;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;

public class FieldValueStep extends ExtractionStep {

  private final FieldValueHost host;

  public FieldValueStep(FieldValueHost host) {
    this.host = host;
  }

  private void applyValue(ExtractionRequest current) {
    DataField field = host.getSourceField(current);
    // Returns without change when the source field is missing or already has text, when there is
    // no fallback field, or when the name map has no entry for the fallback value.
    if (field == null || !org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) field.getObject())) {
      return;
    }

    DataField countryField = host.getFallbackField(current);
    if (countryField == null) {
      return;
    }

    String shortCode = OnDeviceNameMap.getName(countryField.getObject());
    if (shortCode == null) {
      return;
    }

    // The new field keeps the source field's name but takes the fallback field's confidence and
    // location.
    DataField location = new DataField(field.getName(), shortCode, countryField.getConfidence(),
        countryField.getLocation());
    host.setField(current, location);
  }

  @Override
  public void process(ExtractionRequest current) {
    if (host.isEnabled(current)) {
      applyValue(current);
    }
  }

  public interface FieldValueHost {

    void setField(ExtractionRequest request, DataField field);

    boolean isEnabled(ExtractionRequest current);

    DataField getSourceField(ExtractionRequest current);

    DataField getFallbackField(ExtractionRequest current);
  }
}
