/*
 * Displays a PDF attachment inside a ReadFragment and offers to save it to the public Downloads
 * folder or share it. The activity only supplies PdfDisplayHandler, which does the work. Its
 * onStarted reads the PdfFileInfo input, normalises the file name, hooks external-link handling
 * and calls loadDocument. loadDocument attaches a ReadListener and runs PdfLoadTask, which streams
 * the document over an OkHttp client carrying the session cookies. The stream is kept in a shared
 * field so the listener can close it once loading succeeds or fails. The two menu items fetch the
 * file again through PdfDownloadTask, with a blocking progress dialog shown until the download
 * callback runs.
 */
package de.belbenia.smartphone.android.banking.frontend.pdf;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.FileProvider;

import com.peldevo.rmsdk.pdfviewer.LinkController;
import com.peldevo.rmsdk.pdfviewer.ReadFragment;
import com.peldevo.rmsdk.pdfviewer.ReadFragmentListener;
import com.google.android.material.snackbar.Snackbar;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.session.SessionManager;
import app.dialog.messages.AsyncAction;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.log.PermissionCallback;
import app.log.PermissionRequester;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.strings.NativeBridge;

/**
 * Activity für die Anzeige von Anhängen (PDF-Dokumente).
 */
public class PDFAnhangAnzeigeActivity extends BaseActivity<PdfFileInfo, Void> {

    private static final String logTag = PDFAnhangAnzeigeActivity.class.getSimpleName();

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns the delegate that holds all screen logic; the activity class itself adds nothing
     * beyond it and the log tag.
     */
    @Override
    public ActivityDelegate<PdfFileInfo, Void> createActivityDelegate() {
        return new PdfDisplayHandler();
    }

    class PdfDisplayHandler extends ActivityDelegate<PdfFileInfo, Void> {

        public PdfDisplayHandler() {
            // Passes the enclosing activity and the application-wide lifecycle callbacks to the
            // base delegate.
            super(PDFAnhangAnzeigeActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Looked up in onStarted; loadDocument and handleClearTimers use it without a null check,
         * so both rely on the layout containing the fragment.
         */
        private ReadFragment readFragment;
        /**
         * Set by PdfLoadTask to the body stream handed to the fragment; ReadListener closes it,
         * the task does not.
         */
        private BufferedInputStream stream;
        /**
         * Replaced on each showProgress call and only touched inside runOnUiThread.
         */
        private ProgressDialog progressDialog;
        /**
         * Taken from the input in onStarted and parsed into a URL again on each load and each menu
         * click.
         */
        private String url;
        /**
         * Normalised once in onStarted; both the save and the share download write under this
         * name.
         */
        private String fileName;

        /**
         * Handles either load outcome the same way: it unregisters itself and closes the stream
         * handed to the fragment. Only success refreshes the options menu.
         */
        private class ReadListener implements ReadFragmentListener {
            /**
             * Cleans up like the success path but leaves the activity open; a failure while
             * closing the stream is only logged.
             */
            @Override
            public void onDocumentLoadFailed() {
                // Removing itself stops this listener from receiving later results; loadDocument
                // registers a new one on each load.
                if (readFragment != null) {
                    readFragment.removeListener(this);
                }

                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        AppLogFacade.logErrorWithCause(getLogTag(), NativeBridge.get(5528), e);
                    }
                }
            }

            /**
             * Detaches itself, closes the stream, and then closes the whole activity through
             * closeActivity.
             */
            @Override
            public void onDocumentLoaded() {
                if (readFragment != null) {
                    readFragment.removeListener(this);
                }

                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        AppLogFacade.logErrorWithCause(getLogTag(), NativeBridge.get(5529), e);
                    }
                }

                PDFAnhangAnzeigeActivity.this.closeActivity();
            }
        }

        /**
         * Loads only when the fragment reports it is ready; otherwise the error is logged and
         * nothing is shown. A malformed url is logged too and also leaves the viewer empty. The
         * listener is added before the task starts so the fragment's load result reaches it.
         */
        private void loadDocument(String url) {
            AppLogFacade.logVerbose(getLogTag(), NativeBridge.get(4725));

            boolean b = readFragment.isReadyToLoad();
            if (b) {
                AppLogFacade.logVerbose(getLogTag(), NativeBridge.get(4726));
                try {
                    URL urll = new URL(url);
                    AppLogFacade.logVerbose(getLogTag(), NativeBridge.get(4727) + urll.toString());
                    readFragment.addListener(new ReadListener());
                    PdfLoadTask loadTask = new PdfLoadTask((PDFAnhangAnzeigeActivity) getActivity(), NativeBridge.get(4728), urll);
                    loadTask.execute();
                } catch (MalformedURLException e) {
                    AppLogFacade.logErrorWithCause(getLogTag(), NativeBridge.get(4729), e);
                }

            } else {
                AppLogFacade.logError(getLogTag(), NativeBridge.get(4730));
            }
        }

        @Override
        public void onStarted() {
            super.onStarted();
            // The layout set in onCreateScreen must contain R.id.read_fragment; if it does not,
            // readFragment stays null.
            readFragment = (ReadFragment) PDFAnhangAnzeigeActivity.this.getFragmentManager().findFragmentById(R.id.read_fragment);

            PdfFileInfo pdfFileInfo = getInputData();
            url = pdfFileInfo.getUrl();
            fileName = pdfFileInfo.getFileName();

            // A missing or placeholder name is replaced by a default before the pattern
            // replacement and the suffix check, so the default also ends with the suffix.
            if (fileName == null || fileName.equals(NativeBridge.get(4731))) {
                fileName = NativeBridge.get(4732);
            }
            // replaceAll treats its first argument as a regular expression, not as literal text.
            fileName = fileName.replaceAll(NativeBridge.get(4733), NativeBridge.get(4734));
            String suffix = NativeBridge.get(4735);
            // The suffix is appended only when absent, so a name that already ends with it is not
            // doubled.
            if (!fileName.endsWith(suffix)) {
                fileName += suffix;
            }

            // The callback is registered on LinkController statically. It opens each external link
            // through an intent built from the parsed link; if no app can handle it, the
            // ActivityNotFoundException is logged instead of ending the app.
            LinkController.setOnLinkClickCallback(new LinkController.OnLinkClickCallback() {
                @Override
                public void onExternalLinkClick(String link) {
                    try {
                        readFragment.getPageTurner().getContext().startActivity(new Intent(NativeBridge.get(5318), Uri.parse(link)));
                    } catch (ActivityNotFoundException ex) {
                        AppLogFacade.logErrorWithCause(getLogTag(), NativeBridge.get(5319), ex);
                    }
                }
            });

            loadDocument(url);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            // The layout must hold R.id.read_fragment and R.id.pdf_container, which onStarted and
            // saveToDownloads look up.
            setLayoutRes(R.layout.anhang_pdf_anzeige);
            super.onCreateScreen(savedInstanceState);
        }

        @Override
        public boolean prepareMenu(Menu menu) {
            // Item ids 0 and 1 are the values onMenuItemClicked dispatches on; changing one
            // requires changing the other.
            menu.add(0, 0, 0, R.string.menu_item_speichern);
            menu.add(0, 1, 0, R.string.menu_item_senden_an);

            return false;
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            int itemId = item.getItemId();
            // The stored url string is parsed again on each click; if it is malformed, the error
            // is logged and neither action runs.
            try {
                URL theUrl = new URL(url);
                if (itemId == 0) {
                    downloadWithPermission(theUrl);

                } else if (itemId == 1) {
                    shareFile(theUrl);
                }
            } catch (MalformedURLException e) {
                AppLogFacade.logErrorWithCause(getLogTag(), NativeBridge.get(4736), e);
            }

            return false;
        }

        private void downloadWithPermission(final URL theUrl) {
            // Storage permission is requested first: when granted the file is saved, and when
            // denied the requester's own dialog is shown. requester is final so the anonymous
            // callback can reach it.
            final PermissionRequester requester = new PermissionRequester(PDFAnhangAnzeigeActivity.this, PermissionRequester.PermissionType.STORAGE);
            requester.request(new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    saveToDownloads(theUrl);
                }

                @Override
                public void onPermissionDenied() {
                    requester.showDeniedDialog();
                }
            });
        }

        private void saveToDownloads(URL theUrl) {
            // Downloads into the public Downloads directory under fileName. The progress dialog
            // opens just before execute and is hidden in the callback, which runs once the
            // download task finishes.
            AsyncTask<Void, Integer, File> task = new PdfDownloadTask(new PdfDownloadTask.DownloadCallback() {
                @Override
                public void onDownloaded(File file) {
                    View rootView = findViewById(R.id.pdf_container);

                    // The view intent gets a FileProvider content URI, with the package name as
                    // authority, plus a read grant flag, so the receiving app can open a file in
                    // this app's storage.
                    Intent pdfIntent = new Intent(NativeBridge.get(5298));

                    // FileProvider
                    Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName(), file);

                    pdfIntent.setDataAndType(fileUri, NativeBridge.get(5299));
                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String appChooser = PDFAnhangAnzeigeActivity.this.getString(R.string.app_chooser);
                    hideProgress();
                    Intent intent = Intent.createChooser(pdfIntent, appChooser);
                    Snackbar sb = Snackbar.make(rootView, R.string.dokument_gespeichert, Snackbar.LENGTH_LONG);
                    // The snackbar reports the save in every case. Its open action, which starts
                    // the chooser, is added only when some activity can handle the view intent.
                    if (pdfIntent.resolveActivity(PDFAnhangAnzeigeActivity.this.getPackageManager()) != null) {
                        sb.setAction(R.string.oeffnen, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PDFAnhangAnzeigeActivity.this.startActivity(intent);
                            }
                        });
                    }
                    sb.show();
                }
            }, theUrl, fileName, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            showProgress(R.string.file_download);
            task.execute();
        }

        private void shareFile(final URL theUrl) {
            // Downloads into the app cache directory instead of Downloads, then offers the file
            // through a send intent that carries the content URI as an extra.
            AsyncTask<Void, Integer, File> task = new PdfDownloadTask(new PdfDownloadTask.DownloadCallback() {
                @Override
                public void onDownloaded(File file) {
                    Intent shareIntent = new Intent(NativeBridge.get(5302));
                    shareIntent.setType(NativeBridge.get(5303));

                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = FileProvider.getUriForFile(getActivity(),
                            getActivity().getPackageName(),
                            file);

                    shareIntent.putExtra(NativeBridge.get(5304), uri);

                    //grant the permission
                    for (ResolveInfo resolveInfo : getContext().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        // Besides the flag on the intent, read access to the URI is granted
                        // explicitly to every package that can handle the send intent.
                        getContext().grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    String title = PDFAnhangAnzeigeActivity.this.getString(R.string.app_chooser);
                    hideProgress();
                    Intent chooser = Intent.createChooser(shareIntent, title);
                    // If no app handles the send intent, the chooser is skipped and a message is
                    // shown instead.
                    if (shareIntent.resolveActivity(PDFAnhangAnzeigeActivity.this.getPackageManager()) != null) {
                        PDFAnhangAnzeigeActivity.this.startActivity(chooser);
                    } else {
                        PDFAnhangAnzeigeActivity.this.getPresenter().showMessage(R.string.file_sharing_message, (DialogInterface.OnClickListener) null);
                    }
                }
            }, theUrl, fileName, getContext().getCacheDir().getAbsolutePath());
            showProgress(R.string.file_download);
            task.execute();
        }

        /**
         * Posts its work to the UI thread, so it may be called from any thread. A dialog that is
         * still showing is dismissed first, so at most one is on screen. The dialog cannot be
         * cancelled by back or by an outside touch, so it stays until hideProgress.
         */
        public void showProgress(final int messageID) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(getString(messageID));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });
        }

        /**
         * Dismisses, on the UI thread, the dialog that showProgress last created.
         */
        public void hideProgress() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }

        /**
         * Reports RESULT_OK with no payload and closes the document in the fragment before the
         * base handling runs.
         */
        @Override
        public Boolean handleClearTimers() {
            setResult(ResultCode.RESULT_OK, (Serializable) null);
            readFragment.closePDF();
            return super.handleClearTimers();
        }

        /**
         * Fetches the PDF and hands its body stream to the fragment; it closes the response only
         * on an error status and leaves the stream to ReadListener.
         */
        private class PdfLoadTask extends AsyncAction implements View.OnClickListener {

            private URL url;

            private PDFAnhangAnzeigeActivity activity;

            public PdfLoadTask(PDFAnhangAnzeigeActivity activity, String progressMessage, URL url) {
                super(activity, progressMessage, null);
                this.activity = activity;
                this.url = url;
            }

            @Override
            public void doInBackground() {
                // The cookie manager from the session's SSL pinning object becomes both the
                // JVM-wide default CookieHandler and the OkHttp cookie jar, so the request carries
                // the session cookies.
                CookieManager cookieManager = SessionManager.getInstance().getSslPinning().getCookieManager();
                CookieHandler.setDefault(cookieManager);
                OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
                okClientBuilder.cookieJar(new JavaNetCookieJar(cookieManager));
                OkHttpClient client = okClientBuilder.build();

                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                Response response;
                try {
                    response = client.newCall(request).execute();
                    // A non-success status closes the response and becomes an IOException, so it
                    // takes the same error path as a network failure; a 404, for example, yields
                    // the message HTTP 404.
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        response.close();
                        throw new IOException("HTTP " + code);
                    }

                    // Stored in the shared field so ReadListener can close it once the fragment
                    // reports a result.
                    stream = new BufferedInputStream(response.body().byteStream());
                    readFragment.loadPDFFromInputStream(stream);
                    AppLogFacade.logVerbose(getLogTag(), NativeBridge.get(5532) + url.toString());
                } catch (IOException e) {
                    AppLogFacade.logErrorWithCause(getLogTag(), NativeBridge.get(5533), e);
                    // The error dialog's button closes the screen through the presenter with
                    // false.
                    activity.getPresenter().showError(activity.getString(R.string.pdf_error_loading), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.getPresenter().close(false);
                        }
                    });
                }

            }

            @Override
            public void onClick(View v) {

            }


        }
    }


}
