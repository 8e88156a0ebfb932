/*
 * Screen callbacks for navigation, onReset and onBack, extending BaseView like the other screen
 * views.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;

public interface NavigationView extends BaseView {
    void onReset();

    void onBack();
}
