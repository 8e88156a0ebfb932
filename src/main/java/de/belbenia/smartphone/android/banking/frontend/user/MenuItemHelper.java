package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Context;

import app.session.AppSettings;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.ItemList;
import de.belbenia.smartphone.android.banking.model.MenuNode;
import de.sparda.banking.privat.R;

import java.util.List;

/**
 * Looks up the bank's menu items by their number. An item counts as offered when the session holds
 * it (see BankInfo.handleMenuItems) or, before a logon, when the menu definition of the override
 * access has an item whose id ends with the given suffix.
 */
public final class MenuItemHelper {

    private MenuItemHelper() {
    }

    public static boolean isItemAvailable(Integer menuItemId, String idSuffix, Context context) {
        return getMenuItem2(menuItemId, idSuffix) != null;
    }

    /**
     * The item's label from the session or the menu definition, else the label stored in the
     * settings for this number; null when none is known.
     */
    public static String getItemLabel(Integer menuItemId, String idSuffix, Context context) {
        MenuNode item = getMenuItem2(menuItemId, idSuffix);
        if (item != null && item.getLabel() != null) {
            return item.getLabel();
        }
        AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(context);
        return settings.getMenuItemLabel(menuItemId, context);
    }

    public static int getPostboxTitleResId() {
        return R.string.menu_item_postfach;
    }

    /**
     * The session's item of this number, else the last item of the override access' menu
     * definition whose id ends with the suffix, else null.
     */
    public static MenuNode getMenuItem2(int menuItemId, String idSuffix) {
        SessionManager sessionManager = SessionManager.getInstance();
        BankingSession session = sessionManager.bankState();
        MenuNode item = session.getMenuItem(menuItemId);
        if (item != null || idSuffix == null) {
            return item;
        }
        String url = sessionManager.getOverrideUrl();
        BankAccess access = url != null ? session.getAccess(url) : null;
        ItemList definition = access != null ? access.getMenuDefinition() : null;
        List<MenuNode> items = definition != null ? definition.getItems() : null;
        if (items != null) {
            for (MenuNode candidate : items) {
                String id = candidate.getMenuItemId();
                if (id != null && id.endsWith(idSuffix)) {
                    item = candidate;
                }
            }
        }
        return item;
    }
}
