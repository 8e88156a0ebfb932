/*
 * Adds barcode reading to the capture view through one frame listener on its preview stream.
 * readBarcode() sets the reading flag and registers that listener, and each frame then goes to
 * readFrame. readFrame maps the chosen symbologies and direction to the reader's types and reads
 * the frame. On a hit or a refused read it stops reading and posts one event to the main thread. A
 * frame with no barcode leaves reading on, so the next frame is tried.
 */
package com.cyvaren.kmc.kui.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.cyvaren.kmc.ken.engines.BarCodeReader;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.data.GuidingLine;
import com.cyvaren.kmc.kui.uicontrols.data.SearchDirection;
import com.cyvaren.kmc.kui.uicontrols.data.Symbology;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.mobile.sdk._internal.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Capture view that also reads barcodes: after readBarcode() every preview frame is searched for
 * the chosen symbologies until one is found; it is reported to the barcode-found listeners and
 * reading stops. A refused read (the reader is licensed) is reported as an event without a barcode.
 */
public class BarCodeCaptureView extends ImageCaptureView {

    /**
     * Copy-on-write, so listeners may be added or removed while a posted delivery loops over a
     * snapshot.
     */
    private final List<BarCodeFoundListener> barCodeListeners = new CopyOnWriteArrayList<>();
    /**
     * Defaults are QR only, every direction and guiding line off; the setters store the arrays as
     * given, without copying.
     */
    private Symbology[] symbologies = {Symbology.QR};
    private SearchDirection[] searchDirections = {SearchDirection.ALL};
    private GuidingLine guidingLine = GuidingLine.OFF;
    private boolean reading;

    /**
     * The flag is checked on each frame, so a frame already on its way when reading stops is
     * dropped.
     */
    private final DeviceCamera.FrameListener frameReader = new DeviceCamera.FrameListener() {
        @Override
        public void onFrame(Bitmap frame) {
            if (reading) {
                readFrame(frame);
            }
        }
    };

    public BarCodeCaptureView(Context context) {
        super(context);
    }

    public BarCodeCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarCodeCaptureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSymbologies(Symbology[] symbologies) {
        this.symbologies = symbologies;
    }

    public Symbology[] getSymbologies() {
        return symbologies;
    }

    public void setSearchDirection(SearchDirection[] directions) {
        this.searchDirections = directions;
    }

    public SearchDirection[] getSearchDirection() {
        return searchDirections;
    }

    public void setGuidingLine(GuidingLine guidingLine) {
        this.guidingLine = guidingLine;
    }

    public GuidingLine getGuidingLine() {
        return guidingLine;
    }

    public void addBarCodeFoundEventListener(BarCodeFoundListener listener) {
        barCodeListeners.add(listener);
    }

    public void removeBarCodeFoundEventListener(BarCodeFoundListener listener) {
        barCodeListeners.remove(listener);
    }

    /** Starts searching the preview frames for a barcode. */
    public void readBarcode() {
        // The guard keeps the listener from being registered twice, which would read each frame
        // twice.
        if (!reading) {
            reading = true;
            addPreviewFrameListener(frameReader);
        }
    }

    /** Stops searching. */
    public void stopReadingBarcode() {
        // Called both by readFrame on the frame's thread and by callers; removing a listener that
        // is not registered has no effect.
        reading = false;
        removePreviewFrameListener(frameReader);
    }

    private void readFrame(Bitmap frame) {
        BarCodeReader.Symbology[] kinds = new BarCodeReader.Symbology[symbologies.length];
        for (int i = 0; i < symbologies.length; i++) {
            kinds[i] = toReaderSymbology(symbologies[i]);
        }
        final Image image = new Image(frame);
        BarCodeReader reader = new BarCodeReader(kinds, toReaderDirection(searchDirections), 1);
        BarCodeResult barCode;
        try {
            reader.readBarcodes(image);
            List<BarCodeResult> found = image.getImageBarCodes();
            // No barcode in this frame: return without stopping, so reading goes on with the next
            // frame.
            if (found.isEmpty()) {
                return;
            }
            // Only the first result is reported, even if the image holds more.
            barCode = found.get(0);
        } catch (KmcException e) {
            // A refused read (no licence, no image) ends the reading as a failed scan: an event
            // without a barcode, which the listeners take as such.
            Logger.e(getClass().getSimpleName(), e.getMessage(), e);
            barCode = null;
        }
        // Reading stops before the event is posted, so later frames cannot report a second barcode
        // for the same request.
        stopReadingBarcode();
        // barCode is null when the read was refused; the image is the searched frame either way.
        final BarCodeFoundEvent event = new BarCodeFoundEvent(this, barCode, image);
        // Posted to the main looper, so listeners run on the main thread after readFrame has
        // returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BarCodeFoundListener listener : barCodeListeners) {
                    listener.barCodeFound(event);
                }
            }
        });
    }

    /**
     * QR and any value not listed fall to the default branch and map to the reader's QR code type.
     */
    private static BarCodeReader.Symbology toReaderSymbology(Symbology symbology) {
        switch (symbology) {
            case PDF417:
                return BarCodeReader.Symbology.Pdf417;
            case CODE39:
                return BarCodeReader.Symbology.Code39;
            case CODE128:
                return BarCodeReader.Symbology.Code128;
            case DATAMATRIX:
                return BarCodeReader.Symbology.DataMatrix;
            default:
                return BarCodeReader.Symbology.QRCode;
        }
    }

    private static BarCodeReader.Direction toReaderDirection(SearchDirection[] directions) {
        // Null, empty or several directions all mean every direction. A single one is matched to
        // the reader's direction by its enum name, so {ALL} gives Direction.ALL; a name the
        // reader's enum lacks makes valueOf throw IllegalArgumentException.
        if (directions == null || directions.length != 1) {
            return BarCodeReader.Direction.ALL;
        }
        return BarCodeReader.Direction.valueOf(directions[0].name());
    }
}
