package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;

import de.sparda.banking.privat.R;

/**
 * The bank's service pages of the main menu, opened through the bank facade, which knows the
 * bank's own variant of each page, and the licences of the libraries the app uses. They need no
 * login. EMPTY stands for a favourite slot without an entry.
 */
public enum BankingService implements MenuEntry {
    FINDER(R.string.widget_filialfinder_title, R.drawable.standort),
    SPERRHOTLINE(R.string.sperrhotline_title, R.drawable.kontakt_questionmark),
    IMPRESSUM(R.string.impressum, R.drawable.menu_impressum),
    LIZENZEN(R.string.lizenzen, R.drawable.ic_btn_details),
    EMPTY(0, 0);

    private final int titleRes;
    private final int iconRes;

    BankingService(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    /**
     * EMPTY has no title resource and gives an empty title.
     */
    @Override
    public String getTitle(Context context) {
        return titleRes == 0 ? "" : context.getString(titleRes);
    }

    @Override
    public boolean isVisible(Context context) {
        return this != EMPTY;
    }

    @Override
    public void open(Activity activity, int mode) {
        MainActivity.openEntry(activity, this, mode, true);
    }
}
