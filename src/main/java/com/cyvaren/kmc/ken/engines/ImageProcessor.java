/*
 * Runs quick quality analysis and image perfection in Java on an Image's bitmap, one job per
 * processor at a time, on one daemon worker thread that all instances share. doQuickAnalysis and
 * processImage each check the license, get the bitmap (loading it from file if needed), refuse to
 * start while a job runs, bump the generation counter and submit a Runnable whose result is posted
 * to the main looper for the listeners. Every start and every cancel increments the generation,
 * and a job compares its captured number before and after posting, so a superseded job reports
 * nothing. Analysis works on a copy at most 640 pixels long and maps its corners back; processing
 * warps, resamples and converts full-size pixels.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImageCodec;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.data.QuickAnalysisFeedback;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import app.strings.NativeBridge;

/**
 * Quick quality analysis and image perfection, done in Java on the image's bitmap.
 * <p>
 * doQuickAnalysis finds the document's tetragon and rates blur, glare and over- and
 * undersaturation; processImage crops (and so deskews) to the basic profile's tetragon, scales to
 * the page size and DPI of the perfection profile and converts the colour. Both run on a worker
 * thread, one job at a time; the listeners are called on the main thread. A cancelled job calls no
 * listener.
 * <p>
 * The perfection profile's operations string is read with the same hidden keys the app writes it
 * with: a key is followed by its value up to the delimiter.
 */
public class ImageProcessor {

    /**
     * Called on the main thread, once for each analysis job that was not superseded.
     */
    public interface AnalysisCompleteListener {
        void analysisComplete(AnalysisCompleteEvent event);
    }

    /**
     * Called on the main thread, once for each processing job that was not superseded.
     */
    public interface ImageOutListener {
        void imageOut(ImageOutEvent event);
    }

    /** The analysed image, its feedback attached, and the job's status. */
    public static class AnalysisCompleteEvent {
        private final Image image;
        private final ErrorInfo status;

        public AnalysisCompleteEvent(Image image, ErrorInfo status) {
            this.image = image;
            this.status = status;
        }

        public Image getImage() {
            return image;
        }

        public ErrorInfo getStatus() {
            return status;
        }
    }

    /** The processed image (null if processing failed) and the job's status. */
    public static class ImageOutEvent {
        private final Image image;
        private final ErrorInfo status;

        public ImageOutEvent(Image image, ErrorInfo status) {
            this.image = image;
            this.status = status;
        }

        public Image getImage() {
            return image;
        }

        public ErrorInfo getStatus() {
            return status;
        }
    }

    // Operation keys, read through the same lookup the operations string is written with.
    private static final String DELIMITER = NativeBridge.decode(6194);
    /**
     * Tried in this order; process keeps the first key whose value is present and parses, so an
     * earlier key wins when several appear.
     */
    private static final String[] DPI_KEYS = {NativeBridge.decode(6195), NativeBridge.decode(6196), NativeBridge.decode(6197)};
    /**
     * Page side lengths that process multiplies by the DPI to get pixel sizes.
     */
    private static final String SHORT_SIDE_KEY = NativeBridge.decode(6201);
    private static final String LONG_SIDE_KEY = NativeBridge.decode(6202);
    /**
     * These two keys are only tested for presence; no value is read after them.
     */
    private static final String BITONAL_KEY = NativeBridge.decode(6188);
    private static final String COLOR_KEY = NativeBridge.decode(6189);

    /** Analysis works on a copy whose long side is at most this many pixels. */
    private static final int ANALYSIS_SIZE = 640;
    /** Below this 99th-percentile Laplacian response the image counts as blurry. */
    private static final int BLUR_EDGE_STRENGTH = 24;
    /** Luminance from which a pixel counts as clipped (burnt out). */
    private static final int CLIPPED = 250;
    /** Luminance up to which a pixel counts as crushed to black. */
    private static final int CRUSHED = 5;
    /** Share of clipped document pixels from which glare is reported (glare spots, not a burnt-out page). */
    private static final double GLARE_FRACTION = 0.015;
    /**
     * Share of clipped pixels (whole image or document) or of crushed pixels above which the image
     * counts as over- or undersaturated.
     */
    private static final double SATURATION_FRACTION = 0.5;
    /**
     * Mean luminance above this counts as oversaturated; below the next constant it counts as
     * undersaturated.
     */
    private static final int OVERSATURATED_MEAN = 230;
    private static final int UNDERSATURATED_MEAN = 35;

    /**
     * Static, so jobs from different ImageProcessor instances queue behind each other on this one
     * thread; daemon, so it never keeps the process alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageProcessor");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Copy-on-write lists let listeners be added or removed from any thread while the main thread
     * iterates them.
     */
    private final List<AnalysisCompleteListener> analysisListeners = new CopyOnWriteArrayList<>();
    private final List<ImageOutListener> imageOutListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by processImage when a job starts; changing a profile afterwards does not affect the
     * running job.
     */
    private ImagePerfectionProfile imagePerfectionProfile;
    private BasicSettingsProfile basicSettingsProfile;
    /**
     * The last submitted job, read and replaced only inside synchronized methods.
     */
    private Future<?> job;
    /** Counts started and cancelled jobs; a job reports only while it is still the current one. */
    private final java.util.concurrent.atomic.AtomicInteger generation = new java.util.concurrent.atomic.AtomicInteger();

    public void setImagePerfectionProfile(ImagePerfectionProfile profile) {
        this.imagePerfectionProfile = profile;
    }

    public ImagePerfectionProfile getImagePerfectionProfile() {
        return imagePerfectionProfile;
    }

    public void setBasicSettingsProfile(BasicSettingsProfile profile) {
        this.basicSettingsProfile = profile;
    }

    public BasicSettingsProfile getBasicSettingsProfile() {
        return basicSettingsProfile;
    }

    public void addAnalysisCompleteEventListener(AnalysisCompleteListener listener) {
        analysisListeners.add(listener);
    }

    public void removeAnalysisCompleteEventListener(AnalysisCompleteListener listener) {
        analysisListeners.remove(listener);
    }

    public void addImageOutEventListener(ImageOutListener listener) {
        imageOutListeners.add(listener);
    }

    public void removeImageOutEventListener(ImageOutListener listener) {
        imageOutListeners.remove(listener);
    }

    /** Stops the running job, if any; it then reports nothing. */
    public synchronized void cancel() {
        // Incrementing first also silences a job that has finished its work but whose listener
        // post is still queued.
        generation.incrementAndGet();
        if (job != null && !job.isDone()) {
            // Interrupts the worker, but the analysis and processing loops do not check for
            // interruption, so the work may run to its end; the generation check is what stops the
            // report.
            job.cancel(true);
        }
        // Cleared so ensureIdle does not refuse the next start.
        job = null;
    }

    /**
     * Analyses the image on the worker thread and reports it, with its QuickAnalysisFeedback set,
     * to the analysis listeners.
     */
    public synchronized void doQuickAnalysis(final Image image, final boolean generateDisplayImage) throws KmcException {
        // Each of these three steps can throw before anything is submitted, so a refused call
        // leaves the current job and generation as they were.
        checkLicense();
        // Fetched on the calling thread, so any load from file happens here and the worker gets a
        // ready bitmap.
        final Bitmap bitmap = sourceBitmap(image);
        // A second call while a job is still running throws a busy error instead of queueing.
        ensureIdle();
        // This job's number; any later start or cancel makes it stale.
        final int myGeneration = generation.incrementAndGet();
        startJob(new Runnable() {
            @Override
            public void run() {
                QuickAnalysisFeedback feedback;
                ErrorInfo status = ErrorInfo.KMC_SUCCESS;
                try {
                    feedback = analyze(bitmap);
                } catch (RuntimeException e) {
                    status = ErrorInfo.KMC_GN_INTERNAL_ERROR;
                    status.setErrCause(e.toString());
                    feedback = null;
                }
                // Checked on the worker so a stale job does not even write its feedback onto the
                // image.
                if (generation.get() != myGeneration) {
                    return;
                }
                if (feedback != null) {
                    // Feedback goes onto the caller's own Image, which the event then carries
                    // back.
                    image.setImageQuickAnalysisFeedBack(feedback);
                }
                final AnalysisCompleteEvent event = new AnalysisCompleteEvent(image, status);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because cancel or a new job can happen
                        // between posting and running.
                        if (generation.get() != myGeneration) {
                            return;
                        }
                        for (AnalysisCompleteListener listener : analysisListeners) {
                            listener.analysisComplete(event);
                        }
                    }
                });
            }
        });
    }

    /**
     * Processes the image by the current profiles on the worker thread and hands a new Image to
     * the image-out listeners.
     */
    public synchronized void processImage(final Image image) throws KmcException {
        checkLicense();
        final Bitmap bitmap = sourceBitmap(image);
        // Profiles are captured now so setters called during the job do not change its output.
        final BasicSettingsProfile basic = basicSettingsProfile;
        final ImagePerfectionProfile perfection = imagePerfectionProfile;
        ensureIdle();
        final int myGeneration = generation.incrementAndGet();
        startJob(new Runnable() {
            @Override
            public void run() {
                Image out;
                ErrorInfo status = ErrorInfo.KMC_SUCCESS;
                try {
                    // process builds a new Image; the source is only read here.
                    out = process(image, bitmap, basic, perfection);
                } catch (RuntimeException e) {
                    status = ErrorInfo.KMC_GN_INTERNAL_ERROR;
                    status.setErrCause(e.toString());
                    // A failed job reports a null image together with the error status.
                    out = null;
                }
                if (generation.get() != myGeneration) {
                    return;
                }
                final ImageOutEvent event = new ImageOutEvent(out, status);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same second check as in doQuickAnalysis, for a cancel or a new job that
                        // arrives after posting.
                        if (generation.get() != myGeneration) {
                            return;
                        }
                        for (ImageOutListener listener : imageOutListeners) {
                            listener.imageOut(event);
                        }
                    }
                });
            }
        });
    }

    /**
     * Image processing is a licensed feature of the SDK, as for its detectors: without it each job
     * is refused, and the caller takes its error path.
     */
    private static void checkLicense() throws KmcException {
        if (!Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_PROCESSING)) {
            throw new KmcException(ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING);
        }
    }

    private void ensureIdle() throws KmcException {
        // isDone is also true for a cancelled or failed job, so neither blocks a new start.
        if (job != null && !job.isDone()) {
            throw new KmcException(ErrorInfo.KMC_EV_PROCESS_PAGE_BUSY);
        }
    }

    private void startJob(Runnable work) {
        job = WORKER.submit(work);
    }

    private static Bitmap sourceBitmap(Image image) throws KmcException {
        // A null image is refused as an illegal argument before any job state changes.
        if (image == null) {
            throw new KmcException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
        }
        if (image.getImageBitmap() == null) {
            // With no bitmap in memory, only a file-stored image can be loaded; any other
            // representation leaves nothing to work on.
            if (image.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
                image.imageReadFromFile();
            } else {
                throw new KmcException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
            }
        }
        return image.getImageBitmap();
    }

    // ---- analysis ----

    public static QuickAnalysisFeedback analyze(Bitmap bitmap) {
        // Scale is capped at 1, so small images are analysed as they are; e.g. 3264 x 2448 gives
        // scale 640/3264 ≈ 0.196 and an analysis size of 640 x 480.
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        double scale = Math.min(1.0, (double) ANALYSIS_SIZE / Math.max(srcW, srcH));
        // Math.max(1, ...) keeps a very thin image at least one pixel wide and tall.
        int w = Math.max(1, (int) Math.round(srcW * scale));
        int h = Math.max(1, (int) Math.round(srcH * scale));
        // Resampled only when shrinking; otherwise the full-size pixels are analysed directly.
        int[] px = scale < 1.0 ? resample(ImageCodec.pixels(bitmap), srcW, srcH, w, h) : ImageCodec.pixels(bitmap);
        int[] lum = ImageCodec.luminances(px);

        boolean[] document = findDocument(lum, w, h);
        BoundingTetragon small = corners(document, w, h);
        // Corners found at analysis size are mapped back by scaleCoord, so the feedback tetragon
        // is in source-bitmap coordinates.
        BoundingTetragon tetragon = new BoundingTetragon(
                scaleCoord(small.getTopLeft().x, srcW, w), scaleCoord(small.getTopLeft().y, srcH, h),
                scaleCoord(small.getTopRight().x, srcW, w), scaleCoord(small.getTopRight().y, srcH, h),
                scaleCoord(small.getBottomLeft().x, srcW, w), scaleCoord(small.getBottomLeft().y, srcH, h),
                scaleCoord(small.getBottomRight().x, srcW, w), scaleCoord(small.getBottomRight().y, srcH, h));

        // A low 99th-percentile edge response means even the sharpest edges are soft.
        boolean blurry = edgeStrength(lum, w, h) < BLUR_EDGE_STRENGTH;

        long sum = 0;
        int clipped = 0;
        int crushed = 0;
        int docPixels = 0;
        int docClipped = 0;
        for (int i = 0; i < lum.length; i++) {
            sum += lum[i];
            // else-if: a pixel counts as clipped or crushed, never both; document clipping is
            // counted separately below.
            if (lum[i] >= CLIPPED) {
                clipped++;
            } else if (lum[i] <= CRUSHED) {
                crushed++;
            }
            if (document[i]) {
                docPixels++;
                if (lum[i] >= CLIPPED) {
                    docClipped++;
                }
            }
        }
        double mean = (double) sum / lum.length;
        // Guards the division; findDocument always marks at least one pixel, so docPixels is
        // positive in practice.
        double docClippedFraction = docPixels == 0 ? 0 : (double) docClipped / docPixels;
        // Any one test suffices; e.g. mean 200 with 60% of document pixels at 250 or more counts
        // as oversaturated although the mean is below 230.
        boolean oversaturated = mean > OVERSATURATED_MEAN
                || (double) clipped / lum.length > SATURATION_FRACTION
                || docClippedFraction > SATURATION_FRACTION;
        boolean undersaturated = mean < UNDERSATURATED_MEAN || (double) crushed / lum.length > SATURATION_FRACTION;
        // Glare excludes oversaturation: 2% clipped document pixels is glare (above 1.5%), but 60%
        // clipped reports oversaturation and no glare.
        boolean glare = !oversaturated && docClippedFraction > GLARE_FRACTION;
        return new QuickAnalysisFeedback(tetragon, blurry, glare, oversaturated, undersaturated);
    }

    private static int scaleCoord(int v, int full, int small) {
        // Maps the end pixels onto the end pixels; e.g. small 640 to full 3264, x=639 gives 3263
        // and x=320 gives round(320·3263/639) = 1634. Math.max guards a one-pixel side.
        return (int) Math.round((double) v * (full - 1) / Math.max(1, small - 1));
    }

    /** The 99th percentile of the absolute 4-neighbour Laplacian: how strong the sharpest edges are. */
    private static int edgeStrength(int[] lum, int w, int h) {
        // The Laplacian needs all four neighbours, so images under 3 pixels in either direction
        // report strength 0 and count as blurry.
        if (w < 3 || h < 3) {
            return 0;
        }
        // Bins 0..1020 cover |4c minus the four neighbours| when luminances lie in 0..255 (4 · 255
        // = 1020).
        int[] hist = new int[1021];
        int n = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int lap = Math.abs(4 * lum[i] - lum[i - 1] - lum[i + 1] - lum[i - w] - lum[i + w]);
                hist[lap]++;
                n++;
            }
        }
        // E.g. 100000 interior pixels give a target of 99000; the first bin at which the running
        // count reaches it is returned.
        int target = (int) Math.ceil(n * 0.99);
        int seen = 0;
        for (int v = 0; v < hist.length; v++) {
            seen += hist[v];
            if (seen >= target) {
                return v;
            }
        }
        return hist.length - 1;
    }

    /**
     * The document: the largest connected region on the light side of Otsu's threshold (a page is
     * lighter than what it lies on). No region at all means the whole image.
     */
    private static boolean[] findDocument(int[] lum, int w, int h) {
        // Pixels strictly above the Otsu threshold count as light.
        int threshold = ImageCodec.otsuThreshold(lum);
        boolean[] light = new boolean[lum.length];
        for (int i = 0; i < lum.length; i++) {
            light[i] = lum[i] > threshold;
        }
        // Label 0 means not visited yet; regions are numbered 1, 2, 3... in scan order.
        int[] label = new int[lum.length];
        int best = 0;
        int bestSize = 0;
        int next = 0;
        // Breadth-first fill with an explicit queue, so a page-sized region cannot overflow the
        // call stack.
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < lum.length; start++) {
            if (!light[start] || label[start] != 0) {
                continue;
            }
            next++;
            int size = 0;
            // Labelling when a pixel is queued, not when it is polled, keeps each pixel from being
            // queued twice.
            label[start] = next;
            queue.add(start);
            while (!queue.isEmpty()) {
                int i = queue.poll();
                size++;
                int x = i % w;
                int y = i / w;
                // The x checks stop the fill wrapping from the end of one row to the start of the
                // next.
                if (x > 0 && light[i - 1] && label[i - 1] == 0) { label[i - 1] = next; queue.add(i - 1); }
                if (x < w - 1 && light[i + 1] && label[i + 1] == 0) { label[i + 1] = next; queue.add(i + 1); }
                if (y > 0 && light[i - w] && label[i - w] == 0) { label[i - w] = next; queue.add(i - w); }
                if (y < h - 1 && light[i + w] && label[i + w] == 0) { label[i + w] = next; queue.add(i + w); }
            }
            // Strict greater: of equally large regions the first one found in scan order wins.
            if (size > bestSize) {
                bestSize = size;
                best = next;
            }
        }
        boolean[] document = new boolean[lum.length];
        // No light pixel at all, or one region covering every pixel, makes the whole image the
        // document.
        boolean none = bestSize == 0 || bestSize == lum.length;
        for (int i = 0; i < lum.length; i++) {
            document[i] = none || label[i] == best;
        }
        return document;
    }

    /** Corners of a region: the extreme points along the two diagonals. */
    private static BoundingTetragon corners(boolean[] region, int w, int h) {
        Point tl = null, tr = null, bl = null, br = null;
        // Top-left minimises x+y, bottom-right maximises it, top-right maximises x−y and
        // bottom-left minimises it; strict comparisons keep the first pixel in row-major order on
        // ties.
        int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE, minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (!region[y * w + x]) {
                    continue;
                }
                int s = x + y;
                int d = x - y;
                if (s < minSum) { minSum = s; tl = new Point(x, y); }
                if (s > maxSum) { maxSum = s; br = new Point(x, y); }
                if (d > maxDiff) { maxDiff = d; tr = new Point(x, y); }
                if (d < minDiff) { minDiff = d; bl = new Point(x, y); }
            }
        }
        // An empty region yields the full image rectangle.
        if (tl == null) {
            return new BoundingTetragon(0, 0, w - 1, 0, 0, h - 1, w - 1, h - 1);
        }
        return new BoundingTetragon(tl.x, tl.y, tr.x, tr.y, bl.x, bl.y, br.x, br.y);
    }

    // ---- processing ----

    static Image process(Image source, Bitmap bitmap, BasicSettingsProfile basic, ImagePerfectionProfile perfection) {
        // Steps run in a fixed order, each replacing px, w and h: optional tetragon crop, then
        // resize to the page size at the profile DPI, then colour conversion.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = ImageCodec.pixels(bitmap);

        // Only the tetragon crop type with a tetragon set crops; every other case keeps the full
        // bitmap.
        if (basic != null && basic.getCropType() == BasicSettingsProfile.CropType.CROP_TETRAGON
                && basic.getCroppingTetragon() != null) {
            BoundingTetragon t = basic.getCroppingTetragon();
            // Each side takes the longer of its two opposite edges plus one; e.g. top and bottom
            // edges of 999 and 1001 pixels give outW 1002.
            int outW = (int) Math.round(Math.max(dist(t.getTopLeft(), t.getTopRight()), dist(t.getBottomLeft(), t.getBottomRight()))) + 1;
            int outH = (int) Math.round(Math.max(dist(t.getTopLeft(), t.getBottomLeft()), dist(t.getTopRight(), t.getBottomRight()))) + 1;
            px = warp(px, w, h, t, outW, outH);
            w = outW;
            h = outH;
        }

        // Without a perfection profile or operations string, the source's DPI and output colour
        // carry over unchanged.
        String ops = perfection == null ? null : perfection.getIpOperations();
        Integer dpi = source.getImageDPI();
        Image.OutputColor color = source.getImageOutputColor();
        if (ops != null) {
            Double opsDpi = null;
            for (String key : DPI_KEYS) {
                if (opsDpi == null) {
                    opsDpi = value(ops, key);
                }
            }
            Double longSide = value(ops, LONG_SIDE_KEY);
            Double shortSide = value(ops, SHORT_SIDE_KEY);
            // Resizing needs a positive DPI; side lengths without a DPI are ignored, and a DPI
            // without both sides only changes the recorded DPI.
            if (opsDpi != null && opsDpi > 0) {
                dpi = (int) Math.round(opsDpi);
                if (longSide != null && shortSide != null && longSide > 0 && shortSide > 0) {
                    // E.g. sides of 11 and 8.5 at 200 DPI give 2200 x 1700 pixels.
                    int longPx = (int) Math.round(longSide * dpi);
                    int shortPx = (int) Math.round(shortSide * dpi);
                    // The long side follows the image's current longer axis, so landscape stays
                    // landscape; a square image is treated as landscape.
                    int outW = w >= h ? longPx : shortPx;
                    int outH = w >= h ? shortPx : longPx;
                    px = resample(px, w, h, outW, outH);
                    w = outW;
                    h = outH;
                }
            }
            // A plain substring test, made before the colour key, so bitonal wins when both keys
            // appear.
            if (ops.contains(BITONAL_KEY)) {
                color = Image.OutputColor.BITDEPTH_BITONAL;
            } else if (ops.contains(COLOR_KEY)) {
                color = Image.OutputColor.BITDEPTH_COLOR;
            }
        }
        // Runs even without operations, converting to the source image's own output colour.
        px = ImageCodec.toOutputColor(px, color);

        // The result is a new Image; the source's MIME type and JPEG quality are copied, and its
        // DPI unless the operations set one.
        Image out = new Image(ImageCodec.bitmapOf(px, w, h));
        out.setImageDPI(dpi);
        out.setImageOutputColor(color);
        out.setImageMimeType(source.getImageMimeType());
        out.setImageJpegQuality(source.getImageJpegQuality());
        return out;
    }

    /** The number that follows key in ops, up to the delimiter; null if the key is absent. */
    private static Double value(String ops, String key) {
        // Only the first occurrence of the key is read.
        int at = ops.indexOf(key);
        if (at < 0) {
            return null;
        }
        int start = at + key.length();
        int end = ops.indexOf(DELIMITER, start);
        // The value runs to the next delimiter, or to the end of the string; e.g. " 300 " trims
        // and parses to 300.0.
        String text = (end < 0 ? ops.substring(start) : ops.substring(start, end)).trim();
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Maps the quadrilateral onto an outW x outH rectangle (perspective transform, bilinear
     * sampling), which crops and deskews in one step.
     */
    private static int[] warp(int[] px, int w, int h, BoundingTetragon t, int outW, int outH) {
        // Corners are passed in the unit square's order, top-left, top-right, bottom-right,
        // bottom-left, so (0,0) lands on top-left and (1,1) on bottom-right.
        double[] m = squareToQuad(
                t.getTopLeft().x, t.getTopLeft().y, t.getTopRight().x, t.getTopRight().y,
                t.getBottomRight().x, t.getBottomRight().y, t.getBottomLeft().x, t.getBottomLeft().y);
        int[] out = new int[outW * outH];
        for (int y = 0; y < outH; y++) {
            // Pixel indices map onto 0..1 inclusive so the first and last rows sample the
            // tetragon's edges; a one-pixel side uses 0.
            double v = outH == 1 ? 0 : (double) y / (outH - 1);
            for (int x = 0; x < outW; x++) {
                double u = outW == 1 ? 0 : (double) x / (outW - 1);
                // Projective division; when both perspective terms are zero this is a plain affine
                // map.
                double den = m[6] * u + m[7] * v + 1;
                double sx = (m[0] * u + m[1] * v + m[2]) / den;
                double sy = (m[3] * u + m[4] * v + m[5]) / den;
                out[y * outW + x] = bilinear(px, w, h, sx, sy);
            }
        }
        return out;
    }

    /** Homography from the unit square (0,0),(1,0),(1,1),(0,1) to the four points given in that order. */
    private static double[] squareToQuad(double x0, double y0, double x1, double y1,
                                         double x2, double y2, double x3, double y3) {
        // dx3 and dy3 measure how far the quad is from a parallelogram; both zero means no
        // perspective.
        double dx1 = x1 - x2, dx2 = x3 - x2, dx3 = x0 - x1 + x2 - x3;
        double dy1 = y1 - y2, dy2 = y3 - y2, dy3 = y0 - y1 + y2 - y3;
        double g, hh;
        if (dx3 == 0 && dy3 == 0) {
            g = 0;
            hh = 0;
        } else {
            double den = dx1 * dy2 - dx2 * dy1;
            // A zero determinant (degenerate quad) drops the perspective terms instead of dividing
            // by zero.
            g = den == 0 ? 0 : (dx3 * dy2 - dx2 * dy3) / den;
            hh = den == 0 ? 0 : (dx1 * dy3 - dx3 * dy1) / den;
        }
        // The first eight entries of a row-major 3x3 matrix whose last entry is 1; e.g. u=1, v=0
        // gives x = x1(1+g)/(1+g) = x1.
        return new double[]{
                x1 - x0 + g * x1, x3 - x0 + hh * x3, x0,
                y1 - y0 + g * y1, y3 - y0 + hh * y3, y0,
                g, hh};
    }

    private static int bilinear(int[] px, int w, int h, double sx, double sy) {
        // Coordinates outside the image are clamped to the border, so a tetragon reaching past the
        // edge repeats edge pixels.
        sx = Math.max(0, Math.min(w - 1, sx));
        sy = Math.max(0, Math.min(h - 1, sy));
        int x0 = (int) Math.floor(sx);
        int y0 = (int) Math.floor(sy);
        int x1 = Math.min(w - 1, x0 + 1);
        int y1 = Math.min(h - 1, y0 + 1);
        double fx = sx - x0;
        double fy = sy - y0;
        int a = px[y0 * w + x0], b = px[y0 * w + x1], c = px[y1 * w + x0], d = px[y1 * w + x1];
        // Alpha is forced opaque; only the blue, green and red bytes (shifts 0, 8, 16) are
        // interpolated.
        int result = 0xff000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            double top = ((a >> shift) & 0xff) * (1 - fx) + ((b >> shift) & 0xff) * fx;
            double bottom = ((c >> shift) & 0xff) * (1 - fx) + ((d >> shift) & 0xff) * fx;
            // E.g. a channel of 100 on the left and 200 on the right, at fx 0.25 and fy 0, gives
            // 125.
            int v = (int) Math.round(top * (1 - fy) + bottom * fy);
            result |= (v & 0xff) << shift;
        }
        return result;
    }

    /** Scales by averaging the source area under each target pixel (or bilinear when enlarging). */
    private static int[] resample(int[] px, int w, int h, int outW, int outH) {
        int[] out = new int[outW * outH];
        // Source pixels per target pixel; e.g. 3264 down to 640 gives 5.1.
        double sxScale = (double) w / outW;
        double syScale = (double) h / outH;
        for (int y = 0; y < outH; y++) {
            for (int x = 0; x < outW; x++) {
                // Bilinear only when neither axis shrinks; if either axis shrinks, the box average
                // below is used for both.
                if (sxScale <= 1 && syScale <= 1) {
                    // Maps the target pixel centre back to source coordinates, so pixel centres
                    // line up when enlarging.
                    out[y * outW + x] = bilinear(px, w, h, (x + 0.5) * sxScale - 0.5, (y + 0.5) * syScale - 0.5);
                    continue;
                }
                int xs = (int) Math.floor(x * sxScale);
                // The box runs from the floor of its start to the ceiling of its end, at least one
                // pixel; e.g. scale 5.1 and x=1 cover columns 5 to 10.
                int xe = Math.max(xs + 1, (int) Math.min(w, Math.ceil((x + 1) * sxScale)));
                int ys = (int) Math.floor(y * syScale);
                int ye = Math.max(ys + 1, (int) Math.min(h, Math.ceil((y + 1) * syScale)));
                long r = 0, g = 0, b = 0;
                int n = 0;
                for (int yy = ys; yy < ye && yy < h; yy++) {
                    for (int xx = xs; xx < xe && xx < w; xx++) {
                        int p = px[yy * w + xx];
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                // Guards the division if the box held no pixels.
                n = Math.max(1, n);
                // Channel averages are truncated by integer division, and alpha is set opaque.
                out[y * outW + x] = 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return out;
    }
}
