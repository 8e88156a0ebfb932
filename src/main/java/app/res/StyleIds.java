package app.res;

import de.sparda.banking.privat.R;

/**
 * Style resources, as the app's R assigns them.
 */
public final class StyleIds {

    public static final int Theme_Default_AlertDialog = R.style.Theme_Default_AlertDialog;

}
