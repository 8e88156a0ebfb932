/*
 * Contract for the pages placed in the Geldbote main screen's tabs: inflation, menu setup, title,
 * refresh and root view.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

public interface GeldboteTabView {
    void setInflater(LayoutInflater inflater);

    void setupMenu(Menu menu);

    String getTitle();

    void refresh();

    View getView();
}
