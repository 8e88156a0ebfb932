package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.ExtraMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.ContactMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MenuEntry;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import de.sparda.banking.privat.R;

/**
 * The app features that an advertisement or article can link to as a business transaction
 * ("gvo" link). A link names the feature by the bank's function id, the same id the main menu
 * checks the feature's availability with.
 */
public enum LinkedFeature {
    KREDITKARTENALERTS(FeatureMenuEntry.KREDITKARTENALERTS, 8002, R.string.menu_item_kreditkartenalerts),
    GELDBOTE(FeatureMenuEntry.GELDBOTE, 5007, R.string.menu_item_geldbote),
    SCAN_TO_BANK(FeatureMenuEntry.SCAN_TO_BANK, 5008, R.string.menu_item_scan_to_bank),
    DEPOT(FeatureMenuEntry.DEPOT, 2200, R.string.depotuebersicht),
    UNIONDEPOT(FeatureMenuEntry.UNIONDEPOT, 8001, R.string.menu_item_union_depot),
    MEINE_BANK(FeatureMenuEntry.MEINE_BANK, 6002, R.string.meine_bank_title),
    BROKERAGE(FeatureMenuEntry.BROKERAGE, 2000, R.string.menu_item_brokerage),
    FINANZSTATUS(ExtraMenuEntry.FINANZSTATUS, 4000, R.string.overview),
    PFM(ExtraMenuEntry.PFM, 3000, R.string.widget_pfm_title),
    MOBILE_CASH(ExtraMenuEntry.MOBILE_CASH, 5006, R.string.menu_item_mobile_cash),
    MEIN_BERATER(ContactMenuEntry.MEIN_BERATER, 6003, R.string.mein_berater),
    POSTFACH(ContactMenuEntry.POSTFACH, 6001, R.string.menu_item_postfach),
    DIGITALE_KARTEN(ContactMenuEntry.DIGITALE_KARTEN, 9008, R.string.menu_item_digitale_karten);

    private final MenuEntry entry;
    private final String id;
    private final int titleRes;

    LinkedFeature(MenuEntry entry, int functionId, int titleRes) {
        this.entry = entry;
        this.id = String.valueOf(functionId);
        this.titleRes = titleRes;
    }

    /** @return the feature whose function id is the link's id, or null */
    public static LinkedFeature find(String id) {
        for (LinkedFeature feature : values()) {
            if (feature.id.equals(id)) {
                return feature;
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /** Opens the feature in the main screen, clearing what it shows first when clear is set. */
    public void open(ScreenDelegate<?, ?> host, boolean clear) {
        MainActivity.openEntry(host.getActivity(), entry, 0, clear);
    }
}
