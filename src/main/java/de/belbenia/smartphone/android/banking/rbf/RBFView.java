/*
 * Describes what a web-based banking screen offers its controller. That covers context, title,
 * progress and error display, TAN data parsed by RBFBridge, dialogs, toasts and messages, opening
 * URLs, button state and closing.
 */
package de.belbenia.smartphone.android.banking.rbf;

import android.content.Context;

public interface RBFView {

    Context getContext();
    void setTitleText(String titleText);
    void showProgress();
    void hideProgress();
    void showError();
    void handleTanResponse(RBFBridge.RBFTanJSON tanJSON);
    void closeView();
    void showDialog(String title, String message);
    void openUrl(String url, String styleArgs);
    void setButtonsEnabled(boolean enable, boolean enableBack);
    void showToast(String message);

	void showMessage(String message, String systemOverlay);
}
