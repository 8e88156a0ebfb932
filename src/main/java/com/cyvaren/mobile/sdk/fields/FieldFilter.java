package com.cyvaren.mobile.sdk.fields;

import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

import javax.inject.Inject;

/**
 * Replaces, in place, every field of a list that has the given name by what the callback makes of
 * it; a null from the callback removes the field.
 */
public class FieldFilter {

  public interface FieldFilterCallback {
    DataField apply(DataField field);
  }

  @Inject
  public FieldFilter() {
  }

  public void filter(List<DataField> fields, String name, FieldFilterCallback callback) {
    if (fields == null) {
      return;
    }
    for (int i = fields.size() - 1; i >= 0; i--) {
      DataField field = fields.get(i);
      if (field != null && name.equals(field.getName())) {
        DataField replacement = callback.apply(field);
        if (replacement == null) {
          fields.remove(i);
        } else {
          fields.set(i, replacement);
        }
      }
    }
  }
}
