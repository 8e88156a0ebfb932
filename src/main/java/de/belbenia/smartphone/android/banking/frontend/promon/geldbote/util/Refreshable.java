/*
 * Single-method interface for objects whose contents can be refreshed on demand.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

public interface Refreshable {

    void refresh();
}
