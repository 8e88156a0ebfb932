/*
 * Screen callback that is handed a KostenInfo to display, plus a refresh callback that takes no
 * arguments.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.screen.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.KostenInfo;

public interface ResultView extends BaseView {
    void showResult(KostenInfo info);

    void refresh();
}
