/*
 * Holds seven named int constants, in alphabetical order with values rising from 2131034112 to
 * 2131034120. 2131034115 and 2131034116 are skipped, and Java copies these literal constants into
 * any class that reads them.
 */
package app.core;

public final class BoolRes {

    public static final int abc_action_bar_embed_tabs = 2131034112;

    public static final int abc_allow_stacked_button_bar = 2131034113;

    public static final int abc_config_actionMenuItemAllCaps = 2131034114;

    public static final int default_circle_indicator_centered = 2131034117;

    public static final int default_circle_indicator_snap = 2131034118;

    public static final int default_title_indicator_selected_bold = 2131034119;

    public static final int mtrl_btn_textappearance_all_caps = 2131034120;

}
