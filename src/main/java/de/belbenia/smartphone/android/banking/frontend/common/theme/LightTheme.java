/*
 * Defines the light variant of the banking theme. It fixes the action title flag to false, takes
 * its label and hint from the string bridge, and maps a set of text-color and resource identifiers
 * to light colors and drawables. Identifiers it does not list fall through to BankingTheme and
 * then to the base action bar theme. A concrete light theme therefore supplies only the screen
 * size threshold, theme id and default resource.
 */
package de.belbenia.smartphone.android.banking.frontend.common.theme;

import android.content.Context;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public abstract class LightTheme extends BankingTheme {
    public LightTheme(final int screenSizeThreshold, final int themeId, final int defaultResId) {
        // The literal false is passed up as the showActionTitle flag, so no light theme can turn
        // it on through this constructor.
        super(screenSizeThreshold, themeId, false, defaultResId);
    }

    @Override
    public String getLabel(final Context context) {
        return NativeBridge.lookup(11062);
    }

    @Override
    public String getHint(final Context context) {
        return NativeBridge.lookup(11063);
    }

    @Override
    public int getDefaultTextColor() {
        return android.R.color.secondary_text_light;
    }

    @Override
    public int getTextColor(final int colorIdentifier) {
        int colorRes;

        // Identifier 2002 is not listed here, so it reaches BankingTheme and resolves to black. An
        // unknown value such as 9999 continues on to the base theme.
        switch (colorIdentifier) {
        case 2000:
            colorRes = R.color.text_view_banktitle_light;
            break;
        case 2001:
            colorRes = R.color.balance_bar_light;
            break;
        case 2003:
            colorRes = R.color.list_menu_item_color;
            break;
        case 2005:
            colorRes = R.color.drawer_menu_icon_abmelden;
            break;
        case 200:
            colorRes = R.color.section_header_contrast_foreground_light;
            break;
        case 2004:
            colorRes = R.color.text_anmeldenmaske;
            break;
        default:
            colorRes = super.getTextColor(colorIdentifier);
            break;
        }
        return colorRes;
    }

    @Override
    public int resolveResource(int resourceId) {
        int sizeRes = 0;
        // Cases here take priority over BankingTheme. For example, 501 resolves to black instead
        // of white, and 7000 to the light calendar drawable. 4001 is not listed and still gets
        // BankingTheme's mapping.
        switch (resourceId) {
        case 300:
            sizeRes = R.color.window_background_light_solid;
            break;
        case 3005:
            sizeRes = R.drawable.ic_btn_search_unselected_white;
            break;
        case 3004:
            sizeRes = R.drawable.ic_btn_search_unselected_black;
            break;
        case 3003:
            sizeRes = R.drawable.balance_background_light;
            break;
        case 6000:
            sizeRes = R.color.list_item_light_divider;
            break;
        case 4000:
            sizeRes = R.color.background_unread_message_light;
            break;
        case 500:
            sizeRes = android.R.color.black;
            break;
        case 501:
            sizeRes = android.R.color.black;
            break;
        case 7000:
            sizeRes = R.drawable.calendar_bg_events_existing_light;
            break;
        case 310:
            sizeRes = R.color.section_header_contrast_background_light;
            break;
        // Delegates to getDefaultTextColor rather than a fixed value, so a subclass that overrides
        // that method changes this result as well.
        case 5000:
            sizeRes = getDefaultTextColor();
            break;
        default:
            sizeRes = super.resolveResource(resourceId);
            break;
        }
        return sizeRes;
    }
}
