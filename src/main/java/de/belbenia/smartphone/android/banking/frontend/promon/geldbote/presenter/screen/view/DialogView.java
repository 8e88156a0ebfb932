package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.Callback2;

/**
 * Screen callbacks for showing text at several levels and for starting and stopping a progress
 * indicator.
 */
public interface DialogView extends Callback2 {
    void showMessage(String message);

    void showDialog(String title, String message);

    void showWarning(String message);
    void showInfo(String message);

    void showProgress();

    void hideProgress();
}
