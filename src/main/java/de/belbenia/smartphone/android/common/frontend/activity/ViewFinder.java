/*
 * Looks up a view by id, typed as the caller's expected view class.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.view.View;

public interface ViewFinder {
    <T extends View> T findViewById(int id);
}
