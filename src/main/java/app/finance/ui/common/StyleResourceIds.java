package app.finance.ui.common;

import de.sparda.banking.privat.R;

/**
 * Brand themes of the personal-finance screens, as the app's R assigns them.
 */
public final class StyleResourceIds {

    public static final int Theme_PFM_Dark_Default = R.style.Theme_PFM_Dark_Default;

    public static final int Theme_PFM_Dark_EvangelischeBank = R.style.Theme_PFM_Dark_EvangelischeBank;

    public static final int Theme_PFM_Dark_PSDBank = R.style.Theme_PFM_Dark_PSDBank;

    public static final int Theme_PFM_Light_WustenrotBank = R.style.Theme_PFM_Light_WustenrotBank;

}
