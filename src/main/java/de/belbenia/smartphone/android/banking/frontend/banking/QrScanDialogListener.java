/*
 * Reacts to the first QR scan dialog. On the positive button, a complete transfer opens a second
 * dialog whose buttons DialogButtonListener handles, while an incomplete transfer is applied
 * straight away. Other buttons do nothing. The transfer and controller are public so the second
 * listener can reuse them.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.DialogInterface;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.bank.transfer.BankTransfer;

public class QrScanDialogListener implements DialogInterface.OnClickListener {

    public final BankTransfer transfer;
    public final TransactionFragment.TransactionViewController controller;

    public QrScanDialogListener(TransactionFragment.TransactionViewController controller, BankTransfer transfer) {
        this.controller = controller;
        this.transfer = transfer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            if (transfer.isComplete()) {

                // The controller is used through its ScreenDelegate type to build the dialog,
                // whose message is the transfer key.
                ScreenDelegate activity = controller;
                activity.showDialog(activity.getString(R.string.qr_scan_hinweis),
                    transfer.getKey(),
                    controller.getString(R.string.qr_scan_kundenreferenz),
                    controller.getString(R.string.qr_scan_verwendungszweck),
                    null,
                    new DialogButtonListener(this));

            } else {
                controller.applyQrCodeData(transfer);
            }
        }
    }
}
