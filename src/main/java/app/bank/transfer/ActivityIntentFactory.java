package app.bank.transfer;

import android.content.Context;
import android.content.Intent;

import h.a.a.a.i.b.payment.PaymentSettings;
import de.belbenia.smartphone.android.module.scan_to_bank.ui.BasisS2BActivity;

/**
 * Creates the Intent for the scan activity according to the given settings
 */
public class ActivityIntentFactory {

    private final PaymentSettings mode;

    public ActivityIntentFactory(PaymentSettings mode) {
        this.mode = mode;
    }

    public Intent createIntent(Context ctx) {
        // valueOf throws IllegalArgumentException when the stored payment type string matches no
        // constant name.
        return BasisS2BActivity.createIntent(ctx, PaymentSettings.PaymentType.valueOf(mode.getPaymentType()));
    }

}
