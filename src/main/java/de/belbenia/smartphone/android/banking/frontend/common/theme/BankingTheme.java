/*
 * Extends the action bar theme with banking-wide overrides. A few text-color and resource
 * identifiers are remapped before falling back to the base theme. Menu actions are passed on only
 * for the TAN input screen. Styled views get padding converted once from density-independent sizes
 * and cached in static fields shared by every instance and subclass. LightTheme overrides the same
 * lookups again and calls up into this class for identifiers it does not handle.
 */
package de.belbenia.smartphone.android.banking.frontend.common.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

import de.belbenia.smartphone.android.banking.frontend.user.tan.TANInputActivity;
import de.sparda.banking.privat.R;

import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;

/**
 * Abstract base theme for banking-specific styling.
 */
public abstract class BankingTheme extends ActionBarTheme {

    /**
     * Padding caches in pixels, filled on first use by onStyleView. Zero means not yet computed,
     * so the value from the first context's display is kept for as long as the class stays loaded.
     */
    private static int paddingVertical = 0;
    private static int paddingHorizontal = 0;

    public BankingTheme(final int screenSizeThreshold, final int themeId, final boolean showActionTitle, final int
            defaultResId) {
        super(screenSizeThreshold, themeId, showActionTitle, defaultResId);
    }

    /**
     * Compares exact class identity, so a subclass of TANInputActivity gives false.
     */
    public boolean isTanInputScreen(final Class<? extends Activity> screenClass) {
        return (screenClass == TANInputActivity.class);
    }

    @Override
    public View applyToTitle(final Activity activityContext, final Drawable backgroundDrawable) {
        final View returnView = super.applyToTitle(activityContext, backgroundDrawable);

        // When the base theme yields no view, the overload is run with a null drawable for its
        // side effects, and the caller still receives null.
        if (returnView == null) {
            applyToTitle(activityContext, null,
                    false,
                    false,
                    false,
                    true,
                    true
                    );
        }

        return returnView;
    }

    @Override
    public int getTextColor(final int colorIdentifier) {
        // Only identifier 2002 is remapped here; every other identifier goes to the base theme.
        if (colorIdentifier == 2002) {
            return R.color.black;
        }
        return super.getTextColor(colorIdentifier);
    }

    /**
     * Applies the cached horizontal padding and, for labelled views, the cached vertical padding.
     */
    @Override
    public void onStyleView(final Context context, final View view, final boolean leftNav, final boolean hasLabel,
                               final boolean allowSelect) {

        super.onStyleView(context, view, leftNav, hasLabel, allowSelect);

        int padding = BankingTheme.paddingHorizontal;

        // Zero is the unset marker. The first call converts 6 dp through the given context and
        // stores it, and later calls reuse it even with another context.
        if (padding == 0) {
            padding = (int) DisplayUtils.dpToPx(context, 6.0F);
            BankingTheme.paddingHorizontal = padding;
        }

        // Views without a label get no vertical padding, so the result is (h, 0, h, 0). Labelled
        // views get the cached 10 dp value at top and bottom.
        int paddingV = 0;

        if (hasLabel) {
            paddingV = BankingTheme.paddingVertical;

            if (paddingV == 0) {
                paddingV = (int) DisplayUtils.dpToPx(context, 10.0F);
                BankingTheme.paddingVertical = paddingV;
            }
        }

        view.setPadding(padding, paddingV, padding, paddingV);

    }

    @Override
    public int resolveResource(int resourceId) {
        // Identifiers 501, 4001 and 7000 are mapped here. LightTheme handles 501 and 7000 itself,
        // so for light themes only 4001 comes from this method.
        if (resourceId == 501) {
            return android.R.color.white;
        } else if (resourceId == 4001) {
            return R.color.counter_bubble;
        } else if (resourceId == 7000) {
            return R.drawable.calendar_bg_events_existing_black;
        }
        return super.resolveResource(resourceId);
    }

    @Override
    public void applyMenuActions(Menu menu, Class<? extends Activity> screenClass) {
        // For any other screen the base implementation is skipped entirely.
        if (isTanInputScreen(screenClass)) {
            super.applyMenuActions(menu, screenClass);
        }
    }
}
