package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;

import de.sparda.banking.privat.R;

/**
 * The feature sections of the main menu. Each section that the bank switches per customer carries
 * the id of its function in the bank's list of available functions (see
 * {@link de.belbenia.smartphone.android.banking.model.BankInfo#isPBFunctionAvailable}); the id 0
 * marks a section every logged-in user has. The same ids are the type ids of the dashboard tiles.
 */
public enum FeatureMenuEntry implements MenuEntry {
    KREDITKARTENALERTS(8002, R.string.menu_item_kreditkartenalerts, R.drawable.benachrichtigung_large),
    GELDBOTE(5007, R.string.menu_item_geldbote, R.drawable.onboarding_kwitt),
    SCAN_TO_BANK(5008, R.string.menu_item_scan_to_bank, R.drawable.scan_ueberweisung),
    DEPOT(2200, R.string.depotuebersicht, R.drawable.icon_kurs_up_ng),
    UNIONDEPOT(8001, R.string.menu_item_union_depot, R.drawable.ic_icon_union),
    MEINE_BANK(6002, R.string.meine_bank_title, R.drawable.meine_bank_fixed),
    BROKERAGE(2000, R.string.menu_item_brokerage, R.drawable.widget_background_brokerage),
    BANKING(0, R.string.banking_accounts, R.drawable.ic_view_banklogo),
    DASHBOARD(0, R.string.home_title, R.drawable.dashboard_edit),
    LOGOFF(0, R.string.menu_item_logoff, R.drawable.pin01);

    private final int functionId;
    private final int titleRes;
    private final int iconRes;

    FeatureMenuEntry(int functionId, int titleRes, int iconRes) {
        this.functionId = functionId;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getFunctionId() {
        return functionId;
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
     * The label the bank's menu gave this section, or the title when the bank sent none.
     */
    public String getLabel(Context context) {
        return MainActivity.getMenuLabel(context, functionId, getTitle(context));
    }

    /**
     * @return whether the bank offers this section to the current customer
     */
    public boolean isAvailable(Context context) {
        return MainActivity.isFunctionAvailable(context, functionId);
    }

    /**
     * @return whether the section is offered and was not switched off in this process
     */
    public boolean isEnabled(Context context) {
        return isAvailable(context) && !MainActivity.isSwitchedOff(this);
    }

    /**
     * @return whether the section is enabled and a user is logged in to use it
     */
    public boolean isEnabledFor(Context context) {
        return MainActivity.hasCurrentUser() && isEnabled(context);
    }

    @Override
    public boolean isVisible(Context context) {
        return isEnabledFor(context);
    }

    @Override
    public void open(Activity activity, int mode) {
        MainActivity.openEntry(activity, this, mode, true);
    }
}
