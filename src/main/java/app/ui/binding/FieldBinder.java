/*
 * Keeps one TextFieldBinder per bound EditText, keyed by view id or by EditText instance, and fans
 * each TextBindingHost call out to all of them in binding order. The bind overloads resolve the
 * view and label through the ContextHost, create the binder and store it, and getBinding looks one
 * up by id. The value-transfer and key-path calls each loop over the stored binders. The map is
 * created on the first bind, so every loop tolerates it being null; release releases each binder
 * and drops the map and the host.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import de.belbenia.smartphone.android.common.frontend.activity.ContextHost;

import app.validation.format.TextConverter;
import app.validation.rule.ValidationRule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FieldBinder<R> implements TextBindingHost<R> {
   private ContextHost activity;
   /**
    * A LinkedHashMap, so loops run in binding order; binding the same key again replaces the
    * binder but keeps its original position.
    */
   private Map<FieldBinder.FieldKey, TextFieldBinder<R, ?>> bindings;

   /**
    * For each binder whose default binding is enabled, adds a binding for keyPath and makes it
    * disabled with its hint hidden. Binders whose default binding is disabled are skipped, and a
    * null keyPath does nothing.
    */
   @Override
   public void selectKey(String keyPath) {
      if(this.bindings != null && keyPath != null) {
         Iterator iterator = this.bindings.values().iterator();

         while(iterator.hasNext()) {
            TextFieldBinder binder = (TextFieldBinder)iterator.next();
            if(binder.getDefaultBinding().isEnabled()) {
               BindingRule rule = binder.addBinding(keyPath, (String[])null, false);
               rule.setEnabled(false);
               rule.setHintVisible(Boolean.FALSE);
            }
         }

      }
   }

   @Override
   public void writeTo(R values) {
      if(this.bindings != null) {
         Iterator iterator = this.bindings.values().iterator();

         while(iterator.hasNext()) {
            TextFieldBinder binder = (TextFieldBinder)iterator.next();
            binder.writeValue(values);
         }

      }
   }

   @Override
   public void saveFrom(R values) {
      if(this.bindings != null) {
         Iterator iterator = this.bindings.values().iterator();

         while(iterator.hasNext()) {
            TextFieldBinder binder = (TextFieldBinder)iterator.next();
            binder.readValue(values);
         }

      }
   }

   @Override
   public void release() {
      if(this.bindings != null) {
         Iterator iterator = this.bindings.values().iterator();

         while(iterator.hasNext()) {
            TextFieldBinder binder = (TextFieldBinder)iterator.next();
            binder.release();
         }

         this.bindings = null;
      }

      this.activity = null;
   }

   public FieldBinder(ContextHost activity) {
      this.activity = activity;
   }

   /**
    * Every binder whose selectKey accepts keyPath refreshes against the activity's context. If any
    * binder accepted it and flag is false, saveFrom then calls readValue on every binder, not just
    * the switched ones.
    */
   @Override
   public void bindKey(String keyPath, R values, boolean flag) {
      boolean editText = false;
      if(this.bindings != null) {
         Iterator keyPaths = this.bindings.values().iterator();

         while(keyPaths.hasNext()) {
            TextFieldBinder binder = (TextFieldBinder)keyPaths.next();
            if(binder.selectKey(keyPath)) {
               binder.refreshKeys(this.activity.getContext());
               editText = true;
            }
         }
      }

      if(editText && !flag) {
         this.saveFrom(values);
      }

   }

   @Override
   public void setKeyPath(List<String> keyPaths) {
      if(this.bindings != null) {
         Iterator iterator = this.bindings.values().iterator();

         while(iterator.hasNext()) {
            TextFieldBinder binder = (TextFieldBinder)iterator.next();
            binder.loadValue(keyPaths);
         }

      }
   }

   /**
    * Each binder gets loadValue(null, false) and then writeValue before the next binder is
    * handled.
    */
   @Override
   public void loadFrom(R values) {
      if(this.bindings != null) {
         Iterator iterator = this.bindings.values().iterator();

         while(iterator.hasNext()) {
            TextFieldBinder binder = (TextFieldBinder)iterator.next();
            binder.loadValue((List)null, false);
            binder.writeValue(values);
         }

      }
   }

   public <T> TextFieldBinder<R, T> bind(int id, TextConverter<T> converter, ValidationRule<? super T> validator, int labelId) {
      // A labelId of 0 means no label; otherwise the label is that string resource. The EditText
      // is found by id in the activity.
      return this.createBinding(new FieldKey(id), (EditText)this.activity.findViewById(id), converter, validator, labelId == 0?null:this.activity.getString(labelId), (String[])null);
   }

   public <T> TextFieldBinder<R, T> bind(int id, TextConverter<T> converter, ValidationRule<? super T> validator, int labelId, String[] errors) {
      return this.createBinding(new FieldKey(id), (EditText)this.activity.findViewById(id), converter, validator, labelId == 0?null:this.activity.getString(labelId), errors);
   }

   public <T> TextFieldBinder<R, T> bind(EditText editText, TextConverter<T> converter, ValidationRule<? super T> validator, int labelId, String[] errors) {
      // Keyed by the EditText instance, so getBinding(int) cannot find binders created with these
      // overloads.
      return this.createBinding(new FieldKey(editText), editText, converter, validator, labelId == 0?null:this.activity.getString(labelId), errors);
   }

   public <T> TextFieldBinder<R, T> bind(EditText editText, TextConverter<T> converter, ValidationRule<? super T> validator, String label, String[] errors) {
      return this.createBinding(new FieldKey(editText), editText, converter, validator, label, errors);
   }

   /**
    * Binds the field to the single key of a map model, such as a form's values by element id.
    */
   public <T> TextFieldBinder<R, T> bind(EditText editText, TextConverter<T> converter, ValidationRule<? super T> validator, String label, String key) {
      return this.createBinding(new FieldKey(editText), editText, converter, validator, label, new String[]{key});
   }

   @Override
   public TextFieldBinder<R, ?> getBinding(int id) {
      return this.bindings == null?null:(TextFieldBinder)this.bindings.get(new FieldKey(id));
   }

   private <T> TextFieldBinder<R, T> createBinding(FieldBinder.FieldKey id, EditText editText, TextConverter<T> converter, ValidationRule<? super T> validator, String label, String[] errors) {
      // The errors array, when given, goes to the binder's setKeyPath; when it is null, setKeyPath
      // isn't called.
      TextFieldBinder binder = new TextFieldBinder(editText, converter, validator, label);
      if(errors != null) {
         binder.setKeyPath(errors);
      }

      if(this.bindings == null) {
         this.bindings = new LinkedHashMap();
      }

      this.bindings.put(id, binder);
      return binder;
   }

   /**
    * Identifies a binding either by view id or by view instance; a key of one kind never equals a
    * key of the other kind.
    */
   static class FieldKey {
      private View view;
      private int[] ids;

      public FieldKey(int id) {
         this.ids = new int[]{id};
      }

      public FieldKey(View view) {
         this.view = view;
      }

      @Override
      public boolean equals(Object obj) {
         boolean result = false;
         if(obj instanceof FieldBinder.FieldKey) {
            FieldBinder.FieldKey key = (FieldBinder.FieldKey)obj;
            if(this.ids == null && key.ids != null || this.ids != null && key.ids == null) {
               return false;
            }

            if(this.ids != null) {
               // Id keys are equal when both arrays hold the same ids in the same order.
               if(this.ids.length == key.ids.length) {
                  for(int i = 0; i < this.ids.length; ++i) {
                     if(this.ids[i] != key.ids[i]) {
                        return false;
                     }
                  }

                  return true;
               }
            } else {
               // View keys compare by identity, and a key whose view is null equals no key.
               if(this.view != null && this.view == key.view) {
                  return true;
               }

               return result;
            }
         }

         return false;
      }

      @Override
      public int hashCode() {
         // Id keys hash like Arrays.hashCode: start at 1 and fold each id as hash*31+id, so id 5
         // gives 31+5 = 36. View keys use the view's own hashCode, or 0 when there is no view.
         int result;
         if(this.ids != null) {
            int hash = 1;
            int length = this.ids.length;

            for(int i = 0; i < length; ++i) {
               int id = this.ids[i];
               hash = hash * 31 + id;
            }

            result = hash;
         } else {
            result = this.view != null?this.view.hashCode():0;
         }

         return result;
      }
   }
}
