package app.finance.common;

import de.sparda.banking.privat.R;

/**
 * Animations of the personal-finance screens, as the app's R assigns them.
 */
public final class AnimResources {

    public static final int hide_analysis_tooltip = R.anim.hide_analysis_tooltip;
    public static final int push_left_in = R.anim.push_left_in;
    public static final int push_left_out = R.anim.push_left_out;
    public static final int push_right_in = R.anim.push_right_in;
    public static final int push_right_out = R.anim.push_right_out;
    public static final int show_analysis_tooltip = R.anim.show_analysis_tooltip;

    private AnimResources() {
    }
}
