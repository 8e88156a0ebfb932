package app.finance.common;

import de.sparda.banking.privat.R;

/**
 * Styles of the personal-finance dialogs, as the app's R assigns them.
 */
public final class StyleResources {

    public static final int CustomAlertDialogStyle = R.style.CustomAlertDialogStyle;
    public static final int CustomProgressDialogStyle = R.style.CustomProgressDialogStyle;

    private StyleResources() {
    }
}
