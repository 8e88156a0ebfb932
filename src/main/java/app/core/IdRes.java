/*
 * Copies view ids from R.id into static int fields, so callers can refer to IdRes instead of the
 * generated class. Each value is set when IdRes is first initialised and then stays fixed for the
 * process. Unlike the module ViewIds classes, it has no private constructor, though it holds only
 * static fields.
 */
package app.core;

import de.sparda.banking.privat.R;

/**
 * View id resources, as the app's R assigns them.
 */
public final class IdRes {

    /**
     * Placed ahead of the rest, which follow alphabetical order; keeping new entries in that order
     * makes lookup by name quick.
     */
    public static final int tag_marquee_info = R.id.tag_marquee_info;

    public static final int btn_button = R.id.btn_button;

    public static final int dashboard = R.id.dashboard;

    public static final int icon_center = R.id.icon_center;

    public static final int icon_left = R.id.icon_left;

    public static final int icon_right = R.id.icon_right;

    public static final int img_delete = R.id.img_delete;

    public static final int lbl_editmode_touchinterceptor = R.id.lbl_editmode_touchinterceptor;

    public static final int lbl_empty_hint = R.id.lbl_empty_hint;

    public static final int lbl_label = R.id.lbl_label;

    public static final int lbl_right_title_above = R.id.lbl_right_title_above;

    public static final int lbl_right_title_overlap = R.id.lbl_right_title_overlap;

    public static final int lbl_secondary_title_overlap = R.id.lbl_secondary_title_overlap;

    public static final int lbl_title_above = R.id.lbl_title_above;

    public static final int lbl_title_overlap = R.id.lbl_title_overlap;

    public static final int list_refreshable = R.id.list_refreshable;

    public static final int plh_page_indicator = R.id.plh_page_indicator;

    public static final int plh_paging_scroll_view = R.id.plh_paging_scroll_view;

    public static final int pnl_lock = R.id.pnl_lock;

    public static final int scr_scroll = R.id.scr_scroll;

    public static final int switch_enable_disable_dashboard = R.id.switch_enable_disable_dashboard;

    public static final int text_center = R.id.text_center;

    public static final int text_left = R.id.text_left;

    public static final int text_right = R.id.text_right;

    public static final int toolbar_below = R.id.toolbar_below;

    public static final int toolbar_overlap = R.id.toolbar_overlap;

    public static final int txt_text = R.id.txt_text;

    /**
     * Each constant mirrors the R.id entry of the same name, so renaming or removing that id
     * breaks the build here rather than at run time.
     */
    public static final int widget_view = R.id.widget_view;

}
