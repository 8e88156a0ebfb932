/*
 * Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview), which no registry serves
 * at a usable version. It shows an image loaded from a Uri, crops the largest centred area of the
 * chosen ratio, scales it down to the output size and saves it as JPEG to a Uri.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the Uri's image on a worker thread, then crops the largest centred area of the mode's
 * ratio, shrinks it to fit the output size and writes it as JPEG at quality 90, reporting each
 * step on the main thread.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        /**
         * RATIO_4_3 is the only mode here; SimpleCropView also has others, such as square and
         * free.
         */
        RATIO_4_3(4, 3);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CropMode cropMode = CropMode.RATIO_4_3;
    private int outputMaxWidth;
    private int outputMaxHeight;
    private Bitmap source;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
    }

    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        this.outputMaxWidth = maxWidth;
        this.outputMaxHeight = maxHeight;
    }

    public void startLoad(final Uri sourceUri, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(sourceUri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    loaded = null;
                }
                final Bitmap result = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            if (callback != null) callback.onError();
                            return;
                        }
                        source = result;
                        setImageBitmap(result);
                        if (callback != null) callback.onSuccess();
                    }
                });
            }
        }).start();
    }

    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap image = source;
        if (image == null) {
            if (cropCallback != null) cropCallback.onError();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped;
                try {
                    cropped = crop(image);
                } catch (RuntimeException e) {
                    post(cropCallback, null);
                    return;
                }
                post(cropCallback, cropped);
                boolean saved;
                try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                    saved = out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    saved = false;
                }
                final boolean ok = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saveCallback == null) return;
                        if (ok) saveCallback.onSuccess(saveUri);
                        else saveCallback.onError();
                    }
                });
            }
        }).start();
    }

    private void post(final CropCallback cropCallback, final Bitmap cropped) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cropCallback == null) return;
                if (cropped != null) cropCallback.onSuccess(cropped);
                else cropCallback.onError();
            }
        });
    }

    /** The largest centred area of the mode's ratio, scaled down to fit the output size. */
    private Bitmap crop(Bitmap image) {
        // The area is always centred; SimpleCropView instead crops to the frame the user drags
        // over the image.
        int w = image.getWidth();
        int h = image.getHeight();
        int cropW = w;
        int cropH = w * cropMode.ratioY / cropMode.ratioX;
        if (cropH > h) {
            cropH = h;
            cropW = h * cropMode.ratioX / cropMode.ratioY;
        }
        Bitmap area = Bitmap.createBitmap(image, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        if (outputMaxWidth > 0 && outputMaxHeight > 0 && (cropW > outputMaxWidth || cropH > outputMaxHeight)) {
            float scale = Math.min(outputMaxWidth / (float) cropW, outputMaxHeight / (float) cropH);
            area = Bitmap.createScaledBitmap(area, Math.max(1, Math.round(cropW * scale)),
                    Math.max(1, Math.round(cropH * scale)), true);
        }
        return area;
    }
}
