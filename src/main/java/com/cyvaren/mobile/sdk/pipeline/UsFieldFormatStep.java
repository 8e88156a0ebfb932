/*
 * Pipeline step that acts only on requests in the US region. It hands the request's fields and a
 * fixed key to FieldFilter.filter, along with a callback that reformats whatever field values the
 * filter gives it.
 */
package com.cyvaren.mobile.sdk.pipeline;

import android.text.TextUtils;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;
import com.cyvaren.mobile.sdk.fields.FieldFilter;
import com.cyvaren.mobile.sdk.format.FieldFormatter;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;
import app.strings.NativeBridge;

public class UsFieldFormatStep extends ExtractionStep {

  private final FieldFilter fieldProcessor;

  private final FieldFormatter valueFormatter;

  public UsFieldFormatStep(FieldFilter fieldProcessor, FieldFormatter valueFormatter) {
    this.fieldProcessor = fieldProcessor;
    this.valueFormatter = valueFormatter;
  }

  @Override
  public void process(ExtractionRequest request) {
    if (!request.isRegion(IdRegion.US)) {
      return;
    }

    fieldProcessor.filter(request.getFields(), NativeBridge.getString(18804), new FieldFilter.FieldFilterCallback() {

      @Override
      public DataField apply(DataField field) {
        // Null fields and fields with empty values are returned as they are; otherwise a new field
        // carries the formatted value with the original name, confidence and location.
        if (field == null || TextUtils.isEmpty(field.getObject())) {
          return field;
        }

        return new DataField(field.getName(), valueFormatter.format(field.getObject()),
          field.getConfidence(), field.getLocation());
      }
    });
  }
}
