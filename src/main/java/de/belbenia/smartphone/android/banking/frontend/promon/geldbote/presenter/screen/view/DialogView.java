/*
 * Screen callbacks for plain messages, titled dialogs, warnings and infos, plus showProgress and
 * hideProgress for a progress indicator.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;

public interface DialogView extends BaseView {
    void showMessage(String message);

    void showDialog(String title, String message);

    void showWarning(String message);
    void showInfo(String message);

    void showProgress();

    void hideProgress();
}
