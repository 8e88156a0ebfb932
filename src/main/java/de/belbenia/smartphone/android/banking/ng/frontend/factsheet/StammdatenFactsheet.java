/*
 * Lists a quote's data from getStammdaten through an inner ValueAdapter that formats numbers by
 * key and date-times by type. showStammdaten stores the currency suffix on the outer instance
 * before it hands over the items. The suffix stays null when the quote has no currency, so the
 * formatter checks for null itself. Any property for which no branch sets a text is passed to the
 * default ValueAdapter formatting.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import java.text.ParseException;

import app.market.model.GenericProperty;
import app.market.model.SecurityQuote;
import app.log.AppLog;
import app.log.FormatUtils;
import de.belbenia.smartphone.android.banking.ng.frontend.common.ValueAdapter;
import app.strings.NativeBridge;

public class StammdatenFactsheet extends FactsheetListBase<StammdatenFactsheet.StammdatenFormatter> {

    private String currency;

    public StammdatenFactsheet(Context context, AppCompatDialog host) {
        super(context,  host);
    }

    public void showStammdaten(SecurityQuote quote) {
        currency = quote.getWaehrung();

        if(currency != null) {
            currency = NativeBridge.a(3903) + currency;
        }

        getAdapter().setItems(quote.getStammdaten());
    }

    @Override
    public StammdatenFormatter createAdapter() {
        return new StammdatenFormatter(getContext());
    }

    final class StammdatenFormatter extends ValueAdapter {
        private StammdatenFormatter(Context context) {
            super(context, null, NativeBridge.a(19274));
        }

        @Override
        public String formatValue(GenericProperty property) {
            String typ = property.getTyp();
            // Stays null for unknown types and for NativeBridge.a(19275) keys that match no
            // branch. The final check then falls back to the default formatting.
            String formatted = null;

            if (NativeBridge.a(19275).equals(typ)) {
                String key = property.getKey();

                if (NativeBridge.a(19276).equals(key) || NativeBridge.a(19277).equals(key)) {
                    formatted = FormatUtils.formatDecimals(property.getDoubleValue(), 0);
                } else if (NativeBridge.a(19278).equals(key)) {
                    formatted = FormatUtils.formatDecimals(property.getDoubleValue(), 2) + NativeBridge.a(19279);
                } else if (NativeBridge.a(19280).equals(key) || NativeBridge.a(19281).equals(key) || NativeBridge.a(19282).equals(key)) {
                    formatted = FormatUtils.formatDecimalRange(property.getDoubleValue(), 2, 4) + (StammdatenFactsheet.this.currency != null ? StammdatenFactsheet.this.currency : "");
                } else if (NativeBridge.a(19283).equals(key) || NativeBridge.a(19284).equals(key) || NativeBridge.a(19285).equals(key)) {
                    // These keys pass Integer.MAX_VALUE as the upper decimal bound where the price
                    // keys above pass 4, and they get no suffix.
                    formatted = FormatUtils.formatDecimalRange(property.getDoubleValue(), 2, Integer.MAX_VALUE);
                }
            } else if (NativeBridge.a(19286).equals(typ)) {
                try {
                    formatted = FormatUtils.formatLocalDateTime(property.getDateTimeValue());
                } catch (ParseException e) {
                    // A date-time that cannot be parsed is logged and shown as the fallback text
                    // NativeBridge.a(19289) rather than falling through to the default.
                    AppLog.logErrorWithCause(NativeBridge.a(19287), NativeBridge.a(19288), e);
                    formatted = NativeBridge.a(19289);
                }
            }

            if(formatted != null) {
                return formatted;
            }

            return super.formatValue(property);
        }
    }
}
