/*
 * Lists a quote's figures from getKennzahlen through a nested ValueAdapter that formats them. The
 * formatter is static and holds no currency, so showKennzahlen only has to pass the items on.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import app.market.model.GenericProperty;
import app.market.model.SecurityQuote;
import app.log.FormatUtils;
import de.belbenia.smartphone.android.banking.ng.frontend.common.ValueAdapter;
import app.strings.NativeBridge;

public class KennzahlenFactsheet extends FactsheetListBase<KennzahlenFactsheet.KennzahlenFormatter> {

    public KennzahlenFactsheet(Context context, AppCompatDialog host) {
        super(context, host);
    }

    public void showKennzahlen(SecurityQuote quote) {
        getAdapter().setItems(quote.getKennzahlen());
    }

    @Override
    public KennzahlenFormatter createAdapter() {
        return new KennzahlenFormatter(getContext());
    }

    static final class KennzahlenFormatter extends ValueAdapter {

        private KennzahlenFormatter(Context context) {
            super(context, null, NativeBridge.a(9104));
        }

        @Override
        public String formatValue(GenericProperty property) {
            String typ = property.getTyp();

            // Properties of type NativeBridge.a(9105) get two decimals and the suffix
            // NativeBridge.a(9106). Every other type uses the ValueAdapter default.
            if(NativeBridge.a(9105).equals(typ)) {
                return FormatUtils.formatDecimals(property.getDoubleValue(), 2) + NativeBridge.a(9106);
            }

            return super.formatValue(property);
        }
    }
}
