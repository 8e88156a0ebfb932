package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;

import de.sparda.banking.privat.R;

/**
 * The further banking screens of the main menu for a logged-in user. An entry with a function id
 * is shown only when the bank offers that function.
 */
public enum ExtraMenuEntry implements MenuEntry {
    TRANSFER(0, R.string.menu_item_transaction, R.drawable.plus_button),
    STANDING_ORDERS(0, R.string.menu_item_standing_orders_list, R.drawable.ic_btn_datum),
    FINANZSTATUS(4000, R.string.overview, R.drawable.balance_background_light),
    PFM(3000, R.string.widget_pfm_title, R.drawable.ic_btn_auswahl),
    MOBILE_CASH(5006, R.string.menu_item_mobile_cash, R.drawable.mastercard_logo),
    NACHRICHTEN(0, R.string.persoenliche_nachrichten_title, R.drawable.in_message),
    SERVICE(0, R.string.serviceforms_title, R.drawable.kontakt_doppelt),
    SETTINGS(0, R.string.settings_section_general, R.drawable.configure);

    private final int functionId;
    private final int titleRes;
    private final int iconRes;

    ExtraMenuEntry(int functionId, int titleRes, int iconRes) {
        this.functionId = functionId;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(titleRes);
    }

    /**
     * Settings are always there; the other entries need a logged-in user and, with a function
     * id, the bank's offer.
     */
    @Override
    public boolean isVisible(Context context) {
        if (this == SETTINGS) {
            return true;
        }
        return MainActivity.hasCurrentUser() && MainActivity.isFunctionAvailable(context, functionId);
    }

    @Override
    public void open(Activity activity, int mode) {
        MainActivity.openEntry(activity, this, mode, true);
    }
}
