package app.base.lib.core.module.scan;

import de.sparda.banking.privat.R;

/**
 * Animation resources of this module, as the app's R assigns them.
 */
public final class AnimationIds {

    public static final int fade_in = R.anim.fade_in;

    public static final int fade_out = R.anim.fade_out;

    private AnimationIds() {
    }
}
