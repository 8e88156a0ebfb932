/*
 * Keeps an optional bitmap plus at most one encoded form: a file on disk (FILE_STORED) or a byte
 * buffer (FILE_BUFFERED), recorded in fileRep. Reading decodes the stored file into the bitmap;
 * writing encodes the bitmap by MIME type, DPI, output colour and JPEG quality. Each write refuses
 * while the other encoded form is held, and the clear and delete methods return fileRep to
 * FILE_NONE. Failures are thrown as KmcException carrying an ErrorInfo code; success returns
 * KMC_SUCCESS.
 */
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * An image as the SDK passes it around: a bitmap and/or an encoded file (on disk or in a memory
 * buffer), with the settings used to encode it (MIME type, DPI, output colour, JPEG quality) and
 * the results engines attach to it (quick-analysis feedback, barcodes).
 */
public class Image {

    public enum ImageRep {
        IMAGE_REP_NONE,
        IMAGE_REP_BITMAP,
        IMAGE_REP_FILE,
        IMAGE_REP_BOTH
    }

    public enum ImageFileRep {
        FILE_NONE,
        FILE_STORED,
        FILE_BUFFERED
    }

    public enum ImageMimeType {
        MIMETYPE_UNKNOWN,
        MIMETYPE_JPEG,
        MIMETYPE_PNG,
        MIMETYPE_TIFF
    }

    public enum OutputColor {
        BITDEPTH_BITONAL,
        BITDEPTH_GRAYSCALE,
        BITDEPTH_COLOR
    }

    private Bitmap bitmap;
    private String filePath;
    private byte[] fileBuffer;
    /**
     * The one record of which encoded form is valid; encodedBytes and the read, write and clear
     * methods trust it rather than filePath, which may be set while this is FILE_NONE.
     */
    private ImageFileRep fileRep = ImageFileRep.FILE_NONE;
    private ImageMimeType mimeType = ImageMimeType.MIMETYPE_UNKNOWN;
    /**
     * Boxed so null can mean no DPI; encode then passes 0.
     */
    private Integer dpi;
    private OutputColor outputColor = OutputColor.BITDEPTH_COLOR;
    /**
     * Only the default JPEG branch of encode uses it.
     */
    private int jpegQuality = 90;
    private QuickAnalysisFeedback quickAnalysisFeedback;
    /**
     * The setter never leaves this null, and the getter hands out the live list.
     */
    private List<BarCodeResult> barCodes = new ArrayList<>();
    private Rect targetFrame;
    private String imageId;

    /**
     * fileRep stays FILE_NONE, so the representation is BITMAP, or NONE for a null bitmap.
     */
    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** An image whose encoded file lies at filePath; it is read by imageReadFromFile. */
    public Image(String filePath, ImageMimeType mimeType) {
        this.filePath = filePath;
        // A null type becomes UNKNOWN, which encode treats as JPEG.
        this.mimeType = mimeType == null ? ImageMimeType.MIMETYPE_UNKNOWN : mimeType;
        // The file's existence is not checked here; imageReadFromFile checks it.
        this.fileRep = ImageFileRep.FILE_STORED;
    }

    /**
     * Gives SDK code access to operations an app must not call directly. The name is only a tag.
     */
    public class FriendI {
        /**
         * Being an inner class, it is made from an image as image.new FriendI(name) and acts on
         * that image's bitmap.
         */
        public FriendI(String friendName) {
        }

        /** Drops the bitmap reference without recycling it (its owner still uses it). */
        public ErrorInfo clearBitmapWithoutRecycle() throws KmcException {
            if (bitmap == null) {
                throw new KmcException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
            }
            // The bitmap is not recycled, unlike imageClearBitmap.
            bitmap = null;
            return ErrorInfo.KMC_SUCCESS;
        }
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getImageBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getImageBitmapHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public ImageRep getImageRepresentation() {
        // Derived from bitmap and fileRep each call rather than stored.
        boolean hasFile = fileRep != ImageFileRep.FILE_NONE;
        if (bitmap != null) {
            return hasFile ? ImageRep.IMAGE_REP_BOTH : ImageRep.IMAGE_REP_BITMAP;
        }
        return hasFile ? ImageRep.IMAGE_REP_FILE : ImageRep.IMAGE_REP_NONE;
    }

    public ImageFileRep getImageFileRep() {
        return fileRep;
    }

    public String getImageFilePath() {
        return filePath;
    }

    public void setImageFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getImageFileWidth() {
        // Each call re-reads and re-parses the encoded data, so width and height together read a
        // stored file twice; both are 0 when there are no bytes.
        int[] size = fileSize();
        return size == null ? 0 : size[0];
    }

    public int getImageFileHeight() {
        int[] size = fileSize();
        return size == null ? 0 : size[1];
    }

    private int[] fileSize() {
        byte[] data = encodedBytes();
        if (data == null) {
            return null;
        }
        // TIFF goes to ImageCodec; other data goes to BitmapFactory with inJustDecodeBounds, which
        // fills outWidth and outHeight without decoding pixels and sets them to -1 when the data
        // can't be decoded.
        if (ImageCodec.isTiff(data)) {
            return ImageCodec.tiffSize(data);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private byte[] encodedBytes() {
        if (fileRep == ImageFileRep.FILE_BUFFERED) {
            // The array itself, not a copy.
            return fileBuffer;
        }
        if (fileRep == ImageFileRep.FILE_STORED && filePath != null) {
            try {
                // Loads the whole file into memory; an IOException yields null, so callers treat
                // it as having no file.
                return Files.readAllBytes(new File(filePath).toPath());
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    public ImageMimeType getImageMimeType() {
        return mimeType;
    }

    public void setImageMimeType(ImageMimeType mimeType) {
        this.mimeType = mimeType;
    }

    public Integer getImageDPI() {
        return dpi;
    }

    public void setImageDPI(Integer dpi) {
        this.dpi = dpi;
    }

    public OutputColor getImageOutputColor() {
        return outputColor;
    }

    public void setImageOutputColor(OutputColor outputColor) {
        this.outputColor = outputColor;
    }

    public int getImageJpegQuality() {
        return jpegQuality;
    }

    public void setImageJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public QuickAnalysisFeedback getImageQuickAnalysisFeedBack() {
        return quickAnalysisFeedback;
    }

    public void setImageQuickAnalysisFeedBack(QuickAnalysisFeedback feedback) {
        this.quickAnalysisFeedback = feedback;
    }

    public List<BarCodeResult> getImageBarCodes() {
        return barCodes;
    }

    public void setImageBarCodes(List<BarCodeResult> barCodes) {
        this.barCodes = barCodes == null ? new ArrayList<BarCodeResult>() : barCodes;
    }

    public Rect getTargetFrame() {
        return targetFrame;
    }

    public void setTargetFrame(Rect targetFrame) {
        this.targetFrame = targetFrame;
    }

    public String getImageID() {
        return imageId;
    }

    public void setImageID(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Decodes the stored file into the bitmap. JPEG and PNG go through BitmapFactory, TIFF through
     * the SDK's own reader.
     */
    public ErrorInfo imageReadFromFile() throws KmcException {
        // Only a stored file with a path can be read; a buffered image fails here.
        if (fileRep != ImageFileRep.FILE_STORED || filePath == null) {
            throw new KmcException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
        }
        File file = new File(filePath);
        // Checked first so a missing path gives FILE_NOT_FOUND; a read failure after that is
        // mapped to the same code.
        if (!file.isFile()) {
            throw new KmcException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
        }
        byte[] data = encodedBytes();
        if (data == null) {
            throw new KmcException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
        }
        Bitmap decoded;
        if (ImageCodec.isTiff(data)) {
            ImageCodec.Decoded tiff = ImageCodec.readTiff(data);
            decoded = tiff.bitmap;
            // DPI changes only when the TIFF carries a positive value; the other branch leaves
            // both DPI and MIME type as they were.
            if (tiff.dpi > 0) {
                dpi = tiff.dpi;
            }
            mimeType = ImageMimeType.MIMETYPE_TIFF;
        } else {
            decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        // BitmapFactory returns null for data it can't decode; on this error the old bitmap is
        // left in place.
        if (decoded == null) {
            throw new KmcException(ErrorInfo.KMC_GN_DESERIALIZE_OBJECT_ERROR);
        }
        // The previous bitmap reference is replaced without being recycled.
        bitmap = decoded;
        return ErrorInfo.KMC_SUCCESS;
    }

    /** Reads the stored file like imageReadFromFile() and scales the bitmap by the factor (0.25 = a quarter). */
    public ErrorInfo imageReadFromFile(float scale) throws KmcException {
        ErrorInfo result = imageReadFromFile();
        // A scale of 0 or less, or exactly 1, keeps the decoded size. Example: 0.25 turns
        // 4000×3000 into 1000×750; Math.max(1, …) keeps 3 × 0.1 (rounded to 0) at 1 pixel.
        if (scale > 0 && scale != 1f) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return result;
    }

    /** Deletes the stored file; the bitmap, if any, stays. */
    public ErrorInfo imageDeleteFile() throws KmcException {
        if (fileRep != ImageFileRep.FILE_STORED || filePath == null) {
            throw new KmcException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
        }
        // The result of delete is ignored; path and fileRep are reset either way.
        new File(filePath).delete();
        filePath = null;
        fileRep = ImageFileRep.FILE_NONE;
        return ErrorInfo.KMC_SUCCESS;
    }

    /**
     * Encodes the bitmap into a memory buffer in the image's MIME type (JPEG if none is set), with
     * its DPI and output colour.
     */
    public ErrorInfo imageWriteToFileBuffer() throws KmcException {
        if (bitmap == null) {
            throw new KmcException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
        }
        // A stored file blocks buffering, so the two encoded forms never coexist.
        if (fileRep == ImageFileRep.FILE_STORED) {
            throw new KmcException(ErrorInfo.KMC_IP_FILE_AND_BUFFERED_REPRESENTATION);
        }
        // A buffer already held is replaced by the new encoding.
        fileBuffer = encode();
        fileRep = ImageFileRep.FILE_BUFFERED;
        return ErrorInfo.KMC_SUCCESS;
    }

    /** Encodes the bitmap into the file at the image's file path. */
    public ErrorInfo imageWriteToFile() throws KmcException {
        if (bitmap == null || filePath == null) {
            throw new KmcException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
        }
        // The mirror of the buffered check: a held buffer blocks writing a file.
        if (fileRep == ImageFileRep.FILE_BUFFERED) {
            throw new KmcException(ErrorInfo.KMC_IP_FILE_AND_BUFFERED_REPRESENTATION);
        }
        // The stream opens, creating or truncating the file, before encode runs;
        // try-with-resources closes it, and any IOException, write errors included, becomes
        // FILE_NOT_FOUND.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            out.write(encode());
        } catch (IOException e) {
            KmcException error = new KmcException(ErrorInfo.KMC_GN_FILE_NOT_FOUND, e);
            throw error;
        }
        // Set only after a successful write, so a failed write leaves fileRep unchanged.
        fileRep = ImageFileRep.FILE_STORED;
        return ErrorInfo.KMC_SUCCESS;
    }

    private byte[] encode() {
        int density = dpi == null ? 0 : dpi;
        switch (mimeType) {
            // TIFF and PNG have their own writers; JPEG and UNKNOWN fall to the default JPEG
            // writer, the only one given jpegQuality.
            case MIMETYPE_TIFF:
                return ImageCodec.writeTiff(bitmap, outputColor, density);
            case MIMETYPE_PNG:
                return ImageCodec.writePng(bitmap, outputColor, density);
            default:
                return ImageCodec.writeJpeg(bitmap, outputColor, jpegQuality, density);
        }
    }

    /** The encoded buffer, positioned at its start, or null if the image has none. */
    public ByteBuffer getImageFileBuffer() {
        // wrap shares the array rather than copying it, so writes through the buffer change the
        // image's bytes.
        return fileBuffer == null ? null : ByteBuffer.wrap(fileBuffer);
    }

    public ErrorInfo imageClearFileBuffer() throws KmcException {
        // Only a buffer is cleared here; a stored file is removed with imageDeleteFile.
        if (fileRep != ImageFileRep.FILE_BUFFERED) {
            throw new KmcException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
        }
        fileBuffer = null;
        fileRep = ImageFileRep.FILE_NONE;
        return ErrorInfo.KMC_SUCCESS;
    }

    /** Recycles and drops the bitmap. */
    public ErrorInfo imageClearBitmap() throws KmcException {
        if (bitmap == null) {
            throw new KmcException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
        }
        // After recycle the pixels are freed for every holder of this Bitmap, unlike FriendI's
        // clear, which only drops the reference.
        bitmap.recycle();
        bitmap = null;
        return ErrorInfo.KMC_SUCCESS;
    }
}
