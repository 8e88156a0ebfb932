package app.finance.ui.common;

import de.sparda.banking.privat.R;

/**
 * Brand colours of the personal-finance screens, as the app's R assigns them.
 */
public final class BrandColorIds {

    public static final int application_theme_color_default = R.color.application_theme_color_default;

    public static final int application_theme_color_evangelische = R.color.application_theme_color_evangelische;

    public static final int application_theme_color_wustenrot = R.color.application_theme_color_wustenrot;

    public static final int application_theme_secondary_color_default = R.color.application_theme_secondary_color_default;

    public static final int application_theme_secondary_color_evangelische = R.color.application_theme_secondary_color_evangelische;

    public static final int application_theme_secondary_color_psd = R.color.application_theme_secondary_color_psd;

    public static final int application_theme_secondary_color_wustenrot = R.color.application_theme_secondary_color_wustenrot;

    public static final int navigation_bar_color_default = R.color.navigation_bar_color_default;

    public static final int navigation_bar_color_evangelische = R.color.navigation_bar_color_evangelische;

    public static final int navigation_bar_color_psd = R.color.navigation_bar_color_psd;

    public static final int navigation_bar_color_wustenrot = R.color.navigation_bar_color_wustenrot;

    public static final int navigation_bar_text_color_default = R.color.navigation_bar_text_color_default;

    public static final int navigation_bar_text_color_evangelische = R.color.navigation_bar_text_color_evangelische;

    public static final int navigation_bar_text_color_psd = R.color.navigation_bar_text_color_psd;

    public static final int navigation_bar_text_color_wustenrot = R.color.navigation_bar_text_color_wustenrot;

}
