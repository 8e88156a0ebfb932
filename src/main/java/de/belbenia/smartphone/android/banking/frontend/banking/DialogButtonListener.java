/*
 * Handles the buttons of the second QR dialog: positive clears the transfer's alternative IBANs,
 * neutral clears its code, and then the transfer is applied.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.DialogInterface;

public class DialogButtonListener implements DialogInterface.OnClickListener {

    public final QrScanDialogListener listener;

    public DialogButtonListener(QrScanDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.transfer.setAlternativeIbans(null);
        }

        if (which == DialogInterface.BUTTON_NEUTRAL) {
            listener.transfer.setCode(null);
        }
        // This runs for any button, including negative, so the transfer is applied whatever the
        // choice.
        listener.controller.applyQrCodeData(listener.transfer);
    }
}
