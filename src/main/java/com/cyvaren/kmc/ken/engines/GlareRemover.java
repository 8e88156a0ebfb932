/*
 * Measures glare in a frame and merges a no-flash and a flash photo of a document into a
 * glare-free image, using the native XVrsGlareRemover engine. Document bounds come from an owned
 * DocumentDetector run with default settings. Each public call first reloads the engine
 * configuration and resets it. Native images created along the way are disposed before returning,
 * and destroy releases both the engine and the detector.
 */
package com.cyvaren.kmc.ken.engines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

import com.cyvaren.android.abc.xvrs.XVrsGlareRemover;
import com.cyvaren.android.abc.xvrs.XVrsImage;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.IGlareResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.AppContextProvider;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk.resources.LocalizedStrings;

import java.util.ArrayList;

import app.strings.NativeBridge;

/**
 * <p>
 * <i>Glare remover.</i> This class provides a method to generate a glare free document image from two images
 * of a document
 *</p>
 */
public class GlareRemover implements IGlareRemover {

    static {
        // Libraries load when the class is initialized, before any engine object is created; a
        // missing library fails class initialization.
        System.loadLibrary(NativeBridge.get(6786));
        System.loadLibrary(NativeBridge.get(6787));
        System.loadLibrary(NativeBridge.get(6788));
        System.loadLibrary(NativeBridge.get(6789));
        System.loadLibrary(NativeBridge.get(6790));
    }
    /**
     * Built once per class load, with the device model placed between two fixed parts; resetEngine
     * passes it to the engine on every call.
     */
    private final static String configuration
            = NativeBridge.get(6791) + Build.MODEL + NativeBridge.get(6792);

    private final XVrsGlareRemover glareRemover = new XVrsGlareRemover();
    private DocumentDetector documentDetector;
    /**
     * Immutable pair returned by removeGlare: either an image with KMC_SUCCESS, or a null image
     * with an error.
     */
    private static class GlareResult implements IGlareResult {


        public GlareResult(Image glareFreeImage, ErrorInfo errorInfo) {
            this.glareFreeImage = glareFreeImage;
            this.errorInfo = errorInfo;
        }

        private Image glareFreeImage;
        private ErrorInfo errorInfo;


        @Override
        public ErrorInfo getErrorInfo() {
            return errorInfo;
        }

        @Override
        public Image getGlareFreeImage() {
            return glareFreeImage;
        }
    }

    /**
     * Constructor
     */
    public GlareRemover(final Context context) {
        // Creating the detector here applies its license and null-context checks when this remover
        // is constructed.
        documentDetector = new DocumentDetector(context);
    }

    private BoundingTetragon detectBounds(final Bitmap image)
    {
        // Fallback returned when detection gives no result or no bounds; its corners come from
        // BoundingTetragon's no-argument constructor.
        BoundingTetragon bounds = new BoundingTetragon();
        DocumentDetectionSettings settings = new DocumentDetectionSettings();
        final DetectionResult result = documentDetector.detect(settings, image);

        if(result != null && result.getBounds() != null) {
            bounds = result.getBounds();
        }

        return bounds;
    }

    private void resetEngine()
    {
        // Configure the XVRSGlareRemover engine
        glareRemover.loadConfigurationString(configuration);

        // Reset the XVRSGlareRemover
        glareRemover.reset();
    }

    @Override
    public void destroy() {
        // Releases the native engine and the document detector. This instance must not be used
        // afterwards.
        glareRemover.dispose();
        documentDetector.destroy();
    }

    @Override
    public float getGlareFraction(final Image targetFrame) {
        if (targetFrame == null)
        {
            throw new IllegalArgumentException(NativeBridge.get(6794));
        }

        // Reloading and resetting first means each measurement starts from the loaded
        // configuration.
        resetEngine();

        Rect boundingTetragonRect = targetFrame.getTargetFrame();

        // With no target frame given, the rect is built from detected bounds: left and top from
        // the top-left corner, right from the top-right x, bottom from the bottom-right y. For
        // example, top-left (10,20), top-right (300,25) and bottom-right (310,400) give
        // Rect(10,20,300,400).
        if(boundingTetragonRect == null) {
            BoundingTetragon bounds =  detectBounds(targetFrame.getImageBitmap());
            boundingTetragonRect = new Rect(bounds.getTopLeft().x, bounds.getTopLeft().y, bounds.getTopRight().x,
                    bounds.getBottomRight().y);
        }

        final XVrsImage image = new XVrsImage(targetFrame.getImageBitmap());
        final float glareFraction = glareRemover.getGlareFraction(NativeBridge.get(6793),image,boundingTetragonRect);
        // Only the fraction is returned, so the native image is released right after measuring.
        image.dispose();
        return glareFraction;
    }

    @Override
    public IGlareResult removeGlare(final ArrayList<Bitmap> images) {

        // Exactly two bitmaps are required: index 0 is the no-flash frame and index 1 is the flash
        // frame. The error text is looked up through the app context.
        if ((images == null) || (images.size() != 2))
        {
            String errorMessage = LocalizedStrings.getString(AppContextProvider.getContext(), NativeBridge.get(6796));
            throw new IllegalArgumentException(errorMessage);
        }

        resetEngine();

        XVrsImage noFlashFrame = new XVrsImage(images.get(0));

        BoundingTetragon bounds = detectBounds(images.get(0));

        XVrsImage flashFrame = new XVrsImage(images.get(1));
        BoundingTetragon flashBounds = detectBounds(images.get(1));
        // Corners go in top-left, top-right, bottom-right, bottom-left order, walking around the
        // quadrilateral; the flash list below uses the same order.
        ArrayList<android.graphics.Point> boundingQuadrilateral =  new ArrayList<android.graphics.Point>();
        boundingQuadrilateral.add(bounds.getTopLeft());
        boundingQuadrilateral.add(bounds.getTopRight());
        boundingQuadrilateral.add(bounds.getBottomRight());
        boundingQuadrilateral.add(bounds.getBottomLeft());

        ArrayList<android.graphics.Point> flashBoundingQuadrilateral =  new ArrayList<android.graphics.Point>();
        flashBoundingQuadrilateral.add(flashBounds.getTopLeft());
        flashBoundingQuadrilateral.add(flashBounds.getTopRight());
        flashBoundingQuadrilateral.add(flashBounds.getBottomRight());
        flashBoundingQuadrilateral.add(flashBounds.getBottomLeft());

        final XVrsImage glareFreeImage = glareRemover.removeGlare(NativeBridge.get(6795), noFlashFrame, boundingQuadrilateral, flashFrame, flashBoundingQuadrilateral);
        // The inputs are released before the result is checked, so they are freed on both the
        // success and the failure path.
        noFlashFrame.dispose();
        flashFrame.dispose();
        ErrorInfo errorInfo = ErrorInfo.KMC_SUCCESS;
        Image modifiedImage = null;
        // A null engine result becomes KMC_UI_INVALID_IMAGES, with the engine's error text as its
        // cause.
        if (glareFreeImage == null)
        {
            errorInfo = ErrorInfo.KMC_UI_INVALID_IMAGES;
            errorInfo.setErrCause(glareRemover.getError());
        }
        else
        {
            // The engine image is converted to a Bitmap first, then disposed.
            modifiedImage = new Image(glareFreeImage.toBitmap());
            glareFreeImage.dispose();
        }

        return new GlareResult(modifiedImage, errorInfo);
    }
}
