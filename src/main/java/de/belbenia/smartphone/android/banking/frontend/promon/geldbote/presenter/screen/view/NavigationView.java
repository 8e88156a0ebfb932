package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.Callback2;

/**
 * Navigation callbacks without arguments: reset and back.
 */
public interface NavigationView extends Callback2 {
    void onReset();

    void onBack();
}
