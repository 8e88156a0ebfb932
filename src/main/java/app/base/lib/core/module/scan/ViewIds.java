/*
 * Copies view ids from R.id into static ints named like their R.id entries, so code in this
 * package can refer to ViewIds.
 */
package app.base.lib.core.module.scan;

import de.sparda.banking.privat.R;

/**
 * View id resources of this module, as the app's R assigns them.
 */
public final class ViewIds {

    public static final int btn_switch_left = R.id.btn_switch_left;

    public static final int btn_switch_right = R.id.btn_switch_right;

    public static final int img_feature = R.id.img_feature;

    public static final int loadscreen = R.id.loadscreen;

    public static final int placeholder = R.id.placeholder;

    public static final int switch_container = R.id.switch_container;

    public static final int take_picturebutton = R.id.take_picturebutton;

    public static final int take_picturebutton_container = R.id.take_picturebutton_container;

    /**
     * Private, so the class cannot be instantiated from outside; it carries only static fields.
     */
    private ViewIds() {
    }
}
