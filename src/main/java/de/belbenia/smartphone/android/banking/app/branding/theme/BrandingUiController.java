package de.belbenia.smartphone.android.banking.app.branding.theme;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.ui.dialog.RatingDialogController;
import de.sparda.banking.privat.R;
import ui.actionbar.DisplayUtils;

/**
 * The UI controller of this branding, created once by the application. It names the splash
 * screen's theme and the notification icon, sets up the app's web views and tells whether the
 * device shows the tablet layout.
 */
public class BrandingUiController extends RatingDialogController {

    public BrandingUiController() {
        super(true);
    }

    /**
     * @return whether the screen is large enough for the tablet layout
     */
    @Override
    public boolean isAvailable(Context context) {
        return DisplayUtils.isTablet(context);
    }

    /**
     * @return the icon of the overflow menu button; the icon takes the colour of the theme, so
     *         dark and light themes use the same one
     */
    @Override
    public int themeForNight(boolean isNight) {
        return androidx.appcompat.R.drawable.abc_ic_menu_overflow_material;
    }

    /**
     * @return the theme of the splash screen: the app theme without title bar
     */
    @Override
    public int getLayoutId() {
        return R.style.Theme_Default_NoTitle;
    }

    /**
     * The app's web views show only the bank's pages: no access to local files and no stored
     * form data.
     */
    @Override
    public void configureWebView(WebView webview) {
        WebSettings settings = webview.getSettings();
        settings.setAllowFileAccess(false);
        settings.setSaveFormData(false);
    }

    /**
     * @return the small icon of the app's notifications
     */
    @Override
    public int getThemeId() {
        return R.drawable.notification_banking_white;
    }
}
