/*
 * Lists a quote's special figures (getSpezielleKennzahlen), with an inner ValueAdapter that
 * formats numbers by key and date-times by type. Numeric keys are matched against two static key
 * arrays, which are sorted for binary search, and then against a few single keys.
 * showSpecialKennzahlen sets the outer currency suffix before it hands over the items, and the
 * formatter reads that suffix through SpecialKennzahlenFactsheet.this.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import java.text.ParseException;
import java.util.Arrays;

import app.market.model.GenericProperty;
import app.market.model.SecurityQuote;
import app.log.AppLog;
import app.log.FormatUtils;
import de.belbenia.smartphone.android.banking.ng.frontend.common.ValueAdapter;
import app.strings.NativeBridge;

public class SpecialKennzahlenFactsheet extends FactsheetListBase<SpecialKennzahlenFactsheet.SpecialKennzahlenFormatter> {
    /**
     * Keys whose values are shown as prices with the currency suffix. The array has seven entries
     * and is sorted once in the static block.
     */
    private static final String[] firstKeys = {NativeBridge.a(3905), NativeBridge.a(3906), NativeBridge.a(3907),
            NativeBridge.a(3908), NativeBridge.a(3909), NativeBridge.a(3910), NativeBridge.a(3911)};
    /**
     * Keys whose values get the fixed suffix NativeBridge.a(17551) instead of the currency. The
     * array has fifteen entries and is sorted in the same way.
     */
    private static final String[] secondKeys = {NativeBridge.a(3912), NativeBridge.a(3913), NativeBridge.a(3914),
            NativeBridge.a(3915), NativeBridge.a(3916), NativeBridge.a(3917), NativeBridge.a(3918), NativeBridge.a(3919),
            NativeBridge.a(3920), NativeBridge.a(3921), NativeBridge.a(3922), NativeBridge.a(3923), NativeBridge.a(3924),
            NativeBridge.a(3925), NativeBridge.a(3926)};
    /**
     * Currency suffix. It is an empty string rather than null when the quote has no currency.
     */
    private String currency;

    // the key lists are searched with Arrays.binarySearch
    static {
        Arrays.sort(firstKeys);
        Arrays.sort(secondKeys);
    }

    public SpecialKennzahlenFactsheet(Context context, AppCompatDialog host) {
        super(context, host);
    }

    public void showSpecialKennzahlen(SecurityQuote quote) {
        this.currency = quote.getWaehrung();
        if (this.currency != null) {
            this.currency = NativeBridge.a(3927) + this.currency;
        } else {
            this.currency = "";
        }
        ((SpecialKennzahlenFormatter) getAdapter()).setItems(quote.getSpezielleKennzahlen());
    }

    @Override
    public SpecialKennzahlenFormatter createAdapter() {
        return new SpecialKennzahlenFormatter(getContext());
    }

    final class SpecialKennzahlenFormatter extends ValueAdapter {
        private SpecialKennzahlenFormatter(Context context) {
            super(context, null, NativeBridge.a(17549));
        }

        @Override
        public String formatValue(GenericProperty property) {
            String typ = property.getTyp();
            // Order decides which format wins: a key found in firstKeys takes precedence over
            // secondKeys and over the single-key checks. A key that matches nothing leaves
            // formatted null, so control leaves this branch and reaches the default ValueAdapter
            // formatting.
            if (NativeBridge.a(17550).equals(typ)) {
                String key = property.getKey();
                String formatted = null;
                // binarySearch returns a non-negative index only on a hit, and it depends on the
                // static sort; on an unsorted array it could miss keys that are present.
                if (Arrays.binarySearch(firstKeys, key) >= 0) {
                    formatted = FormatUtils.formatDecimalRange(property.getDoubleValue(), 2, 4) + SpecialKennzahlenFactsheet.this.currency;
                } else if (Arrays.binarySearch(secondKeys, key) >= 0) {
                    formatted = FormatUtils.formatDecimalRange(property.getDoubleValue(), 2, 4) + NativeBridge.a(17551);
                } else if (NativeBridge.a(17552).equals(key)) {
                    formatted = FormatUtils.formatDecimals(property.getDoubleValue(), 0) + SpecialKennzahlenFactsheet.this.currency;
                } else if (NativeBridge.a(17553).equals(key) || NativeBridge.a(17554).equals(key)) {
                    formatted = FormatUtils.formatDecimals(property.getDoubleValue(), 0);
                }
                if (formatted != null) {
                    return formatted;
                }
            } else if (NativeBridge.a(17555).equals(typ)) {
                // Date-times are formatted locally. A ParseException is logged and replaced by the
                // fallback text NativeBridge.a(17558), so this branch returns without consulting
                // the default formatting.
                String text;
                try {
                    text = FormatUtils.formatLocalDateTime(property.getDateTimeValue());
                } catch (ParseException e) {
                    AppLog.logErrorWithCause(NativeBridge.a(17556), NativeBridge.a(17557), e);
                    text = NativeBridge.a(17558);
                }
                return text;
            }
            return super.formatValue(property);
        }
    }
}
