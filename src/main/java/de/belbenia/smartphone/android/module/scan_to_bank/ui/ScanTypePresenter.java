/*
 * Connects a scan screen to the chosen payment type, which is saved through PaymentSettings as
 * soon as the presenter is created. It forwards results and errors from a ScanView to the screen
 * and turns flow events into showRetry and closeScreen. It also uses the type to choose which
 * scanner opens first or second and which icons the three labels get.
 */
package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import android.content.Context;

import app.resources3.DrawableIds;
import h.a.a.a.i.b.payment.PaymentSettings;
import h.a.a.a.i.b.payment.PaymentSettings.PaymentType;
import app.bank.transfer.TransferResult;

public class ScanTypePresenter implements ScanView.ResultListener, ScanView.FlowListener {
    private ScanPresenterView view;
    private PaymentType scanType;

    /**
     * view must not be null, because its context is used here in the constructor.
     */
    public ScanTypePresenter(ScanPresenterView view, PaymentType scanType) {
        this.view = view;
        this.scanType = scanType;
        new PaymentSettings(view.getContext()).setPaymentType(scanType);
    }

    @Override
    public void onBarcodeResult(TransferResult result) {
        this.view.showBarcode(result);
    }

    @Override
    public void onRetake() {
        // CyvarenScanController calls onRetake after a manual crop and in resetScan, so with this
        // presenter as the flow listener those calls close the screen.
        this.view.closeScreen();
    }

    public void clearResult() {
        // Passing null lets the view clear the result it is showing.
        this.view.showBarcode(null);
    }

    public void applyScanTypeUi() {
        PaymentType type = this.scanType;
        // The three drawables rotate with the type. For example, QR gives the left feature
        // scan_ueberweisung, invoice rechnung and giro girocode, while RECHNUNG shifts each by one
        // to girocode, scan_ueberweisung and rechnung. Any other type, including null, sets all
        // three to 0.
        int titleRes = 0;
        int invoiceRes;
        int giroRes;
        if (type == PaymentType.QR) {
            titleRes = DrawableIds.scan_ueberweisung;
            invoiceRes = DrawableIds.rechnung;
            giroRes = DrawableIds.girocode;
        } else if (type == PaymentType.RECHNUNG) {
            titleRes = DrawableIds.girocode;
            invoiceRes = DrawableIds.scan_ueberweisung;
            giroRes = DrawableIds.rechnung;
        } else if (type == PaymentType.UEBERWEISUNG) {
            titleRes = DrawableIds.rechnung;
            invoiceRes = DrawableIds.girocode;
            giroRes = DrawableIds.scan_ueberweisung;
        } else {
            invoiceRes = 0;
            giroRes = 0;
        }

        this.view.setLeftFeatureLabel(titleRes);
        this.view.setInvoiceLabel(invoiceRes);
        this.view.setGiroLabel(giroRes);
    }

    public void openPrimarySource() {
        PaymentType type = this.scanType;
        if (type == PaymentType.QR) {
            this.view.showQrScanner();
        } else if (type == PaymentType.RECHNUNG) {
            this.view.showInvoiceScanner();
        } else if (type == PaymentType.UEBERWEISUNG) {
            this.view.showTransferScanner();
        }

    }

    /**
     * The secondary scanner depends on the type: QR opens the transfer scanner, RECHNUNG the QR
     * scanner and UEBERWEISUNG the invoice scanner. As in openPrimarySource, any other type does
     * nothing.
     */
    public void openSecondarySource() {
        PaymentType type = this.scanType;
        if (type == PaymentType.QR) {
            this.view.showTransferScanner();
        } else if (type == PaymentType.RECHNUNG) {
            this.view.showQrScanner();
        } else if (type == PaymentType.UEBERWEISUNG) {
            this.view.showInvoiceScanner();
        }

    }

    @Override
    public void onError(String message) {
        this.view.showErrorMessage(message);
    }

    @Override
    public void onNext() {
        // CyvarenScanController sends onNext once an image has been captured, so the retry action
        // is offered at that point.
        this.view.showRetry();
    }

    interface ScanPresenterView {
        void showQrScanner();

        void showRetry();

        void showBarcode(TransferResult result);

        void closeScreen();

        void showTransferScanner();

        Context getContext();

        void showInvoiceScanner();

        void setInvoiceLabel(int drawableRes);

        void setGiroLabel(int drawableRes);

        void showErrorMessage(String message);

        void setLeftFeatureLabel(int drawableRes);
    }
}
