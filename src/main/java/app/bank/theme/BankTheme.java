/*
 * Keeps one bank brand in a static field, set through setTheme, and maps it to Android resource
 * ids for drawables, selectors, colors and a theme style, plus one inflated tab background view.
 * Every int getter tests the stored brand against the same four BankBrand values and returns the
 * id chosen for that brand. When no brand has been set, or the brand is none of the four, the int
 * getters return -1 and tabsBackground returns null, so setTheme has to run before any screen
 * reads these values. The field is shared by the whole process and the getters read it without
 * synchronization.
 */
package app.bank.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.finance.common.BankBrand;
import app.finance.ui.common.BrandColorIds;
import app.finance.common.LayoutResources;
import app.finance.common.ResourceIds;
import app.finance.ui.common.StyleResourceIds;

/**
 * Holds only static members; nothing in the class creates or uses an instance of it.
 */
public class BankTheme {
    
    /** Bank brand whose resources are returned by the getters. */
    private static BankBrand currentTheme;
    
    /**
     * Sets the current theme.
     * 
     * @param currentTheme current bank brand theme
     */
    public static void setTheme(BankBrand currentTheme) {
        // Passing null here makes every int getter return -1 and tabsBackground return null until
        // another brand is set.
        BankTheme.currentTheme = currentTheme;
    }
    
    /**
     * Getter for alert rules information view res ID, according to bank brand.
     */
    public static int alertRulesInfo() {
        // This guard and the same guard in the other getters make the missing-theme case fall
        // through to the -1 return instead of comparing against a null field.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return ResourceIds.alert_rules_info_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return ResourceIds.alert_rules_info_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return ResourceIds.alert_rules_info_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return ResourceIds.alert_rules_info_evangelische;
            }
        }
        // -1 is not a valid resource id, so a caller that hands it to a resource lookup without
        // checking will fail at that point.
        return -1;
    }
    
    /**
     * Getter for application theme color, according to bank brand.
     */
    public static int applicationThemeColor() {
        // The result is a color resource id from BrandColorIds and must be resolved through the
        // context resources before it can be used as a color value.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return BrandColorIds.application_theme_color_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return BrandColorIds.navigation_bar_color_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return BrandColorIds.application_theme_color_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return BrandColorIds.application_theme_color_evangelische;
            }
        }
        return -1;
    }
    
    /**
     * Getter for application theme secondary color, according to bank brand.
     */
    public static int applicationThemeSecondaryColor() {
        // The secondary color follows the same brand mapping as applicationThemeColor, with a
        // separate id per brand.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return BrandColorIds.application_theme_secondary_color_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return BrandColorIds.application_theme_secondary_color_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return BrandColorIds.application_theme_secondary_color_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return BrandColorIds.application_theme_secondary_color_evangelische;
            }
        }
        return -1;
    }
    
    /**
     * Getter for budgets list total row selector, according to bank brand.
     */
    public static int budgetsListTotalRowSelector() {
        // Returns a drawable selector id, meant as a background resource, not a color.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return ResourceIds.budgets_list_total_row_selector_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return ResourceIds.budgets_list_total_row_selector_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return ResourceIds.budgets_list_total_row_selector_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return ResourceIds.budgets_list_total_row_selector_evangelische;
            }
        }
        return -1;
    }
    
    /**
     * Getter for create new transaction ok button selector, according to bank brand.
     */
    public static int createNewTransactionOkSelector() {
        // Each brand has its own selector id for the confirm button of the new-transaction screen.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return ResourceIds.create_new_transaction_ok_selector_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return ResourceIds.create_new_transaction_ok_selector_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return ResourceIds.create_new_transaction_ok_selector_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return ResourceIds.create_new_transaction_ok_selector_evangelische;
            }
        }
        return -1;
    }
    
    /**
     * Getter for navigation bar color, according to bank brand.
     */
    public static int navigationBarColor() {
        // These are BrandColorIds values, not ResourceIds, like the other colour getters
        // here.
        if (currentTheme != null) {
            // Each of the four brands maps to its own navigation bar color id.
            if (currentTheme == BankBrand.DEFAULT) {
                return BrandColorIds.navigation_bar_color_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return BrandColorIds.navigation_bar_color_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return BrandColorIds.navigation_bar_color_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return BrandColorIds.navigation_bar_color_evangelische;
            }
        }
        return -1;
    }
    
    /**
     * Getter for navigation bar text color, according to bank brand.
     */
    public static int navigationBarTextColor() {
        // This text color is read separately from navigationBarColor, so a new brand needs entries
        // in both getters to stay readable.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return BrandColorIds.navigation_bar_text_color_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return BrandColorIds.navigation_bar_text_color_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return BrandColorIds.navigation_bar_text_color_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return BrandColorIds.navigation_bar_text_color_evangelische;
            }
        }
        return -1;
    }
    
    /**
     * Getter for tab divider resource, according to bank brand.
     */
    public static int tabDividerColor() {
        // Despite the name this returns a drawable id, and only two drawables are used: black for
        // the one brand whose themeStyle is a Light theme, white for the three brands with Dark
        // themes.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return ResourceIds.tab_divider_white;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return ResourceIds.tab_divider_white;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return ResourceIds.tab_divider_black;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return ResourceIds.tab_divider_white;
            }
        }
        return -1;
    }
    
    /**
     * Getter for toggle to switch selector, according to bank brand.
     */
    public static int toggleToSwitchSelector() {
        // Each brand has its own selector id for the toggle control.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return ResourceIds.toggle_to_switch_selector_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return ResourceIds.toggle_to_switch_selector_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return ResourceIds.toggle_to_switch_selector_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return ResourceIds.toggle_to_switch_selector_evangelische;
            }
        }
        return -1;
    }
    
    /**
     * Getter for vr_banking_back_button, according to bank brand.
     */
    public static int vrBankingBackButton() {
        // Follows the same split as tabDividerColor: the black button drawable goes to the brand
        // with the Light theme, the white one to the three Dark-theme brands.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return ResourceIds.vr_banking_back_button_white;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return ResourceIds.vr_banking_back_button_white;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return ResourceIds.vr_banking_back_button_black;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return ResourceIds.vr_banking_back_button_white;
            }
        }
        return -1;
    }
    
    /**
     * Getter for vr_banking_back_button_background_selector, according to bank brand.
     */
    public static int vrBankingBackButtonBackgroundSelector() {
        // Each brand has its own background selector for the back button, separate from the white
        // or black button drawable returned by vrBankingBackButton.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return ResourceIds.vr_banking_back_button_background_selector_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return ResourceIds.vr_banking_back_button_background_selector_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return ResourceIds.vr_banking_back_button_background_selector_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return ResourceIds.vr_banking_back_button_background_selector_evangelische;
            }
        }
        return -1;
    }
    
    /**
     * Getter for view pager indicator selected, according to bank brand.
     */
    public static int viewPagerIndicatorSelected() {
        // Returns the drawable for the selected page indicator; each brand has its own.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return ResourceIds.view_pager_indicator_selected_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return ResourceIds.view_pager_indicator_selected_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return ResourceIds.view_pager_indicator_selected_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return ResourceIds.view_pager_indicator_selected_evangelische;
            }
        }
        return -1;
    }
    
    /**
     * Getter for theme style, according to bank brand.
     */
    public static int themeStyle() {
        // A style resource id, typically applied to an activity before its content view is
        // created; three brands get Dark styles and one gets a Light style.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return StyleResourceIds.Theme_PFM_Dark_Default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return StyleResourceIds.Theme_PFM_Dark_PSDBank;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return StyleResourceIds.Theme_PFM_Light_WustenrotBank;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return StyleResourceIds.Theme_PFM_Dark_EvangelischeBank;
            }
        }
        return -1;
    }
    
    /**
     * Getter for tab background, according to bank brand.
     */
    public static View tabsBackground(Context context) {
        // Stays null when no brand matches, so callers must handle a null view.
        View view = null;
        
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                // Inflating with a null root builds a new, unattached view on every call, and the
                // layout_ attributes of the layout's root element are not applied until the caller
                // adds the view to a parent.
                view = LayoutInflater.from(context).inflate(LayoutResources.tabs_bg_default, null);
            } else if (currentTheme == BankBrand.PSD_BANK) {
                view = LayoutInflater.from(context).inflate(LayoutResources.tabs_bg_psd, null);
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                view = LayoutInflater.from(context).inflate(LayoutResources.tabs_bg_wustenrot, null);
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                view = LayoutInflater.from(context).inflate(LayoutResources.tabs_bg_evangelische, null);
            }
        }
        
        return view;
    }
    
    /**
     * Getter for calendar arrow left or right selector, according to bank brand.
     */
    public static int calendarArrowSelector(boolean left) {
        // The left flag picks the left-arrow selector when true and the right-arrow selector when
        // false, within the same brand.
        if (currentTheme != null) {
            if (currentTheme == BankBrand.DEFAULT) {
                return left ? ResourceIds.calendar_arrow_left_selector_default : ResourceIds.calendar_arrow_right_selector_default;
            } else if (currentTheme == BankBrand.PSD_BANK) {
                return left ? ResourceIds.calendar_arrow_left_selector_psd : ResourceIds.calendar_arrow_right_selector_psd;
            } else if (currentTheme == BankBrand.WUSTENROT_BANK) {
                return left ? ResourceIds.calendar_arrow_left_selector_wustenrot : ResourceIds.calendar_arrow_right_selector_wustenrot;
            } else if (currentTheme == BankBrand.EVANGELISCHE_BANK) {
                return left ? ResourceIds.calendar_arrow_left_selector_evangelische : ResourceIds.calendar_arrow_right_selector_evangelische;
            }
        }
        // The -1 fallback applies to both arrow directions when no known brand is set.
        return -1;
    }
}
