/*
 * Puts amounts into a TextView, coloured by their sign and followed by a unit, and styles the part
 * after the first 12 characters of display names that start with a fixed prefix.
 */
package app.bank.setup;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.log.FormatUtils;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import de.sparda.banking.privat.R;

import java.math.BigDecimal;

public final class AmountFormatter {
    /**
     * Passes on a fixed unit string, so every caller of this overload gets the same unit.
     */
    public static void setAmountText(Context context, TextView textView, BigDecimal amount) {
        setAmountTextWithFormat(context, textView, amount, NativeBridge.a(9262));
    }

    public static void setAmountTextWithFormat(Context context, TextView textView, BigDecimal amount, String unit) {
        if (amount != null) {
            // Negative amounts get negative_balance; zero and positive ones get the theme default,
            // which must be a color resource id because it goes through ContextCompat.getColor.
            int colorResId = amount.signum() < 0
                    ? R.color.negative_balance
                    : ActionBarTheme.getCurrent().getDefaultTextColor();
            textView.setTextColor(ContextCompat.getColor(context, colorResId));
            textView.setText(FormatUtils.formatAmountWithUnit(amount.doubleValue(), unit));
            return;
        }
        // A null amount clears the text but keeps the previous colour.
        textView.setText(null);
    }

    public static CharSequence styleAccountPrefix(String displayName) {
        int length = displayName == null ? 0 : displayName.length();
        // Null comes back as null and shorter names come back unchanged; a 15-character name with
        // the prefix gets characters 12 to 14 styled.
        if (length < 12 || !displayName.startsWith(NativeBridge.a(9261))) {
            return displayName;
        }
        SpannableString spannableString = new SpannableString(displayName);
        spannableString.setSpan(new StyleSpan(1), 12, length, 33);
        return spannableString;
    }
}
