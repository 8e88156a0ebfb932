/*
 * Holds a list of DataField parsed from a JSON array by init and answers name lookups against it.
 * init must run before getString, since getString iterates the list that init sets.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk.capture.model.Field;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class JsonDataFieldHelper implements IJsonExactionHelper {
   private List<DataField> dataFields;

   @Override
   public Field<String> getString(String name) {
      // Linear scan that returns the first field whose name equals the requested one, or null when
      // none does; a later field with the same name is never returned.
      Iterator<DataField> iterator = this.dataFields.iterator();

      Field field;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         field = iterator.next();
      } while(!field.getName().equals(name));

      return field;
   }

   @Override
   public void init(String json) {
      Type listType = (new com.google.gson.reflect.TypeToken<List<DataField>>() {
      }).getType();
      this.dataFields = (List)(new com.google.gson.Gson()).fromJson(json, listType);
   }
}
