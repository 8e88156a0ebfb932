/*
 * Sits between the image processor's callbacks and the capture controller. The controller turns
 * analysis results into quality feedback, which is shown through the scan listener, and it
 * converts output images to TIFF bytes, which are collected and handed over as a list. Most public
 * methods only delegate to the controller, passing this handler where the controller takes a
 * listener. The image list lives as long as the handler and is never cleared here, so each
 * imageOut call hands the listener every image gathered so far.
 */
package app.bank.transfer;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kut.utilities.Size;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import java.util.LinkedList;
import java.util.List;

import app.log.AppLog;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.module.scan_to_bank.ui.CyvarenScanController;
import de.belbenia.smartphone.android.module.scan_to_bank.ui.capture.CaptureAnalysisResult;
import de.belbenia.smartphone.android.module.scan_to_bank.ui.capture.ScanCaptureController;

public class ScanImageHandler implements ImageProcessor.AnalysisCompleteListener, ImageProcessor.ImageOutListener {
    private ScanCaptureController controller;
    private CyvarenScanController listener;
    /**
     * Collects TIFF bytes across imageOut calls, and the same list instance goes to the listener
     * each time.
     */
    private List<byte[]> images;

    public ScanImageHandler(ScanCaptureController controller, CyvarenScanController listener) {
        this.controller = controller;
        this.listener = listener;
        this.images = new LinkedList<>();
    }

    public Size chooseSize(List<Size> captureSizeChoices) {
        return controller.selectCaptureSize(captureSizeChoices);
    }

    @Override
    public void analysisComplete(ImageProcessor.AnalysisCompleteEvent analysisCompleteEvent) {
        AppLog.logDebug(NativeBridge.getString(1084), NativeBridge.getString(1085));
        // The controller builds the feedback from the event, and the listener receives only the
        // finished result.
        CaptureAnalysisResult captureAnalysisResult = controller.buildQualityFeedback(analysisCompleteEvent, this);
        listener.showScanResult(captureAnalysisResult);
    }

    public void stop() {
        controller.takeContinuousPicture();
    }

    @Override
    public void imageOut(ImageProcessor.ImageOutEvent imageOutEvent) {
        AppLog.logDebug(NativeBridge.getString(1086), NativeBridge.getString(1087));
        // The handler removes itself as image-out listener on the first event, so one registration
        // delivers at most one image to it.
        controller.removeImageOutListener(this);
        if (imageOutEvent.getImage() != null) {
            byte[] imageFormatted = null;
            // A conversion failure is logged and the image is dropped, but the listener is still
            // called with the images collected so far.
            try {
                imageFormatted = controller.toTiffBytes(imageOutEvent.getImage());
            } catch (Exception e) {
                AppLogFacade.logErrorWithCause(ScanImageHandler.class.getSimpleName(), NativeBridge.getString(1088), e);
            }
            if (imageFormatted != null) {
                this.images.add(imageFormatted);
            }
        }
        // Called even when the event carried no image, in which case the list is unchanged.
        listener.processImages(this.images);
    }

    /**
     * All capture parameters are passed to the controller unchanged.
     */
    public void startCapture(ImageCaptureView imageCaptureView, String evidResultsPath, String errorFilename, String warningFilename, String extractedStringFilename,
                             String captureTimerFolderName, String appName, String extractedImageFilename,
                             boolean availableTesselData) {
        controller.showCaptureView(imageCaptureView, evidResultsPath, errorFilename, warningFilename, extractedStringFilename, captureTimerFolderName, appName, extractedImageFilename, availableTesselData);
    }

    public void analyze(BoundingTetragon bounds, Image image) {
        controller.processImage(bounds, this, image);
    }

    /**
     * KmcException from the controller's quality analysis is not caught here and goes to the
     * caller.
     */
    public void processImage(Image image) throws KmcException {
        controller.analyzeQuality(this, image);
    }

    public void start() {
        controller.cancelProcessing();
    }
}
