/*
 * Dialog button listener that restarts a PDF download. On the positive button it starts a fresh
 * PdfSaveTask with the activity, file info and view intent it was built with, labelled with the
 * loading-file message; any other button does nothing.
 */
package de.belbenia.smartphone.android.banking.frontend.pdf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import de.sparda.banking.privat.R;

public final class DownloadRetryListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final PdfFileInfo info;
    private final Intent intent;

    public DownloadRetryListener(Activity activity, PdfFileInfo info, Intent intent) {
        this.activity = activity;
        this.info = info;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new PdfSaveTask(activity, activity.getString(R.string.pdf_loading_file), info, intent).execute();
        }
    }
}
