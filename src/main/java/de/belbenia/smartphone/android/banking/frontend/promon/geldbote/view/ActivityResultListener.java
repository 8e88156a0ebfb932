package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.content.Intent;

/**
 * interface to receive onActivityResult()
 */
public interface ActivityResultListener {

    /** see Activity onActivityResult() */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
