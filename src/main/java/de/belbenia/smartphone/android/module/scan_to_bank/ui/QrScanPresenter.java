/*
 * Reads QR codes from the capture view. startScanning sets the view up for QR only and calls
 * readBarcode; each barCodeFound event triggers a vibration and is parsed by BarCodeParser, and
 * the outcome goes to the ResultListener as a TransferResult or as an error. Progress, flow, crop
 * and page calls are ignored and canCapture answers false, since captured images are only logged
 * here. setViewHolder must be called before startScanning.
 */
package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import android.content.Context;
import android.os.Vibrator;

import com.cyvaren.kmc.kui.uicontrols.BarCodeCaptureView;
import com.cyvaren.kmc.kui.uicontrols.BarCodeFoundEvent;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.kmc.kui.uicontrols.data.GpsUsageLimits;
import com.cyvaren.kmc.kui.uicontrols.data.GuidingLine;
import com.cyvaren.kmc.kui.uicontrols.data.SearchDirection;
import com.cyvaren.kmc.kui.uicontrols.data.Symbology;

import app.base.lib.core.module.scan.StringIds;
import app.bank.transfer.BankTransfer;
import app.bank.transfer.BarCodeParser;
import app.bank.transfer.TransferResult;
import app.log.AppLog;
import app.strings.NativeBridge;

public class QrScanPresenter implements ScanView {
    private static final Symbology[] SYMBOLOGIES = new Symbology[]{Symbology.QR};
    /**
     * These instance constants are built in the constructor: search in all directions, no guiding
     * line, GPS never used.
     */
    private final SearchDirection[] SEARCH_DIRECTIONS;
    private final GuidingLine GUIDING_LINE;
    private final GpsUsageLimits GPS_USAGE;
    private Context context;
    private ScanView.ResultListener resultListener;
    private CyvarenViewHolder viewHolder;

    public QrScanPresenter(Context context) {
        this.SEARCH_DIRECTIONS = new SearchDirection[]{SearchDirection.ALL};
        this.GUIDING_LINE = GuidingLine.OFF;
        this.GPS_USAGE = GpsUsageLimits.NEVER_USE;
        this.context = context;
    }

    @Override
    public void setResultListener(ScanView.ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void setProgressListener(ScanView.ProgressCallback listener) {
    }

    @Override
    public void setFlowListener(ScanView.FlowListener listener) {
    }

    @Override
    public boolean canCapture() {
        return false;
    }

    @Override
    public void startManualCrop() {
    }

    @Override
    public void finishManualCrop() {
    }

    @Override
    public void onPageDone() {
    }

    @Override
    public void barCodeFound(BarCodeFoundEvent event) {
        // The system service is looked up by a stored name. The phone vibrates for 100 ms on each
        // found code, even if parsing then fails or no listener is set.
        Vibrator vibrator = (Vibrator)this.context.getSystemService(NativeBridge.lookup(8822));
        vibrator.vibrate(100L);
        BankTransfer transfer = BarCodeParser.parse(event);
        // Without a result listener the parsed transfer is dropped silently. A null parse result
        // means the code held no usable transfer and produces the qr_scan_failed text.
        if (this.resultListener != null) {
            if (transfer != null) {
                this.resultListener.onBarcodeResult(new TransferResult(transfer));
            } else {
                this.resultListener.onError(this.context.getString(StringIds.qr_scan_failed));
            }
        }

    }

    @Override
    public void startScanning() {
        BarCodeCaptureView captureView = this.viewHolder.captureView;
        // The flash is off, and only the QR symbology is searched.
        captureView.setFlash(Flash.OFF);
        captureView.setSymbologies(SYMBOLOGIES);
        captureView.setSearchDirection(this.SEARCH_DIRECTIONS);
        captureView.setGuidingLine(this.GUIDING_LINE);
        captureView.setGpsUsage(this.GPS_USAGE);
        captureView.addBarCodeFoundEventListener(this);
        captureView.addOnImageCapturedListener(this);
        // readBarcode starts decoding. Results arrive through barCodeFound, because this object
        // was registered just above.
        captureView.readBarcode();
    }

    @Override
    public void onImageCaptured(ImageCapturedEvent event) {
        AppLog.logDebug(NativeBridge.lookup(8823), NativeBridge.lookup(8824));
    }

    @Override
    public void setViewHolder(CyvarenViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void resetScan() {
    }
}
