/*
 * Pipeline step that, for US-region requests with result fields, finds two fields by fixed names
 * and replaces the first with a copy that carries the second's value and confidence.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import com.cyvaren.mobile.sdk.capture.model.Field;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;
import com.cyvaren.mobile.sdk.request.ExtractionRequest;
import app.strings.NativeBridge;

import java.util.List;

public class UsFieldSwapStep extends ExtractionStep {
  private final FieldFinder fieldFinder;

  public UsFieldSwapStep(FieldFinder fieldFinder) {
    this.fieldFinder = fieldFinder;
  }

  @Override
  public void process(ExtractionRequest request) {
    List<DataField> fields = request.getResultFields();
    if (fields == null) {
      return;
    }

    if (!request.isRegion(IdRegion.US)) {
      return;
    }

    Field targetField = fieldFinder.find(NativeBridge.getString(18793), fields);
    DataField sourceField = fieldFinder.find(NativeBridge.getString(18794), fields);
    // If either field is absent, the list is left unchanged.
    if (sourceField == null || targetField == null) {
      return;
    }

    // Replace the target field's value with the source field's value and confidence
    fields.remove(targetField);
    // The replacement is appended at the end of the list, so the target's position changes; the
    // source field itself stays in the list.
    fields.add(new DataField(targetField.getName(), sourceField.getObject(), sourceField.getConfidence(),
        targetField.getLocation()));
  }
}
