/*
 * Holds named int constants in a final class that has no methods; the values are fixed and do not
 * follow declaration order.
 */
package app.finance;

public final class StringIds {
    public static final int str_cash_account_name = 0x7f110b45;
    public static final int str_dialog_cancel = 0x7f110b47;
    public static final int str_dialog_ok = 0x7f110b48;
    public static final int status_bar_notification_info_overflow = 0x7f110b42;
    public static final int str_community_profile_no_selected = 0x7f110b46;
    public static final int str_dialog_save = 0x7f110b49;
    public static final int str_safe_to_spend_clock_to_save_title = 0x7f110b4a;
}
