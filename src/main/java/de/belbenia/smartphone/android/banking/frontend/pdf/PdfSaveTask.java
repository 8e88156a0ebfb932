/*
 * Downloads the attachment named by a PdfFileInfo with HttpURLConnection into the public Downloads
 * folder, then starts the caller's intent on the saved file. The task is its own click listener: a
 * click clears keepGoing, which stops the copy loop, and the partial file is then deleted instead
 * of opened. I/O failures show an error dialog.
 */
package de.belbenia.smartphone.android.banking.frontend.pdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialog.messages.AsyncAction;
import de.sparda.banking.privat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.strings.NativeBridge;

public class PdfSaveTask extends AsyncAction implements View.OnClickListener {

    private final Activity activity;
    private PdfFileInfo info;
    private final byte[] buffer = new byte[1024];
    /**
     * Read by the copy loop and set to false only by onClick.
     */
    private boolean keepGoing = true;
    private Intent intent;

    public PdfSaveTask(Activity activity, String progressMessage, PdfFileInfo info, Intent intent) {
        super(activity, progressMessage, null);
        this.activity = activity;
        this.info = info;
        this.intent = intent;
    }

    @Override
    public void doInBackground() {
        final String suffix = NativeBridge.get(12269);
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            urlConnection.setRequestMethod(NativeBridge.get(12270));
            urlConnection.setDoOutput(false);

            urlConnection.connect();
            String fileName = info.getFileName();
            // A missing or placeholder name gets a default; any other name gets the suffix
            // appended when it lacks it. The default skips the suffix check, and the pattern
            // replacement runs last in both cases.
            if (fileName == null || fileName.equals(NativeBridge.get(12271))) {
                fileName = NativeBridge.get(12272);
            }
            else if (!fileName.endsWith(suffix)) {
                fileName += suffix;
            }

            fileName = fileName.replaceAll(NativeBridge.get(12273), NativeBridge.get(12274));

            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), fileName);
            FileOutputStream fos = new FileOutputStream(file);

            // getInputStream throws IOException for HTTP error statuses, which leads to the error
            // dialog below.
            InputStream input = urlConnection.getInputStream();

            int count;
            // keepGoing is checked before each read, so a cancel takes effect once the chunk in
            // progress has been written.
            while (keepGoing && (count = input.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();

            if (keepGoing) {
                intent.setDataAndType(Uri.fromFile(file), NativeBridge.get(12275));
                // setFlags replaces any flags the caller had already put on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                // Cancel - alle schreibversuche
                file.delete();
            }
        } catch (IOException e) {
            // This runs on the worker thread: the dialog is built and shown on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Default_AlertDialog);
                    builder.setTitle(R.string.dialog_title_error);
                    builder.setMessage(R.string.pdf_error_loading);
                    builder.setPositiveButton(R.string.button_confirm, null);
                    builder.show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        keepGoing = false;
    }

    @Override
    public View.OnClickListener getListener() {
        return this;
    }
}
