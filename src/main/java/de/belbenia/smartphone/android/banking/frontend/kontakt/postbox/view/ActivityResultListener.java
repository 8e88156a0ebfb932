/*
 * Callback contract for passing Android activity results to a listener.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
