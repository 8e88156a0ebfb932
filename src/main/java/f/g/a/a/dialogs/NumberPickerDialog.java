/*
 * Dialog that picks a number with one NumberPicker for the whole part and, in float mode, a second
 * picker for the decimal part. parseValue splits the starting value into entireValue and
 * decimalValue before the pickers are set. Each picker change stores its part, rebuilds value
 * through updateValue and, in float mode, shows the new value in the title. The positive button
 * passes value to the NumberCallback.
 */
package f.g.a.a.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import app.finance.common.LayoutResources;
import app.finance.common.ViewIds;

import java.util.Locale;

import app.strings.NativeBridge;

public class NumberPickerDialog extends BaseAlertDialog {
    private NumberCallback callback;
    private OnClickListener clickListener = new ButtonClickListener();
    private NumberPicker decimalPicker;
    /**
     * Stays 0 unless parseValue finds a one- or two-digit fractional part.
     */
    private int decimalValue = 0;
    private NumberPicker entirePicker;
    private int entireValue = 0;
    private boolean floatMode;
    /**
     * Holds the starting value first and then each rebuilt value; the callback receives whatever
     * it holds.
     */
    private double value;

    class ValueChangeListener implements NumberPicker.OnValueChangeListener {
        ValueChangeListener() {
        }

        @Override
        public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
            // decimalPicker is null outside float mode, so only the first branch can match there.
            if (numberPicker == NumberPickerDialog.this.entirePicker) {
                NumberPickerDialog.this.entireValue = newValue;
            } else if (numberPicker == NumberPickerDialog.this.decimalPicker) {
                NumberPickerDialog.this.decimalValue = newValue;
            }
            // In integer mode, decimalValue keeps what parseValue found and still feeds the
            // rebuilt value.
            NumberPickerDialog.this.updateValue();
            if (NumberPickerDialog.this.floatMode) {
                NumberPickerDialog.this.setTitle(String.format(Locale.getDefault(), NativeBridge.a(18223), NumberPickerDialog.this.title, Double.valueOf(NumberPickerDialog.this.value)));
                return;
            }
            NumberPickerDialog.this.setTitle(NumberPickerDialog.this.title);
        }
    }

    class ButtonClickListener implements OnClickListener {
        ButtonClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The negative button shares this listener and only closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE && NumberPickerDialog.this.callback != null) {
                NumberPickerDialog.this.callback.onNumberSet(NumberPickerDialog.this, NumberPickerDialog.this.value);
            }
        }
    }

    public interface NumberCallback {
        void onNumberSet(NumberPickerDialog numberPickerDialog, double value);
    }

    public NumberPickerDialog(Context context, String title, String positiveLabel, String negativeLabel, double value, boolean floatMode, NumberCallback numberCallback) {
        super(context, title, positiveLabel, negativeLabel);
        this.value = value;
        this.floatMode = floatMode;
        this.callback = numberCallback;
    }

    // Splits the current value into its entire and decimal parts
    private void parseValue() {
        // Locale.US keeps the decimal mark a dot whatever the device locale.
        String formatted = String.format(Locale.US, NativeBridge.a(11718), Double.valueOf(this.value));
        String[] parts = null;
        try {
            // If split throws, parts stays null and both parts keep their current values.
            parts = formatted.split(NativeBridge.a(11719));
        } catch (Exception ignored) {
        }
        // Anything but exactly two pieces leaves entireValue and decimalValue unchanged.
        if (parts != null && parts.length == 2) {
            this.entireValue = Integer.valueOf(parts[0]).intValue();
            // A fractional piece longer than two characters leaves decimalValue unchanged.
            if (parts[1].length() == 1) {
                this.decimalValue = Integer.valueOf(String.format(Locale.getDefault(), NativeBridge.a(11720), Integer.valueOf(parts[1]))).intValue();
            } else if (parts[1].length() == 2) {
                this.decimalValue = Integer.valueOf(String.format(Locale.getDefault(), NativeBridge.a(11721), Integer.valueOf(parts[1]))).intValue();
            }
        }
    }

    // Rebuilds the value from the entire and decimal parts
    private void updateValue() {
        // Formatting with Locale.US gives a dot separator, which Double.valueOf requires.
        this.value = Double.valueOf(String.format(Locale.US, NativeBridge.a(11722), Integer.valueOf(this.entireValue), Integer.valueOf(this.decimalValue))).doubleValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        this.setButton(DialogInterface.BUTTON_POSITIVE, this.positiveLabel, this.clickListener);
        this.setButton(DialogInterface.BUTTON_NEGATIVE, this.negativeLabel, this.clickListener);
        View view;
        LayoutInflater layoutInflater = this.getLayoutInflater();
        if (this.floatMode) {
            super.setTitle(String.format(Locale.getDefault(), NativeBridge.a(11723), this.title, Double.valueOf(this.value)));
            view = layoutInflater.inflate(LayoutResources.number_picker_float_dialog, null, true);
        } else {
            super.setTitle(this.title);
            view = layoutInflater.inflate(LayoutResources.number_picker_integer_dialog, null, true);
        }
        this.setView(view);
        // Must run before the pickers receive setValue, which reads the parts it fills.
        this.parseValue();
        NumberPicker.OnValueChangeListener valueChangeListener = new ValueChangeListener();
        this.entirePicker = (NumberPicker) view.findViewById(ViewIds.number_picker_entire_part);
        this.entirePicker.setOnValueChangedListener(valueChangeListener);
        // The whole part is limited to 0 through 100, and the decimal picker below to 0 through
        // 99.
        this.entirePicker.setMinValue(0);
        this.entirePicker.setMaxValue(100);
        this.entirePicker.setValue(this.entireValue);
        if (this.floatMode) {
            this.decimalPicker = (NumberPicker) view.findViewById(ViewIds.number_picker_decimal_part);
            this.decimalPicker.setOnValueChangedListener(valueChangeListener);
            this.decimalPicker.setMinValue(0);
            this.decimalPicker.setMaxValue(99);
            this.decimalPicker.setValue(this.decimalValue);
        }
        // super.onCreate runs last so that the buttons and the view set above are laid out.
        super.onCreate(bundle);
    }
}
