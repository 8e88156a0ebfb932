/*
 * Static helpers for alert screens that share no state. They build a locale from two decoded
 * strings and compute period start dates. They choose a colour or sign string by the sign of an
 * amount, look up an id from a gauge band, and create a loading dialog that is already showing.
 * Resources are read from the app context through AppConfig when needed.
 */
package app.alert.text;

import android.app.Activity;

import app.finance.common.ColorResources;
import app.finance.common.PeriodRange;
import app.finance.common.StringResourceIds;
import f.g.a.a.dialogs.LoadingDialog;
import app.finance.AppConfig;
import app.billing.model.Gauge;
import app.finance.util.DimensionUtils;
import app.strings.NativeBridge;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlertUiUtils {
    public static Locale getLocale() {
        // A new Locale is built on every call.
        return new Locale(NativeBridge.decode(19172), NativeBridge.decode(19173));
    }

    public static Date toDateOrNull(PeriodRange period) {
        // Fails on a null period; every period gives null
        period.ordinal();
        return null;
    }

    public static int getAccountCode(Gauge gaugeAccount) {
        // The name passed to getIdentifier is a decoded prefix followed by the gauge's band, and a
        // second decoded string goes with it.
        return DimensionUtils.getIdentifier(NativeBridge.decode(19170) + gaugeAccount.getBand(), NativeBridge.decode(19171));
    }

    public static int getAmountColor(double amount) {
        // Zero counts as positive here and in getMoneySign.
        if (amount < 0.0d) {
            return AppConfig.getInstance().getContext().getResources().getColor(ColorResources.money_negative_amount_color);
        }
        return AppConfig.getInstance().getContext().getResources().getColor(ColorResources.money_positive_amount_color);
    }

    public static LoadingDialog showDialog(Activity context, String message) {
        // The dialog is shown before it is returned, so the caller receives it already visible.
        LoadingDialog loadingDialog = new LoadingDialog(context, message);
        loadingDialog.show();
        return loadingDialog;
    }

    public static Date getPeriodStart(PeriodRange period) {
        Calendar cal = Calendar.getInstance();
        // Results depend on the declaration order of PeriodRange constants, so reordering them
        // changes the start date each period gets. A null period throws. Ordinal 0 gives the
        // epoch, and ordinals above 4 give null.
        switch (period.ordinal()) {
            case 0:
                return new Date(0L);
            case 1:
                // Going back 11 months covers twelve months, counting the current one. The time
                // of day is kept.
                cal.add(Calendar.MONTH, -11);
                return cal.getTime();
            case 2:
                // Calendar.add keeps the day of month where it can and clamps it otherwise. With
                // case 3 on 31 May the result is 31 March, while on 30 April it is the last day of
                // February.
                cal.add(Calendar.MONTH, -5);
                return cal.getTime();
            case 3:
                cal.add(Calendar.MONTH, -2);
                return cal.getTime();
            case 4:
                // The 1st of the current month at the current time of day.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                return cal.getTime();
            default:
                return null;
        }
    }

    public static String getMoneySign(double amount) {
        if (amount < 0.0d) {
            return AppConfig.getInstance().getContext().getString(StringResourceIds.money_sign_spending);
        }
        return AppConfig.getInstance().getContext().getString(StringResourceIds.money_sign_income);
    }
}
