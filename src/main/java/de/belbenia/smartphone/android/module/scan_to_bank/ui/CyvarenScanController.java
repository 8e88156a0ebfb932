/*
 * Drives document capture for invoice scanning. startScanning sets up the capture view and
 * registers this object for its events, onImageCaptured shows the preview and hands the image to a
 * ScanImageHandler, and results come back through showScanResult and processImages. processImages
 * sends the images as an InvoiceRequest through PaymentClient and reports the reply to the
 * ResultListener as a TransferResult. The view holder and the progress, flow and result listeners
 * must all be set before scanning starts, since they are used without null checks. The manualCrop
 * flag decides whether processImages sends anything.
 */
package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import android.content.Context;

import com.cyvaren.kmc.kui.uicontrols.BarCodeCaptureView;
import com.cyvaren.kmc.kui.uicontrols.BarCodeFoundEvent;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.kmc.kui.uicontrols.data.GpsUsageLimits;
import com.cyvaren.kmc.kut.utilities.Size;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import app.base.lib.core.module.scan.StringIds;
import app.res.StyleIds;
import h.a.a.a.i.b.payment.PaymentClient;
import h.a.a.a.i.b.payment.PaymentClient.PaymentCallback;
import h.a.a.a.i.b.payment.request.InvoiceRequest;
import h.a.a.a.i.b.payment.response.InvoiceResponse;
import h.a.a.a.i.b.session.ScanSession;
import app.bank.transfer.ScanImageHandler;
import app.bank.transfer.TransferRecord;
import app.bank.transfer.TransferResult;
import app.log.AppLog;
import de.belbenia.smartphone.android.module.scan_to_bank.ui.capture.CaptureAnalysisResult;
import de.belbenia.smartphone.android.module.scan_to_bank.ui.capture.ScanCaptureController;
import app.strings.NativeBridge;

import java.util.List;

public class CyvarenScanController implements ScanView {
    /**
     * The capture settings and string resource ids are assigned in the static block at the end of
     * the class. The seven ids are resolved to text in startScanning and passed to the handler in
     * a fixed order.
     */
    private static final Flash FLASH_MODE;
    private static final GpsUsageLimits GPS_MODE;
    private static final int USER_INSTRUCTION_RES;
    private static final int ZOOM_IN_RES;
    private static final int ZOOM_OUT_RES;
    private static final int CENTER_RES;
    private static final int CAPTURE_DONE_RES;
    private static final int HOLD_STEADY_RES;
    private static final int ROTATE_RES;
    private ScanSession scanConfig;
    private ScanView.ProgressCallback progressListener;
    private Context context;
    private CyvarenViewHolder viewHolder;
    private ScanCaptureController imageCallbacks;
    private ScanView.ResultListener resultListener;
    private boolean cropEnabled;
    private ScanView.FlowListener flowListener;
    private ScanImageHandler imageProcessor;
    /**
     * True from startManualCrop until the next processImages or finishManualCrop. While it is
     * true, processImages shows the capture view again instead of sending the images.
     */
    private boolean manualCrop = false;

    public CyvarenScanController(Context context, ScanSession scanConfig, ScanCaptureController imageCallbacks, boolean cropEnabled) {
        this.context = context;
        this.imageCallbacks = imageCallbacks;
        // The handler receives this controller as well as the capture callbacks, so it can report
        // back to it.
        this.imageProcessor = new ScanImageHandler(this.imageCallbacks, this);
        this.cropEnabled = cropEnabled;
        this.scanConfig = scanConfig;
    }

    @Override
    public void onPageDone() {
        this.imageCallbacks.release();
    }

    @Override
    public boolean canCapture() {
        return true;
    }

    @Override
    public void startScanning() {
        // Requires setViewHolder to have been called first, because captureView is a bound field
        // of the holder.
        BarCodeCaptureView captureView = this.viewHolder.captureView;
        captureView.setFlash(FLASH_MODE);
        captureView.setGpsUsage(GPS_MODE);
        // Still images are captured, not video frames. The resolution is picked by the handler
        // from the sizes the view reports.
        captureView.setUseVideoFrame(false);
        List<Size> resolutions = captureView.getAllowableImageResolutions();
        Size resolution = this.imageProcessor.chooseSize(resolutions);
        captureView.setImageResolution(resolution);
        // The hint strings go in positional order: instruction, zoom in, zoom out, center, capture
        // done, hold steady, rotate. The last argument is the session's active flag.
        this.imageProcessor.startCapture(captureView, this.context.getString(USER_INSTRUCTION_RES), this.context.getString(ZOOM_IN_RES), this.context.getString(ZOOM_OUT_RES), this.context.getString(CENTER_RES), this.context.getString(CAPTURE_DONE_RES), this.context.getString(HOLD_STEADY_RES), this.context.getString(ROTATE_RES), this.scanConfig.isActive());
        // This object is registered for both barcode and image events, but barCodeFound is empty,
        // so only captured images lead anywhere.
        captureView.addBarCodeFoundEventListener(this);
        AppLog.logDebug(NativeBridge.lookup(8868), NativeBridge.lookup(8869));
        captureView.addOnImageCapturedListener(this);
        // The capture view is shown before the handler is stopped; resetScan uses the same
        // show-then-stop order after restarting the handler.
        this.viewHolder.showCapture();
        this.imageProcessor.stop();
    }

    @Override
    public void barCodeFound(BarCodeFoundEvent event) {
    }

    @Override
    public void onImageCaptured(ImageCapturedEvent event) {
        AppLog.logDebug(NativeBridge.lookup(8870), NativeBridge.lookup(8871));
        // Progress is shown, the handler restarted, the flow moved on and the preview shown before
        // processing starts, so a failure below only has to hide progress and report an error.
        this.progressListener.showProgress();
        this.imageProcessor.start();
        this.flowListener.onNext();
        this.viewHolder.showPreview(event.getImage(), this.cropEnabled);

        try {
            this.imageProcessor.processImage(event.getImage());
        } catch (KmcException e) {
            AppLog.logErrorWithCause(CyvarenScanController.class.getSimpleName(), NativeBridge.lookup(8872), e);
            this.progressListener.hideProgress();
            this.resultListener.onError(this.context.getString(StringIds.scantobank_failed));
        }

    }

    @Override
    public void setProgressListener(ScanView.ProgressCallback listener) {
        this.progressListener = listener;
    }

    @Override
    public void startManualCrop() {
        // The flag is set before analysis so that processImages discards the images this crop
        // produces.
        this.manualCrop = true;
        this.progressListener.showProgress();
        ImgReviewEditCntrl reviewControl = this.viewHolder.getReviewControl();
        this.imageProcessor.analyze(reviewControl.getCropTetragon(), reviewControl.getImage());
        this.flowListener.onRetake();
    }

    @Override
    public void finishManualCrop() {
        // Unlike startManualCrop, this clears the flag, so images from this analysis go into the
        // payment request. Both methods call onRetake after starting the analysis.
        this.manualCrop = false;
        this.progressListener.showProgress();
        ImgReviewEditCntrl reviewControl = this.viewHolder.getReviewControl();
        this.imageProcessor.analyze(reviewControl.getCropTetragon(), reviewControl.getImage());
        this.flowListener.onRetake();
    }

    @Override
    public void setResultListener(ScanView.ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void setFlowListener(ScanView.FlowListener listener) {
        this.flowListener = listener;
    }

    @Override
    public void setViewHolder(CyvarenViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void resetScan() {
        this.imageProcessor.start();
        this.viewHolder.showCapture();
        this.imageProcessor.stop();
        this.flowListener.onRetake();
    }

    /**
     * Public but not part of ScanView. It hides progress, then redraws the crop overlay from the
     * readiness flag and corner points of the analysis.
     */
    public void showScanResult(CaptureAnalysisResult result) {
        AppLog.logDebug(NativeBridge.lookup(8863), NativeBridge.lookup(8864));
        this.progressListener.hideProgress();
        this.viewHolder.updateCropOverlay(result.isReady(), result.getCorners());
        // Quality messages are joined with a looked-up separator into one string and formatted
        // into info_bad_picture_quality inside a dialog; for example, two messages appear as one
        // joined line. An empty list shows no dialog.
        if (!result.getMessages().isEmpty()) {
            String messages = org.apache.commons.lang3.StringUtils.join(result.getMessages(), NativeBridge.lookup(8865));
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this.context, StyleIds.Theme_Default_AlertDialog);
            dialog.setTitle(StringIds.scantobank_hinweis);
            dialog.setMessage(this.context.getString(StringIds.info_bad_picture_quality, messages));
            // With a null listener the button only closes the dialog.
            dialog.setPositiveButton(NativeBridge.lookup(8866), null);
            dialog.show();
        }

    }

    public void processImages(List<byte[]> images) {
        // Images from a manual crop are not sent; the view returns to capture mode.
        if (this.manualCrop) {
            // The flag is reset here, so only the first processImages call after startManualCrop
            // is skipped.
            this.manualCrop = false;
            this.viewHolder.showCapture();
            this.progressListener.hideProgress();
        } else {
            // A new client is built for each call from the scan session, and the images are
            // encoded by PaymentClient.encodeImages before the request is built.
            PaymentClient client = new PaymentClient(this.scanConfig);
            InvoiceRequest request = new InvoiceRequest(PaymentClient.encodeImages(images), NativeBridge.lookup(8867));
            client.requestPaymentData(request, this.context, new PaymentCallback() {
                @Override
                public void onSuccess(InvoiceResponse response) {
                    // Both callbacks hide progress first. The success path wraps the response in a
                    // TransferRecord, then in a TransferResult.
                    CyvarenScanController.this.progressListener.hideProgress();
                    CyvarenScanController.this.resultListener.onBarcodeResult(new TransferResult(new TransferRecord(response)));
                }

                @Override
                public void onError(String message) {
                    CyvarenScanController.this.progressListener.hideProgress();
                    // A null, empty or whitespace-only message is replaced by the generic
                    // scantobank_failed text before it is logged and passed on.
                    if (org.apache.commons.lang3.StringUtils.isNotBlank((CharSequence) message)) {
                        AppLog.logError(this.getClass().getSimpleName(), NativeBridge.lookup(13574) + message);
                        CyvarenScanController.this.resultListener.onError(message);
                    } else {
                        AppLog.logError(this.getClass().getSimpleName(), NativeBridge.lookup(13574) + CyvarenScanController.this.context.getString(StringIds.scantobank_failed));
                        CyvarenScanController.this.resultListener.onError(CyvarenScanController.this.context.getString(StringIds.scantobank_failed));
                    }

                }
            });
        }
    }

    static {
        // The flash uses auto torch, and GPS is never used.
        FLASH_MODE = Flash.AUTOTORCH;
        GPS_MODE = GpsUsageLimits.NEVER_USE;
        USER_INSTRUCTION_RES = StringIds.scantobank_userinstruction;
        ZOOM_IN_RES = StringIds.scantobank_zoom_in;
        ZOOM_OUT_RES = StringIds.scantobank_zoom_out;
        CENTER_RES = StringIds.scantobank_center;
        CAPTURE_DONE_RES = StringIds.scantobank_capture_done;
        HOLD_STEADY_RES = StringIds.scantobank_hold_steady;
        ROTATE_RES = StringIds.scantobank_rotate;
    }
}
