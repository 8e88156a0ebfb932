/*
 * Shows a quote's rate data (getKursdaten) as a list whose rows are formatted by an inner
 * ValueAdapter. showExchangeRates stores a currency suffix on the outer instance before it hands
 * the items to the adapter, so the suffix is in place when rows are formatted. The formatter reads
 * it through ExchangeRateFactsheet.this.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import app.market.model.GenericProperty;
import app.market.model.SecurityQuote;
import app.log.FormatUtils;
import de.belbenia.smartphone.android.banking.ng.frontend.common.ValueAdapter;
import app.strings.NativeBridge;

public class ExchangeRateFactsheet extends FactsheetListBase<ExchangeRateFactsheet.ExchangeRateFormatter> {

    /**
     * Suffix added to price values: NativeBridge.a(3524) followed by the quote's currency, or an
     * empty string when the quote has none, so that text joined to it never reads null once
     * showExchangeRates has run.
     */
    private String currency;

    public ExchangeRateFactsheet(Context context, AppCompatDialog host) {
        super(context, host);
    }

    public void showExchangeRates(SecurityQuote quote) {
        currency = quote.getWaehrung();

        if(currency != null) {
            currency = NativeBridge.a(3524) + currency;
        } else {
            currency = "";
        }

        getAdapter().setItems(quote.getKursdaten());
    }

    @Override
    public ExchangeRateFormatter createAdapter() {
        return new ExchangeRateFormatter(getContext());
    }

    final class ExchangeRateFormatter extends ValueAdapter {

        private ExchangeRateFormatter(Context context) {
            super(context, null, NativeBridge.a(11101));
        }

        @Override
        public String formatValue(GenericProperty property) {
            // Only the NativeBridge.a(11102) type is formatted here. Keys 11103 and 11104 become
            // whole numbers, 11105 a whole number plus NativeBridge.a(11106) and the currency,
            // 11107 two decimals plus NativeBridge.a(11108), and any other key 2 to 4 decimals
            // plus the currency.
            String typ = property.getTyp();

            if(NativeBridge.a(11102).equals(typ)) {
                String key = property.getKey();

                if(NativeBridge.a(11103).equals(key) || NativeBridge.a(11104).equals(key)) {
                    return FormatUtils.formatDecimals(property.getDoubleValue(), 0);
                } else if(NativeBridge.a(11105).equals(key)) {
                    return FormatUtils.formatDecimals(property.getDoubleValue(), 0) + NativeBridge.a(11106) + ExchangeRateFactsheet.this.currency;
                } else if(NativeBridge.a(11107).equals(key)) {
                    return FormatUtils.formatDecimals(property.getDoubleValue(), 2) + NativeBridge.a(11108);
                }

                return FormatUtils.formatDecimalRange(property.getDoubleValue(), 2, 4) + ExchangeRateFactsheet.this.currency;
            }

            return super.formatValue(property);
        }
    }
}
