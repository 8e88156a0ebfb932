/*
 * Holds the settings, text converter and validator for one EditText owned by a TextFieldBinder
 * host, and applies them to that field. The builder-style setters only record settings. apply
 * pushes them onto the host's EditText: input type, line mode, enabled state, input filter,
 * visibility, hint, IME options and listeners. setValue formats a value into the field, and
 * getValue parses and validates the text back, showing or collecting any error. copyWithValidator
 * clones the settings so that variants can share a host, and clear drops the references the rule
 * holds.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.log.FormatUtils;
import app.log.ValidationMessages;
import ui.actionbar.ActionBarTheme;
import app.ui.binding.filter.TextInputConfig;
import app.validation.format.DecimalConverter;
import app.validation.format.ParseResult;
import app.validation.format.TextConverter;
import app.validation.rule.DecimalRangeRule;
import app.validation.rule.NullCheckRule;
import app.validation.rule.ValidationRule;

import java.math.BigDecimal;
import java.util.List;

import app.strings.NativeBridge;

/**
 * T is the value type: the converter produces a T and the validator accepts T or a supertype.
 */
public class BindingRule<T> {
   /**
    * Every view call goes through host.getEditText(), so after clear sets this to null the rule
    * can no longer apply, set or read values.
    */
   private TextFieldBinder<?, T> host;
   private TextConverter<T> converter;
   private ValidationRule<? super T> validator;
   /**
    * Used only when textView is null; otherwise getLabelText reads the TextView's text instead.
    */
   private String label;
   private TextView textView;
   private String[] errorMessages;
   private int inputType = 0;
   private int rawInputType = 0;
   /**
    * Tri-state flag. A null value makes computeInputType return 0 and makes apply skip
    * setSingleLine; the default is TRUE.
    */
   private Boolean singleLine = Boolean.TRUE;
   private boolean multiLine = false;
   private boolean enabled = true;
   private int visibility = View.VISIBLE;
   /**
    * A null value leaves the EditText's hint as is. TRUE shows hint, or the label text when hint
    * is null. FALSE clears the hint.
    */
   private Boolean hintVisible = null;
   private String hint = null;
   /**
    * When null, apply writes only IME_FLAG_NO_EXTRACT_UI, and only when shouldUseImeAction is
    * true.
    */
   private Integer imeOptions = null;
   private String imeActionLabel = null;
   /**
    * When null, the current ActionBarTheme's tablet-layout check decides instead.
    */
   private Boolean imeActionEnabled = null;
   private Drawable errorIcon;
   /**
    * Kept as a wrapper so that clear can detach the caller's listener.
    */
   private EditorActionWrapper actionListener;
   private TextWatcher textWatcher;
   private TextInputConfig inputState;
   /**
    * Set only by the -8194 and -12290 sentinels in setInputType; when true, apply also installs
    * the matching numeric key listener.
    */
   private boolean rawInputSet;

   /**
    * Switches the field on or off and returns whether apply should then install inputState as the
    * filter. Multi-line fields, or fields whose singleLine isn't TRUE, keep their input type:
    * disabling installs TextInputConfig.DEFAULT and returns false, so apply won't overwrite it.
    * Single-line fields always return true. Enabling one restores the computed type, else the raw
    * type and its key listener, else the host's input type.
    */
   private boolean applyEnabled(Context context, boolean stat) {
      boolean result = false;
      EditText editText = this.host.getEditText();
      if(this.multiLine || !Boolean.TRUE.equals(this.singleLine)) {
         if(!stat) {
            this.host.setInputFilter(TextInputConfig.DEFAULT);
         } else {
            result = true;
         }
      } else {
         result = true;
         if(stat) {
            int type = this.computeInputType();
            if(type != 0) {
               editText.setInputType(type);
            } else if(this.rawInputType != 0) {
               editText.setRawInputType(this.rawInputType);
               if(this.rawInputSet) {
                  editText.setKeyListener(this.rawInputType == 8194?decimalKeyListener:signedDecimalKeyListener);
               }
            } else {
               editText.setInputType(this.host.getInputType());
            }
         } else {
            // TYPE_NULL turns off text input for a disabled single-line field. The flags below
            // also block focus, long-press and the cursor.
            editText.setInputType(InputType.TYPE_NULL);
         }
      }

      // These run in both branches, so an enabled field regains focus, long-press and the cursor
      // that disabling removed.
      editText.setEnabled(stat);
      editText.setFocusable(stat);
      editText.setFocusableInTouchMode(stat);
      editText.setLongClickable(stat);
      editText.setCursorVisible(stat);
      return result;
   }

   public BindingRule(TextFieldBinder<?, T> host, TextConverter<T> converter, ValidationRule<? super T> validator, String label, String[] errorMessages) {
      this.host = host;
      this.converter = converter;
      this.validator = validator;
      this.label = label;
      this.errorMessages = errorMessages;
   }

   public BindingRule(TextFieldBinder<?, T> host, TextConverter<T> converter, ValidationRule<? super T> validator, TextView textView, String[] errorMessages) {
      this.host = host;
      this.converter = converter;
      this.validator = validator;
      this.textView = textView;
      this.errorMessages = errorMessages;
   }

   /**
    * Example: setInputType(-8194) leaves inputType 0, so computeInputType gives 0 for a
    * non-multi-line field. It sets rawInputType to 8194 and marks rawInputSet, so apply calls
    * setRawInputType(8194) and installs decimalKeyListener. Any other value is stored as is, and
    * the raw fields keep their earlier values.
    */
   public BindingRule<T> setInputType(int inputType) {
      // -8194 and -12290 select a raw numeric input type with a matching key listener
      if(inputType == -8194) {
         this.inputType = 0;
         this.rawInputType = 8194;
         this.rawInputSet = true;
      } else if(inputType == -12290) {
         this.inputType = 0;
         this.rawInputType = 12290;
         this.rawInputSet = true;
      } else {
         this.inputType = inputType;
      }

      return this;
   }

   public BindingRule<T> setRawInputType(int rawInputType) {
      // Unlike the setInputType sentinels, this leaves rawInputSet alone, so no key listener gets
      // installed.
      this.rawInputType = rawInputType;
      return this;
   }

   public BindingRule<T> setInputState(TextInputConfig state) {
      this.inputState = state;
      return this;
   }

   public BindingRule<T> setErrorIcon(Drawable errorIcon) {
      this.errorIcon = errorIcon;
      return this;
   }

   public BindingRule<T> setSingleLine(Boolean singleLine) {
      this.singleLine = singleLine;
      return this;
   }

   public BindingRule<T> setMultiLine(boolean multiLine) {
      this.multiLine = multiLine;
      return this;
   }

   public BindingRule<T> setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
   }

   public BindingRule<T> setVisibility(int visibility) {
      this.visibility = visibility;
      return this;
   }

   public BindingRule<T> setHintVisible(Boolean hintVisible) {
      this.hintVisible = hintVisible;
      return this;
   }

   public BindingRule<T> setHint(String hint) {
      this.hint = hint;
      return this;
   }

   public BindingRule<T> setImeOptions(Integer imeOptions) {
      this.imeOptions = imeOptions;
      return this;
   }

   public BindingRule<T> setImeOptions(int imeOptions) {
      this.imeOptions = Integer.valueOf(imeOptions);
      return this;
   }

   /**
    * Sets whether the IME action is used regardless of the theme's tablet-layout check.
    */
   public BindingRule<T> setForceDone(boolean forceDone) {
      this.imeActionEnabled = Boolean.valueOf(forceDone);
      return this;
   }

   public BindingRule<T> setEditorActionListener(OnEditorActionListener listener) {
      // A null listener stores no wrapper, so apply then clears the EditText's editor action
      // listener.
      this.actionListener = listener == null?null:new BindingRule.EditorActionWrapper(listener);
      return this;
   }

   public BindingRule<T> setTextWatcher(TextWatcher watcher) {
      this.textWatcher = watcher;
      return this;
   }

   public OnEditorActionListener getEditorActionListener() {
      // Returns the caller's listener, not the wrapper.
      return this.actionListener == null?null:this.actionListener.getListener();
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public String getLabel() {
      return this.label;
   }

   public String getLabelText() {
      // The TextView text is read at each call, so a changed caption shows up in later hints and
      // error messages.
      return this.textView != null?String.valueOf(this.textView.getText()):this.getLabel();
   }

   public boolean shouldUseImeAction(Context context) {
      return this.imeActionEnabled == null?ActionBarTheme.getCurrent().isTabletLayout(context):this.imeActionEnabled.booleanValue();
   }

   /**
    * Returns 0 when singleLine is null, which tells apply to leave the input type alone.
    * Multi-line adds the text class bit 1 and the multi-line flag.
    */
   public int computeInputType() {
      if(this.singleLine == null) {
         return 0;
      } else {
         int type = this.inputType;
         if(this.multiLine) {
            // Example: inputType 0 with multiLine gives 1 | TYPE_TEXT_FLAG_MULTI_LINE. Without
            // multiLine the stored inputType comes back unchanged, so a type set by a sentinel
            // yields 0.
            type |= 1;
            type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
         }

         return type;
      }
   }

   public BindingRule<T> copyWithMessages(String[] errorMessages, boolean resetValidator) {
      return this.copyWithConverter(this.converter, errorMessages, resetValidator);
   }

   public BindingRule<T> copyWithConverter(TextConverter<T> converter, String[] errorMessages, boolean resetValidator) {
      // When resetValidator is true the current validator is kept; when false the copy has no
      // validator.
      return this.copyWithValidator(converter, resetValidator?this.validator:null, errorMessages);
   }

   public BindingRule<T> copyWithValidator(TextConverter<T> converter, ValidationRule<? super T> validator, String[] errorMessages) {
      BindingRule<T> copy;
      // The copy keeps the same host and the same label source, with textView taking precedence
      // over label.
      if(this.textView != null) {
         copy = new BindingRule<>(this.host, converter, validator, this.textView, errorMessages);
      } else {
         copy = new BindingRule<>(this.host, converter, validator, this.label, errorMessages);
      }

      // After a sentinel, inputType is already 0, so the raw type and rawInputSet are copied
      // separately below to keep the key listener.
      copy.setInputType(this.inputType);
      copy.setRawInputType(this.rawInputType);
      copy.setInputState(this.inputState);
      copy.setErrorIcon(this.errorIcon);
      copy.setSingleLine(this.singleLine);
      copy.setMultiLine(this.multiLine);
      copy.setEnabled(this.enabled);
      copy.setVisibility(this.visibility);
      copy.setHintVisible(this.hintVisible);
      copy.setHint(this.hint);
      copy.setImeOptions(this.imeOptions);
      // Assigned directly because setForceDone takes a primitive boolean and this field may be
      // null.
      copy.imeActionEnabled = this.imeActionEnabled;
      copy.setTextWatcher(this.textWatcher);
      // The wrapper object itself is shared, so clear on either rule detaches the listener for
      // both rules.
      copy.actionListener = this.actionListener;
      copy.rawInputSet = this.rawInputSet;
      return copy;
   }

   /**
    * Removes the host's input filter while the formatted text is set, so that filter does not act
    * on it, then restores the same filter. The caret moves to the end only when the field has
    * focus, and any shown error is cleared.
    */
   public void setValue(T value) {
      EditText editText = this.host.getEditText();
      TextInputConfig iCfg = this.host.getInputFilter();
      if(iCfg != null) {
         this.host.setInputFilter((TextInputConfig)null);
      }

      CharSequence t = this.converter.format(value);
      editText.setText(t);
      if(iCfg != null) {
         this.host.setInputFilter(iCfg);
      }

      if(t != null && editText.hasFocus()) {
         editText.setSelection(t.length());
      }

      editText.setError((CharSequence)null);
   }

   /**
    * A converter error wins, and the validator runs only when parsing succeeded; it also sees null
    * for empty text with converters like plainText. The parsed value is assigned before
    * validation, so a value that fails the validator is still returned while its error is
    * reported.
    */
   public T getValue(List<String> errors, boolean showErrors) {
      EditText editText = this.host.getEditText();
      String label = this.getLabelText();
      ParseResult<T> value = this.converter.parse(editText.getText(), label);
      Object result = null;
      String error = value.getError();
      if(error == null) {
         result = value.getValue();
         if(this.validator != null) {
            error = this.validator.validate((T) result, label);
         }
      }

      // A field that isn't shown neither displays, clears nor collects an error, but its parsed
      // value is still returned.
      if(editText.isShown()) {
         if(error != null) {
            if(showErrors) {
               // Removing the watcher before adding it keeps repeated getValue calls from
               // registering the same watcher twice.
               editText.removeTextChangedListener(this.host.getErrorWatcher());
               editText.addTextChangedListener(this.host.getErrorWatcher());
               if(this.errorIcon == null) {
                  editText.setError(error);
               } else {
                  editText.setError(error, this.errorIcon);
               }
            }

            // Errors are collected even when showErrors is false.
            if(errors != null) {
               errors.add(error);
            }
         } else {
            editText.setError((CharSequence)null);
         }
      }

      return (T) result;
   }

   /**
    * Pushes the stored settings onto the EditText and returns errorMessages to the caller. The raw
    * input type is written after the computed type, so when both are set the raw type is written
    * last.
    */
   public String[] apply(Context context) {
      EditText editText = this.host.getEditText();
      int inputType = this.computeInputType();
      if(inputType != 0) {
         editText.setInputType(inputType);
      }

      if(this.rawInputType != 0) {
         editText.setRawInputType(this.rawInputType);
         if(this.rawInputSet) {
            editText.setKeyListener(this.rawInputType == 8194?decimalKeyListener:signedDecimalKeyListener);
         }
      }

      if(this.singleLine != null && !this.multiLine) {
         editText.setSingleLine(this.singleLine.booleanValue());
      }

      // applyEnabled runs only when the rule's state differs from the host's, and its result
      // decides whether inputState is installed. When the two states already match, inputState is
      // always installed.
      boolean enable = true;
      if(this.enabled != this.host.isEnabled()) {
         enable = this.applyEnabled(context, this.enabled);
         this.host.setEnabled(this.enabled);
      }

      if(enable) {
         this.host.setInputFilter(this.inputState);
      }

      if(editText.getVisibility() != this.visibility) {
         editText.setVisibility(this.visibility);
      }

      if(this.hintVisible != null) {
         if(this.hintVisible.booleanValue()) {
            editText.setHint(this.hint == null?this.getLabelText():this.hint);
         } else {
            editText.setHint((CharSequence)null);
         }
      }

      // Without imeOptions, the existing options stay unless the IME action applies, in which case
      // they become IME_FLAG_NO_EXTRACT_UI alone. With imeOptions, that flag is OR-ed into the
      // given value.
      if(this.imeOptions == null) {
         if(this.shouldUseImeAction(context)) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
         }
      } else {
         int opts = this.imeOptions.intValue();
         if(this.shouldUseImeAction(context)) {
            opts |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
         }

         editText.setImeOptions(opts);
         if(this.imeActionLabel != null) {
            editText.setImeActionLabel(this.imeActionLabel, opts);
         }
      }

      // Set even when null, so a rule without a listener removes any listener an earlier rule left
      // on the same EditText.
      editText.setOnEditorActionListener(this.actionListener);
      this.host.setTextWatcher(this.textWatcher);
      return this.errorMessages;
   }

   /**
    * After this, host and converter are null, so apply, setValue and getValue can no longer be
    * called on this rule.
    */
   public void clear() {
      this.textView = null;
      this.errorIcon = null;
      if(this.actionListener != null) {
         // The listener inside the wrapper is nulled too, because copies made by copyWithValidator
         // may still hold this wrapper.
         BindingRule.EditorActionWrapper.setListener(this.actionListener, (OnEditorActionListener)null);
         this.actionListener = null;
      }

      this.textWatcher = null;
      this.host = null;
      this.converter = null;
      this.validator = null;
      this.inputState = null;
   }

   /**
    * Forwards an editor action only when there is no key event, as for an IME action, or on key
    * up. One Enter press therefore gives one call, not one for down and one for up. Always returns
    * true, consuming the action whatever the wrapped listener returns.
    */
   static class EditorActionWrapper implements OnEditorActionListener {
      private OnEditorActionListener listener;

      public EditorActionWrapper(OnEditorActionListener listener) {
         this.listener = listener;
      }

      public OnEditorActionListener getListener() {
         return this.listener;
      }

      public static OnEditorActionListener setListener(BindingRule.EditorActionWrapper self, OnEditorActionListener listen) {
         return self.listener = listen;
      }

      @Override
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
         if((event == null || event.getAction() == KeyEvent.ACTION_UP) && this.listener != null) {
            this.listener.onEditorAction(view, actionId, event);
         }

         return true;
      }
   }
   private static final char[] decimalChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ','};
   private static final char[] signedDecimalChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',', '-'};
   /**
    * NumberKeyListener accepts only the characters from getAcceptedChars. This one takes digits,
    * '.' and ',' and reports 8194, the same value apply sets as the raw type.
    */
   private static final KeyListener decimalKeyListener = new NumberKeyListener() {
      @Override
      public char[] getAcceptedChars() {
         return BindingRule.getDecimalChars();
      }

      @Override
      public int getInputType() {
         return 8194;
      }
   };
   /**
    * Same as the listener above plus '-', and it reports 12290.
    */
   private static final KeyListener signedDecimalKeyListener = new NumberKeyListener() {
      @Override
      public char[] getAcceptedChars() {
         return BindingRule.getSignedDecimalChars();
      }

      @Override
      public int getInputType() {
         return 12290;
      }
   };
   /**
    * Empty or null text parses to a null value with no error, so emptiness is left for a validator
    * such as nullCheckRule to judge.
    */
   public static final TextConverter<String> plainText = new TextConverter<String>() {
      @Override
      public ParseResult<String> parse(Editable text, String label) {
         return text != null && text.length() != 0?new ParseResult<String>(text.toString(), null):new ParseResult<String>(null, null);
      }

      @Override
      public CharSequence format(String value) {
         return value;
      }
   };
   /**
    * Like plainText, but non-empty text goes through FormatUtils.stripLeadingZeros with false.
    */
   public static final TextConverter<String> normalizedText = new TextConverter<String>() {
      @Override
      public ParseResult<String> parse(Editable text, String label) {
         return text != null && text.length() != 0?new ParseResult<String>(FormatUtils.stripLeadingZeros(text.toString(), false), null):new ParseResult<String>(null, null);
      }

      @Override
      public CharSequence format(String value) {
         return value;
      }
   };
   public static final DecimalConverter decimalConverter = new DecimalConverter();
   public static final DecimalConverter customDecimalConverter = new DecimalConverter(true);
   public static final DecimalConverter scaledDecimalConverter = new DecimalConverter(2);
   public static final DecimalConverter customScaledDecimalConverter = new DecimalConverter(2, true);
   /**
    * Parses any text to a null value with no error, and formats every value to null.
    */
   public static final TextConverter<BigDecimal> emptyDecimalConverter = new TextConverter<BigDecimal>() {
      @Override
      public ParseResult<BigDecimal> parse(Editable text, String label) {
         return new ParseResult<BigDecimal>(null, null);
      }

      @Override
      public String format(BigDecimal value) {
         return null;
      }
   };
   public static final ValidationRule<Object> nullCheckRule = new NullCheckRule();
   public static final ValidationRule<BigDecimal> zeroBoundDecimalRule = new DecimalRangeRule(BigDecimal.ZERO, false, true);

   static {
      // Converters that are created but not kept
      new TextConverter<String>() {
         @Override
         public ParseResult<String> parse(Editable text, String label) {
            return text != null && text.length() != 0?new ParseResult<String>(text.toString().toLowerCase(), null):new ParseResult<String>(null, null);
         }

         @Override
         public CharSequence format(String value) {
            return value;
         }
      };
      new TextConverter<String>() {
         @Override
         public ParseResult<String> parse(Editable text, String label) {
            return text != null && text.length() != 0?new ParseResult<String>(text.toString().toUpperCase(), null):new ParseResult<String>(null, null);
         }

         @Override
         public CharSequence format(String value) {
            return value;
         }
      };
      new TextConverter<String>() {
         @Override
         public ParseResult<String> parse(Editable text, String label) {
            return text != null && text.length() != 0?new ParseResult<String>(FormatUtils.stripLeadingZeros(text.toString(), true), null):new ParseResult<String>(null, null);
         }

         @Override
         public CharSequence format(String value) {
            return value;
         }
      };
      new TextConverter<Integer>() {
         @Override
         public ParseResult<Integer> parse(Editable text, String label) {
            if(text != null && text.length() != 0) {
               try {
                  return new ParseResult<Integer>(Integer.parseInt(text.toString()), null);
               } catch (NumberFormatException e) {
                  return new ParseResult<Integer>(null, ValidationMessages.getInstance().getInvalidFormatMessage(label));
               }
            }

            return new ParseResult<Integer>(null, null);
         }

         @Override
         public String format(Integer value) {
            return value == null?null:value.toString();
         }
      };
      new TextConverter<Long>() {
         @Override
         public ParseResult<Long> parse(Editable text, String label) {
            if(text != null && text.length() != 0) {
               try {
                  return new ParseResult<Long>(Long.parseLong(text.toString()), null);
               } catch (NumberFormatException e) {
                  return new ParseResult<Long>(null, ValidationMessages.getInstance().getInvalidFormatMessage(label));
               }
            }

            return new ParseResult<Long>(null, null);
         }

         @Override
         public String format(Long value) {
            return value == null?null:value.toString();
         }
      };
      // The static fields above are initialized before this block runs, so the converters exist
      // here. The two custom ones take their format argument from NativeBridge strings.
      decimalConverter.setFormatter(FormatUtils.newDecimalFormat(null, false));
      customDecimalConverter.setFormatter(FormatUtils.newDecimalFormat(NativeBridge.getString(3704), true));
      scaledDecimalConverter.setFormatter(FormatUtils.newDecimalFormat(null, true));
      customScaledDecimalConverter.setFormatter(FormatUtils.newDecimalFormat(NativeBridge.getString(3705), true));
   }

   /**
    * Returns the array itself, which decimalKeyListener reads on each call, so changing its
    * contents changes the accepted characters.
    */
   public static char[] getDecimalChars() {
      return decimalChars;
   }

   public static char[] getSignedDecimalChars() {
      return signedDecimalChars;
   }
}
