/*
 * Reads a PaymentType name from private SharedPreferences, falling back to RECHNUNG's name, and
 * writes one through setPaymentType. The preference file and key names come from NativeBridge.
 */
package h.a.a.a.i.b.payment;

import android.content.Context;
import android.content.SharedPreferences;

import app.strings.NativeBridge;

public class PaymentSettings {

    private Context context;

    public PaymentSettings(final Context context) {
        this.context = context;
    }

    public String getPaymentType() {
        final SharedPreferences prefs = context.getSharedPreferences(NativeBridge.decode(6107), Context.MODE_PRIVATE);
        final String paymentType = PaymentType.RECHNUNG.name();
        // Returns the stored String rather than the enum, so an unknown stored value passes
        // through unchanged.
        return prefs.getString(NativeBridge.decode(6108), paymentType);
    }

    public void setPaymentType(final PaymentType paymentType) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(NativeBridge.decode(6109), Context.MODE_PRIVATE).edit();
        editor.putString(NativeBridge.decode(6110), paymentType.name());
        editor.apply();
    }

    public enum PaymentType {
        UEBERWEISUNG, QR, RECHNUNG;
    }
}
