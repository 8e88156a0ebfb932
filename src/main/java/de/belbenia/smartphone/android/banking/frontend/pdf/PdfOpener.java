/*
 * Opens a PDF attachment through a chain of dialogs and callbacks. openPdfAttachment either hands
 * the file info to the in-app viewer activity, when isEmulator reports true, or builds a PdfOpener
 * and calls warnIfLarge. A large file first needs the user's confirmation. Then the storage
 * permission is requested, and only once it is granted does offerPdfReader look for an installed
 * activity matching the intent, showing either a confirm dialog or a no-reader error. The host and
 * file info are fixed at construction and used by every step.
 */
package de.belbenia.smartphone.android.banking.frontend.pdf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.log.PermissionCallback;
import app.log.PermissionRequester;

import app.strings.NativeBridge;

/**
 * Downloads a PDF and opens it in the default PDF Reader.
 */
public class PdfOpener {

    /**
     * Source of the activity used for each dialog, the package manager lookup and the permission
     * request.
     */
    private final PermissionRequester.Host host;
    private final PdfFileInfo pdfData;

    /**
     * Positive button of the size warning; it goes on to the permission step only for
     * BUTTON_POSITIVE.
     */
    final class DownloadConfirmListener implements DialogInterface.OnClickListener {

        public DownloadConfirmListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                requestStoragePermission();
            }
        }
    }

    public PdfOpener(PermissionRequester.Host host, PdfFileInfo pdfData) {
        this.host = host;
        this.pdfData = pdfData;
    }

    /**
     * Entry point of the flow; when the file is not large the confirmation is skipped and the
     * permission step runs at once.
     */
    public void warnIfLarge() {

        if (pdfData.isLarge()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.Theme_Default_AlertDialog);
            builder.setTitle(R.string.info_title);
            builder.setMessage(R.string.ordering_fondsinfo_file_size_warning);
            builder.setPositiveButton(R.string.ordering_fondsinfo_file_size_warning_download, new DownloadConfirmListener());
            // A null listener makes cancel just close the dialog, so the flow ends there.
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.show();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * On grant this goes on to the reader lookup; on denial the requester's own explanation dialog
     * is shown and the flow stops.
     */
    private void requestStoragePermission() {
        // Declared final so the anonymous callback can call showDeniedDialog on the same
        // requester.
        final PermissionRequester requester = new PermissionRequester(host, PermissionRequester.PermissionType.STORAGE);
        requester.request(new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                offerPdfReader();
            }

            @Override
            public void onPermissionDenied() {
                requester.showDeniedDialog();
            }
        });
    }

    private void offerPdfReader() {
        final PackageManager packageManager = host.getActivity().getPackageManager();
        final Intent intent = new Intent(NativeBridge.resolve(12354));
        intent.setType(NativeBridge.resolve(12355));
        // MATCH_DEFAULT_ONLY limits the query to activities that accept an implicit intent; an
        // empty list means no app handles the type, so the error dialog is shown instead.
        if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            // One listener is registered for both buttons and is given the activity, the file info
            // and the prepared intent.
            DialogInterface.OnClickListener listener = new DownloadRetryListener(host.getActivity(), pdfData, intent);
            AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.Theme_Default_AlertDialog);
            builder.setTitle(R.string.pdf_hint_title);
            builder.setMessage(R.string.pdf_hint_message);
            builder.setPositiveButton(R.string.button_confirm, listener);
            builder.setNegativeButton(R.string.button_cancel, listener);
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.Theme_Default_AlertDialog);
            builder.setTitle(R.string.pdf_error_no_reader_title);
            builder.setMessage(R.string.pdf_error_no_reader_message);
            builder.setPositiveButton(R.string.button_confirm, null);
            builder.show();
        }
    }


    /**
     * Static hooks that let other code rerun the permission step or the reader offer on an
     * existing instance.
     */
    public static void retryStoragePermission(final PdfOpener pdfOpener) {
        pdfOpener.requestStoragePermission();
    }

    public static void openPdfReader(final PdfOpener pdfOpener) {
        pdfOpener.offerPdfReader();
    }

    /**
     * Opens the given PDF in the PDF Reader. On Emulators, the PDF is shown
     * in the internal viewer.
     */
    public static void openPdfAttachment(PermissionRequester.Host host, String url, String fileName, String fileSize) {
        final PdfFileInfo fileInfo = new PdfFileInfo(url, fileName, fileSize);

        // Only when isEmulator reports false is the dialog-and-permission path used; otherwise the
        // file info goes straight to the viewer activity as its launch argument.
        if (!h.a.a.a.i.b.session.ScanFlow.isEmulator()) {
            PdfOpener pdfOpener = new PdfOpener(host, fileInfo);
            pdfOpener.warnIfLarge();
        } else {
            ActivityNavigator.launchWithArg(host.getActivity(), PDFAnhangAnzeigeActivity.class, fileInfo);
        }
    }

}
