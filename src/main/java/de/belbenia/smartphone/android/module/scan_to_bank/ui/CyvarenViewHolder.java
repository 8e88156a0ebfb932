package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.BarCodeCaptureView;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationListener;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import app.log.AppLog;
import app.base.lib.core.module.scan.LayoutIds;
import app.strings.NativeBridge;

/**
 * Contains all UI instances from the layout for different stages of the image capture process.
 *
 */
public class CyvarenViewHolder {
    /**
     * Filled by ButterKnife.bind in the constructor.
     */
    public View takeImageView;
    public View previewView;
    public Button nextPageButton;

    public Button retryButton;

    public Button processButton;
    public BarCodeCaptureView captureView;

    public ImgReviewEditCntrl imgReviewEditCntrl;
    private ScanView scanner;

    /**
     * Kept so the same listener instance can be removed in detachCamera and release.
     */
    private CameraInitializationListener cameraListener;

    /**
     * @param scanner    Scanner instance for which the views should be bound.
     * @param inflater   Layout inflater to be used to inflate the view hierarchy.
     * @param root       {@link ViewGroup} which will be the root for the inflated view hierarchy.
     * @param camListner Camera initialization listener attached to the camera view item.
     */
    public CyvarenViewHolder(ScanView scanner, LayoutInflater inflater, ViewGroup root,
                           CameraInitializationListener camListner) {
        this.scanner = scanner;
        this.cameraListener = camListner;

        // With attachToRoot true the layout is added to root, and inflate returns root. The
        // binding therefore searches the whole root.
        final View view = inflater.inflate(LayoutIds.capture_content, root, true);
        ButterKnife.bind(this, view);

        // Must follow binding, because it uses captureView and imgReviewEditCntrl.
        configureCapture();
    }

    /**
     * Configures the capture view.
     */
    private void configureCapture() {
        // setScanner calls this again, so the listener is added once more for each scanner swap.
        captureView.addCameraInitializationListener(cameraListener);
        // Gives the scanner a reference back to this holder.
        scanner.setViewHolder(this);

        // assign the crop color and the color of the corners to the
        // image-review-control
        imgReviewEditCntrl.setCropCornerColor(Color.GREEN);
        imgReviewEditCntrl.setCropLineColor(Color.GREEN);
    }

    /**
     * @param scanner Scanner instance which should be used from now on.
     */
    public void setScanner(ScanView scanner) {
        // Used after release has cleared the scanner. configureCapture binds the new one.
        this.scanner = scanner;
        configureCapture();
    }

    /**
     * Clears images, unbinds the scanner from the camera view and releases its own resources.
     */
    public void release() {
        // detach camera
        captureView.removeCameraInitializationListener(cameraListener);
        // The scanner must be non-null here. A second release without setScanner in between throws
        // NullPointerException.
        captureView.removeOnImageCapturedListener(scanner);
        captureView.removeBarCodeFoundEventListener(scanner);
        // Called before the reference is dropped, so the scanner can finish its page.
        scanner.onPageDone();
        // null references
        scanner = null;
        imgReviewEditCntrl.clearImage();
    }

    /**
     * Takes a new image.
     */
    public void takePicture() {
        captureView.forceTakePicture();
    }

    public ImgReviewEditCntrl getReviewControl() {
        return imgReviewEditCntrl;
    }

    /**
     * Starts the scanner and detaches the camera listener from the capture view.
     */
    public void detachCamera() {
        // Requires a non-null scanner. Removing the listener stops later camera initializations
        // from calling back.
        scanner.startScanning();
        captureView.removeCameraInitializationListener(cameraListener);
    }

    /**
     * Click listener for confirm image button.
     */
    public void onNextClicked() {
        scanner.startManualCrop();
    }

    /**
     * Click listener for retry image button.
     */
    public void onRetryClicked() {
        scanner.resetScan();
    }

    /**
     * Click listener for use image button.
     */
    public void setProcesClicked() {
        scanner.finishManualCrop();
    }


    /**
     * Fills the preview view with the given image and sets the visibility of items.
     *
     * @param imgtoPreview The image which should be used for the preview.
     * @param manualCrop   indicator if manual crop view should be activated.
     */
    public void showPreview(Image imgtoPreview, boolean manualCrop) {
        try {
            // A failed setImage is logged and the capture view stays visible.
            imgReviewEditCntrl.setImage(imgtoPreview);
        } catch (KmcException e) {
            AppLog.logErrorWithCause(CyvarenViewHolder.class.getSimpleName(),
                    NativeBridge.getString(3942), e);
            return;
        }
        // Hidden by default. updateCropOverlay shows it when needed.
        imgReviewEditCntrl.showCropRectangle(false);

        // first hide take picture
        takeImageView.setVisibility(View.GONE);
        // now show corresponding preview view items
        previewView.setVisibility(View.VISIBLE);
        // show the buttons
        retryButton.setVisibility(View.VISIBLE);
        // The next button appears only when manual crop is requested.
        nextPageButton.setVisibility(manualCrop ? View.VISIBLE : View.GONE);
        processButton.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the capture view and hides the preview.
     */
    public void showCapture() {
        // shows capture and hides preview
        takeImageView.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.GONE);
        // Drops the previous preview image.
        imgReviewEditCntrl.clearImage();
    }

    /**
     * Displays an already configured bounding tetragon in the view.
     *
     * @param showRect      Show the view or not.
     * @param boundingQuard The tetragon which defines the quad to be shown on the view.
     */
    public void updateCropOverlay(boolean showRect, BoundingTetragon boundingQuard) {
        imgReviewEditCntrl.showCropRectangle(showRect);
        imgReviewEditCntrl.setCropTetragon(boundingQuard);
        // Forces a redraw so the new rectangle state and tetragon appear at once.
        imgReviewEditCntrl.invalidate();
    }
}
