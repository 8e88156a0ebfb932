/*
 * Dialog for typing a money amount, titled with the currency symbol of the given Money and
 * prefilled with its absolute value unless that is zero. onCreate builds the EditText and the
 * default-locale DecimalFormat. When the positive button is pressed, ButtonClickListener parses
 * the text and hands the number to the AmountCallback. Parsing first turns a typed dot into the
 * locale's decimal separator. If that fails, it swaps two alternate symbols in the text and tries
 * again. If both attempts fail, the callback gets 0.
 */
package f.g.a.a.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.widget.EditText;

import app.billing.model.Money;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import app.strings.NativeBridge;

public class AmountDialog extends BaseAlertDialog {
    private AmountCallback callback;
    private OnClickListener clickListener = new ButtonClickListener();
    private DecimalFormat decimalFormat;
    private EditText inputField;
    /**
     * Chooses both the key listener and the prefill format in onCreate.
     */
    private boolean integerOnly;
    private Money money;

    class ButtonClickListener implements OnClickListener {
        ButtonClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            String symbol = NativeBridge.a(20208);
            // Stays 0 when both parse attempts fail, and the callback still receives that 0.
            double amount = 0.0d;
            // Other buttons only close the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                try {
                    // The format follows the default locale; a typed dot, the only decimal key, is
                    // read as that locale's decimal mark.
                    amount = AmountDialog.this.decimalFormat.parse(AmountDialog.this.inputField.getText().toString().replace('.', AmountDialog.this.decimalFormat.getDecimalFormatSymbols().getDecimalSeparator())).doubleValue();
                } catch (ParseException e) {
                    // Retry with the two symbols swapped in the entered text
                    try {
                        // This fallback string is what gets parsed when the entry contains neither
                        // symbol.
                        String text = NativeBridge.a(20209);
                        boolean containsSymbol = AmountDialog.this.inputField.getText().toString().contains(symbol);
                        String alternateSymbol = NativeBridge.a(20210);
                        // Only one direction of swap runs: the second symbol is replaced only when
                        // the first is absent.
                        if (containsSymbol) {
                            text = AmountDialog.this.inputField.getText().toString().replace(symbol, alternateSymbol);
                        } else if (AmountDialog.this.inputField.getText().toString().contains(alternateSymbol)) {
                            text = AmountDialog.this.inputField.getText().toString().replace(alternateSymbol, symbol);
                        }
                        amount = AmountDialog.this.decimalFormat.parse(text).doubleValue();
                    } catch (Exception ignored) {
                    }
                }
                // With no callback, the parsed amount is dropped.
                if (AmountDialog.this.callback != null) {
                    AmountDialog.this.callback.onAmountEntered(AmountDialog.this, amount);
                }
            }
        }
    }

    /**
     * Receives the dialog and the parsed amount, and only after the positive button is pressed.
     */
    public interface AmountCallback {
        void onAmountEntered(AmountDialog amountDialog, double amount);
    }

    public AmountDialog(Context context, String title, String positiveLabel, String negativeLabel, Money money, boolean integerOnly, AmountCallback amountCallback) {
        super(context, title, positiveLabel, negativeLabel);
        this.money = money;
        this.integerOnly = integerOnly;
        this.callback = amountCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.setTitle(this.title + NativeBridge.a(11656) + Money.currencySymbol(this.money.getCurrencyCode()) + NativeBridge.a(11657));
        this.setButton(DialogInterface.BUTTON_POSITIVE, this.positiveLabel, this.clickListener);
        this.setButton(DialogInterface.BUTTON_NEGATIVE, this.negativeLabel, this.clickListener);
        this.inputField = new EditText(this.getContext());
        if (this.integerOnly) {
            // The key listener also rejects signs and decimal points.
            this.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.inputField.setKeyListener(DigitsKeyListener.getInstance(false, false));
        } else {
            // The key listener allows a decimal point but no sign.
            this.inputField.setInputType(InputType.TYPE_CLASS_PHONE);
            this.inputField.setKeyListener(DigitsKeyListener.getInstance(false, true));
        }
        this.inputField.setGravity(Gravity.RIGHT);
        // A zero value leaves the field empty. Math.abs drops the sign, so a value of -12.5 is
        // prefilled from 12.5.
        if (this.money.getValue() != 0.0d) {
            if (this.integerOnly) {
                this.inputField.setText(String.format(Locale.getDefault(), NativeBridge.a(11658), Double.valueOf(Math.abs(this.money.getValue()))));
            } else {
                this.inputField.setText(String.format(Locale.getDefault(), NativeBridge.a(11659), Double.valueOf(Math.abs(this.money.getValue()))));
            }
        }
        // Created here, before any button can be pressed, because the click listener reads it.
        this.decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        this.setView(this.inputField);
        // setButton and setView must come before super.onCreate, which lays the dialog out from
        // them.
        super.onCreate(bundle);
    }
}
