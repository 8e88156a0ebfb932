/*
 * Drives capture and post-processing for one payment document type. The constructor fixes the type
 * and, from it, builds the detection criteria and the image-processing operations string, both of
 * which branch on whether the type is RECHNUNG. showCaptureView wraps a capture view in a
 * DocumentCaptureExperience that uses those criteria, and selectCaptureSize picks one camera size.
 * Images go through analyzeQuality, whose listener is expected to call buildQualityFeedback to
 * turn the result into corners and quality messages. processImage crops and perfects an image on
 * the shared ImageProcessor using the stored operations string, and toTiffBytes turns an image
 * into TIFF bytes.
 */
package de.belbenia.smartphone.android.module.scan_to_bank.ui.capture;

import android.graphics.Color;
import android.graphics.Typeface;

import app.log.AppLogFacade;
import app.log.CrashReporter;
import h.a.a.a.i.b.payment.PaymentSettings.PaymentType;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.data.QuickAnalysisFeedback;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.CaptureMessage.KUIMessageOrientation;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperience;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperienceCriteriaHolder;
import com.cyvaren.kmc.kut.utilities.Size;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import java.nio.ByteBuffer;
import java.util.List;

import app.strings.NativeBridge;

public class ScanCaptureController {
    /**
     * Built once in configureDetection and reused by every DocumentCaptureExperience that
     * showCaptureView creates.
     */
    private DocumentCaptureExperienceCriteriaHolder criteriaHolder;
    /**
     * Null until showCaptureView runs; takeContinuousPicture and release use it without a check,
     * so showCaptureView must be called first.
     */
    private DocumentCaptureExperience captureExperience;
    private PaymentType captureType;
    private ImageProcessor imageProcessor;
    /**
     * Once a size has been returned, selectCaptureSize returns null on every later call for this
     * controller.
     */
    private boolean sizeChosen = false;
    /**
     * Replaced in the constructor by buildIpOperations, so processImage sees the string built for
     * captureType.
     */
    private String ipOperations = NativeBridge.decode(6185);


    public ScanCaptureController(PaymentType captureType) {
        this.captureType = captureType;
        // captureType is assigned first because configureDetection and buildIpOperations both
        // branch on it.
        initialize();
    }

    private void configureDetection() {

        criteriaHolder = new DocumentCaptureExperienceCriteriaHolder();
        criteriaHolder.setPitchThresholdEnabled(true);
        criteriaHolder.setRollThresholdEnabled(true);
        criteriaHolder.setStabilityThresholdEnabled(true);
        criteriaHolder.setFocusEnabled(true);

        criteriaHolder.setPitchThreshold(10);
        criteriaHolder.setRollThreshold(10);
        criteriaHolder.setStabilityThreshold(10);


        DocumentDetectionSettings ddt = new DocumentDetectionSettings();
        ddt.setMinFillFraction(0.85f);
        ddt.setLongEdgeThreshold(0.85f);
        ddt.setShortEdgeThreshold(0.85f);
        // The ratio matches the side lengths written in buildIpOperations: for RECHNUNG 11.692914
        // / 8.267716 ≈ 1.41429 (long over short), for other types 4.133858 / 5.8267717 ≈ 0.70946
        // (short over long).
        if (captureType == PaymentType.RECHNUNG) {
            ddt.setTargetFrameAspectRatio(1.4142857f);
        } else {
            ddt.setTargetFrameAspectRatio(0.7094594f);
        }
        ddt.setTargetFramePaddingPercent(1f);
        criteriaHolder.setDetectionSettings(ddt);

    }

    private void initialize() {
        imageProcessor = new ImageProcessor();
        configureDetection();

        // Traced through: primary 2 appends the second primary segment, secondary 0 takes the
        // default segment, 400 follows the default secondary key, 3 follows the first extra key,
        // and a second extra value of 0 adds nothing.
        buildIpOperations(2, 0, 400, 3, 0);
        
    }

    public void showCaptureView(ImageCaptureView imageCaptureView,
                                   String instructionText, String zoomInText, String zoomOutText, String centerText,
                                    String hasCapturedText, String holdSteadyText, String rotateText,
                                   boolean showDiagnostics) {

        // Destroying the previous experience before building a new one means this controller holds
        // only one experience at a time.
        if (captureExperience != null) {
            captureExperience.destroy();
        }
        captureExperience = new DocumentCaptureExperience(imageCaptureView, criteriaHolder);
        captureExperience.setVibrationEnabled(true);
        captureExperience.setDiagnosticsViewEnabled(showDiagnostics);

        captureExperience.getUserInstructionMessage().setMessage(instructionText);
        captureExperience.getUserInstructionMessage().setOrientation(KUIMessageOrientation.PORTRAIT);
        captureExperience.getUserInstructionMessage().setTextColor(Color.WHITE);
        captureExperience.getUserInstructionMessage().setTypeface(Typeface.DEFAULT);
        captureExperience.getUserInstructionMessage().setTextSize(24);
        captureExperience.getZoomInMessage().setMessage(zoomInText);
        captureExperience.getZoomInMessage().setOrientation(KUIMessageOrientation.PORTRAIT);
        captureExperience.getZoomOutMessage().setMessage(zoomOutText);
        captureExperience.getZoomOutMessage().setOrientation(KUIMessageOrientation.PORTRAIT);
        captureExperience.getCenterMessage().setMessage(centerText);
        captureExperience.getCenterMessage().setOrientation(KUIMessageOrientation.PORTRAIT);
        captureExperience.getCapturedMessage().setMessage(hasCapturedText);
        captureExperience.getCapturedMessage().setOrientation(KUIMessageOrientation.PORTRAIT);
        captureExperience.getHoldSteadyMessage().setMessage(holdSteadyText);
        captureExperience.getHoldSteadyMessage().setOrientation(KUIMessageOrientation.PORTRAIT);
        // The hold-parallel message only gets its orientation here; no text is passed in for it.
        captureExperience.getHoldParallelMessage().setOrientation(KUIMessageOrientation.PORTRAIT);
        captureExperience.getRotateMessage().setMessage(rotateText);
        captureExperience.getRotateMessage().setOrientation(KUIMessageOrientation.PORTRAIT);

    }

    public void cancelProcessing() {
        if (imageProcessor != null) {
            imageProcessor.cancel();
        }
    }

    public void takeContinuousPicture() {
        captureExperience.takePictureContinually();
    }

    public Size selectCaptureSize(List<Size> availableSizes) {
        Size result = null;

        // The search runs only once per controller; afterwards the method returns null without
        // looking at the list.
        if (!sizeChosen) {
            // A null or empty list is only logged, and sizeChosen stays false, so a later call can
            // still choose a size.
            if ((availableSizes != null) && (availableSizes.size() >= 1)) {
                // choose the one closest to 8MP
                double optimalPixels = 8.0;
                double currentDistance, bestDistance = Double.MAX_VALUE;
                double pixelCount;
                for (Size candidate : availableSizes) {
                    // Pixel count is in megapixels: 3264 x 2448 gives 7.99 MP (distance 0.01 from
                    // 8) and so beats 4000 x 3000 at 12 MP (distance 4).
                    pixelCount = (double) candidate.width * (double) candidate.height / 1000000d;
                    currentDistance = Math.abs(pixelCount - optimalPixels);
                    // The strict comparison keeps the earliest candidate when two sizes are
                    // equally far from 8 MP.
                    if (currentDistance < bestDistance) {
                        bestDistance = currentDistance;
                        result = candidate;
                    }
                }

                // With at least one candidate this is non-null, since every finite distance is
                // below Double.MAX_VALUE.
                if (result != null) {
                    pixelCount = (double) result.width * (double) result.height / 1000000d;
                    AppLogFacade.logDebug(ScanCaptureController.class.getSimpleName(), NativeBridge.decode(6206) + result.width + NativeBridge.decode(6207) + result.height + NativeBridge.decode(6208) + pixelCount);
                    sizeChosen = true;
                }
            } else {
                AppLogFacade.logDebug(ScanCaptureController.class.getSimpleName(), NativeBridge.decode(6209));
            }
        }

        return result;
    }

    /**
     * Builds the operations string that is passed to the image perfection profile,
     * depending on the given options and the capture type.
     */
    private void buildIpOperations(int primaryOption, int secondaryOption, int secondaryValue, int firstExtraValue,
                                   int secondExtraValue) {

        StringBuilder ipo = new StringBuilder();

        ipo.append(NativeBridge.decode(6186));
        ipo.append(NativeBridge.decode(6187));

        // Primary options other than 1 and 2 append nothing here.
        switch (primaryOption) {
            case 1:
                ipo.append(NativeBridge.decode(6188));
                break;
            case 2:
                ipo.append(NativeBridge.decode(6189));
                break;
        }

        // Any secondary option outside 1 to 3 falls to the default case, so this switch always
        // appends exactly one segment.
        switch (secondaryOption) {
            case 1:
                ipo.append(NativeBridge.decode(6193));
                break;
            case 2:
                ipo.append(NativeBridge.decode(6192));
                break;
            case 3:
                ipo.append(NativeBridge.decode(6191));
                break;
            default:
                ipo.append(NativeBridge.decode(6190));
        }

        String delimiter = NativeBridge.decode(6194);
        final String secondaryPrefix = NativeBridge.decode(6195);
        // Zero or negative values omit the secondary setting; options 1 and 2 share one prefix,
        // while 3 and the default each use their own key.
        if (secondaryValue > 0) {
            switch (secondaryOption) {
                case 1:
                    ipo.append(secondaryPrefix);
                    ipo.append(secondaryValue);
                    ipo.append(delimiter);
                    break;
                case 2:
                    ipo.append(secondaryPrefix);
                    ipo.append(secondaryValue);
                    ipo.append(delimiter);
                    break;
                case 3:
                    ipo.append(NativeBridge.decode(6197));
                    ipo.append(secondaryValue);
                    ipo.append(delimiter);
                    break;
                default:
                    ipo.append(NativeBridge.decode(6196));
                    ipo.append(secondaryValue);
                    ipo.append(delimiter);
            }
        }

        ipo.append(NativeBridge.decode(6198));
        // Each extra value is written as key, value and delimiter, and only when it is positive.
        if (firstExtraValue > 0) {
            ipo.append(NativeBridge.decode(6199));
            ipo.append(firstExtraValue);
            ipo.append(delimiter);
        }

        if (secondExtraValue > 0) {
            ipo.append(NativeBridge.decode(6200));
            ipo.append(secondExtraValue);
            ipo.append(delimiter);
        }

        final String shortSideKey = NativeBridge.decode(6201);
        final String longSideKey = NativeBridge.decode(6202);
        // The sides are appended with StringBuilder.append(float), so they appear in
        // Float.toString form, such as 11.692914.
        if (captureType == PaymentType.RECHNUNG) {
            // force to A4
            ipo.append(longSideKey);
            ipo.append(11.692914f);  // longer side for portrait
            ipo.append(delimiter);
            ipo.append(shortSideKey);
            ipo.append(8.267716f);
            ipo.append(delimiter);
        } else {
            ipo.append(longSideKey);
            ipo.append(5.8267717f); // longer side for portrait
            ipo.append(delimiter);
            ipo.append(shortSideKey);
            ipo.append(4.133858f);
            ipo.append(delimiter);
            ipo.append(NativeBridge.decode(6203));
            ipo.append(60);
            ipo.append(NativeBridge.decode(6204));
            ipo.append(delimiter);
        }

        // Overwrites the field, so the next processImage call uses this string.
        ipOperations = ipo.toString();
        AppLogFacade.logDebug(ScanCaptureController.class.getSimpleName(), NativeBridge.decode(6205) + ipOperations);
    }

    public CaptureAnalysisResult buildQualityFeedback(ImageProcessor.AnalysisCompleteEvent event, ImageProcessor.AnalysisCompleteListener listener) {

        // Removing the listener before the null checks undoes the registration from analyzeQuality
        // even when null is returned.
        imageProcessor.removeAnalysisCompleteEventListener(listener);

        // Returns null when the event, its image or the quick-analysis feedback is missing.
        if ((event == null) || (event.getImage() == null) || (event.getImage().getImageQuickAnalysisFeedBack() == null)) {
            return null;
        }

        QuickAnalysisFeedback qaf = event.getImage().getImageQuickAnalysisFeedBack();

        CaptureAnalysisResult result = new CaptureAnalysisResult();
        BoundingTetragon corners = qaf.getTetragonCorners();
        result.setCorners(corners);
        // A non-null result is always marked ready whatever the quality flags say; problems are
        // carried only in the messages.
        result.setReady(true);
        // Messages are added in the fixed order blur, glare, oversaturation, undersaturation, one
        // per flag that is set.
        if (qaf.isBlurry()) {
            result.addMessage(NativeBridge.decode(6210));
        }
        if (qaf.isGlareDetected()) {
            result.addMessage(NativeBridge.decode(6211));
        }
        if (qaf.isOversaturated()) {
            result.addMessage(NativeBridge.decode(6212));
        }
        if (qaf.isUndersaturated()) {
            result.addMessage(NativeBridge.decode(6213));
        }

        return result;
    }

    /**
     * Post-process image, including cropping etc, and
     * return it in results listener.
     *
     * @param croppingTetragon rectangle of relevant material
     * @param iaListener       results - listener
     * @param img              image to post-process
     * @return true, if process has actually been started successfully
     */
    public boolean processImage(BoundingTetragon croppingTetragon, ImageProcessor.ImageOutListener iaListener, Image img) {

        // configure imagePerfectionProfile
        ImagePerfectionProfile profile = new ImagePerfectionProfile();
        // A fresh profile is built on each call from the current ipOperations string.
        profile.setIpOperations(ipOperations);
        imageProcessor.setImagePerfectionProfile(profile);

        // configure basicSettingsProfile
        if (croppingTetragon != null) {
            BasicSettingsProfile bsProfile = new BasicSettingsProfile();
            bsProfile.setCropType(BasicSettingsProfile.CropType.CROP_TETRAGON);
            // A tetragon rejected with IllegalArgumentException is logged and handled like a
            // missing tetragon, so processing still starts.
            try {
                bsProfile.setCroppingTetragon(croppingTetragon);
                imageProcessor.setBasicSettingsProfile(bsProfile);
            } catch (IllegalArgumentException e) {
                imageProcessor.setBasicSettingsProfile(null);
                AppLogFacade.logErrorWithCause(ScanCaptureController.class.getSimpleName(), NativeBridge.decode(6214), e);
            }
        } else {
            imageProcessor.setBasicSettingsProfile(null);
        }

        // The listener is added on every call and is not removed here, even when processing fails;
        // callers drop it with removeImageOutListener.
        imageProcessor.addImageOutEventListener(iaListener);

        try {
            // Any run still in progress on the shared processor is cancelled before the new image
            // is submitted.
            imageProcessor.cancel();
            imageProcessor.processImage(img);
        } catch (KmcException e) {
            // A KmcException is logged and reported, and the method returns false instead of
            // throwing.
            AppLogFacade.logErrorWithCause(ScanCaptureController.class.getSimpleName(), NativeBridge.decode(6215), e);
            CrashReporter.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    public void removeImageOutListener(ImageProcessor.ImageOutListener iaListener) {
        imageProcessor.removeImageOutEventListener(iaListener);
    }

    /**
     * Convert any image to TIFF,
     * ensuring at least 96 PPI resolution
     */
    public synchronized byte[] toTiffBytes(Image img) throws Exception {

        // A file-backed image is first read into memory and its file deleted, so the TIFF is
        // written from the in-memory data.
        if (img.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
            img.imageReadFromFile();
            img.imageDeleteFile();
        }
        img.setImageMimeType(Image.ImageMimeType.MIMETYPE_TIFF);
        // A missing DPI or one below 96 is raised to 400; for example, 72 becomes 400, while 96 or
        // 300 stay unchanged.
        if ((img.getImageDPI() == null) || (img.getImageDPI() < 96)) {
            img.setImageDPI(400);
        }
        img.imageWriteToFileBuffer();

        ByteBuffer bb = img.getImageFileBuffer();
        // The bytes are copied into a new array before imageClearFileBuffer runs, so the returned
        // array does not depend on the image's buffer.
        byte[] out = new byte[bb.capacity()];
        bb.get(out);

        img.imageClearFileBuffer();
        return out;
    }

    public void analyzeQuality(ImageProcessor.AnalysisCompleteListener listener,
                               Image imageInBuffer) throws KmcException {
        // This registration is removed in buildQualityFeedback, which the listener is expected to
        // call, or here if the analysis throws.
        imageProcessor.addAnalysisCompleteEventListener(listener);
        try {
            imageProcessor.doQuickAnalysis(imageInBuffer, false);
        } catch (KmcException | RuntimeException e) {
            // The same exception is rethrown after the removal, so the caller still sees the
            // original failure.
            imageProcessor.removeAnalysisCompleteEventListener(listener);
            throw e;
        }
    }

    public void release() {
        // Only the capture experience is destroyed here; the image processor and any listeners
        // registered on it are left unchanged.
        captureExperience.destroy();
    }
}
