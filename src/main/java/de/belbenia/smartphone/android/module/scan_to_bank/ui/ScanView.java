/*
 * Defines the contract every scan mode implements. The screen sets the view holder and the three
 * listeners, then calls startScanning, and the implementation registers itself on the capture view
 * through the two SDK listener interfaces this one extends.
 */
package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import com.cyvaren.kmc.kui.uicontrols.BarCodeFoundListener;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedListener;

import app.bank.transfer.TransferResult;

public interface ScanView extends BarCodeFoundListener, ImageCapturedListener {
    void resetScan();

    void setViewHolder(CyvarenViewHolder viewHolder);

    void setProgressListener(ScanView.ProgressCallback listener);

    void setFlowListener(ScanView.FlowListener listener);

    void setResultListener(ScanView.ResultListener listener);

    void startManualCrop();

    void finishManualCrop();

    void onPageDone();

    /**
     * CyvarenScanController answers true and QrScanPresenter answers false.
     */
    boolean canCapture();

    void startScanning();

    public interface ProgressCallback {
        void showProgress();

        void hideProgress();
    }

    public interface FlowListener {
        void onNext();

        void onRetake();
    }

    public interface ResultListener {
        /**
         * onError receives text meant for the user, such as a resource string or a server message.
         */
        void onError(String message);

        void onBarcodeResult(TransferResult result);
    }
}
