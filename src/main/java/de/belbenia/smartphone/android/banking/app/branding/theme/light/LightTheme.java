/*
 * Light theme for this branding: it hands the default style, light label and dialog style to the
 * shared light theme, recolours titles after the base styling, and maps three screen types to
 * specific styles.
 */
package de.belbenia.smartphone.android.banking.app.branding.theme.light;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.sparda.banking.privat.R;

public class LightTheme extends de.belbenia.smartphone.android.banking.frontend.common.theme.LightTheme {

    public LightTheme() {
        super(R.style.Theme_Default, R.string.theme_light, R.style.Theme_Default_AlertDialog);
    }

    @Override
    public void styleTitle(Context context, TextView view) {
        // The base styling runs first, so the colour set next replaces any colour the base
        // applied.
        super.styleTitle(context, view);
        view.setTextColor(ContextCompat.getColor(context, R.color.text_view_banktitle_light));
    }

    @Override
    public int idFor(int screenType) {
        // 1000 gets the no-title style, 1001 and 1002 share the background-image style, and every
        // other type uses the base mapping.
        switch (screenType) {
            case 1000:
                return R.style.Theme_Default_NoTitle;
            case 1001:
            case 1002:
                return R.style.Theme_Default_BackgroundImage;
            default:
                return super.idFor(screenType);
        }
    }
}
