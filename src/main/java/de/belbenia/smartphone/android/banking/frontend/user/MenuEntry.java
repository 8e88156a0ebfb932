package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;

/**
 * One entry of the main menu of {@link MainActivity}. The entries are enum constants, so they
 * travel in arguments and are compared by identity. The favourites store an entry by its icon
 * resource id.
 */
public interface MenuEntry extends Serializable {

    /**
     * @return the icon of the entry; it also identifies the entry in the stored favourites
     */
    int getIconRes();

    String getTitle(Context context);

    /**
     * @return whether the entry is offered in the menu for the current bank and user
     */
    boolean isVisible(Context context);

    /**
     * Opens the entry in the main screen.
     *
     * @param activity the activity to start the main screen from when it is not running, or null
     * @param mode     an entry specific start mode, 0 for the default
     */
    void open(Activity activity, int mode);
}
