package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;

import de.sparda.banking.privat.R;

/**
 * The contact and information entries of the main menu. Like {@link FeatureMenuEntry}, an entry
 * with a function id is shown only when the bank offers that function; the advertising page needs
 * no login.
 */
public enum ContactMenuEntry implements MenuEntry {
    MEIN_BERATER(6003, R.string.mein_berater, R.drawable.kontakt_mein_berater),
    POSTFACH(6001, R.string.menu_item_postfach, R.drawable.widget_postbox_mitteilung),
    DIGITALE_KARTEN(9008, R.string.menu_item_digitale_karten, R.drawable.visacard_logo),
    ADVERTISING(0, R.string.werbung, R.drawable.widget_benachrichtigung);

    private final int functionId;
    private final int titleRes;
    private final int iconRes;

    ContactMenuEntry(int functionId, int titleRes, int iconRes) {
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

    /**
     * The label the bank's menu gave this entry, or the resource title when it sent none.
     */
    @Override
    public String getTitle(Context context) {
        return MainActivity.getMenuLabel(context, functionId, context.getString(titleRes));
    }

    /**
     * @return whether the bank offers this entry; the advertising page is always there
     */
    public boolean isAvailable(Context context) {
        return this == ADVERTISING || MainActivity.isFunctionAvailable(context, functionId);
    }

    /**
     * @return whether the entry is offered and, except the advertising page, a user is logged in
     */
    public boolean isEnabled(Context context) {
        return isAvailable(context) && (this == ADVERTISING || MainActivity.hasCurrentUser());
    }

    @Override
    public boolean isVisible(Context context) {
        return isEnabled(context);
    }

    @Override
    public void open(Activity activity, int mode) {
        MainActivity.openEntry(activity, this, mode, true);
    }
}
