package app.core;

import de.sparda.banking.privat.R;

/**
 * Colour resources, as the app's R assigns them.
 */
public final class ColorRes {

    public static final int background_invalid = R.color.background_invalid;

    public static final int page_indicator_default = R.color.page_indicator_default;

    public static final int section_header = R.color.section_header;

}
