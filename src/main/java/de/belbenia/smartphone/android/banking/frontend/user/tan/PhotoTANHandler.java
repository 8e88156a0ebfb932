/*
 * Displays a photoTAN image and lets the user zoom it between 0.5x and 2.0x in steps of 0.1. The
 * constructor loads the stored factor from AppSettings and resets an out-of-range value to 1.0.
 * showPhoto decodes the Base64 image, draws it as a square of 600 × factor pixels and wires the
 * zoom buttons. Each zoom click rescales the original bitmap and writes the new factor back to the
 * settings. showPhoto must run before any zoom click, because it sets both photoBitmap and the
 * listeners.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import butterknife.ButterKnife;

import app.session.AppSettings;
import app.session.SessionManager;

/**
 * Summary:
 * Handler zum verarbeiten der PhotoTan-Grafik.
 */
public class PhotoTANHandler {

    private Context context;
    private ViewHolder viewHolder;
    private Bitmap photoBitmap;
    /**
     * The current zoom, kept in 0.5 to 2.0 and persisted through AppSettings, so a later handler
     * starts at the last zoom level.
     */
    private float scaleFactor = 1.0f;

    /**
     * Konstruktor
     *
     * @param activity Activity
     */
    public PhotoTANHandler(Activity activity) {
        context = activity;
        viewHolder = new ViewHolder(activity);

        // Zoomfaktor auslesen
        AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(context);
        scaleFactor = settings.getPhotoTANScaleFactor();
        // A stored 3.0, for example, becomes 1.0, and that value is written back to the settings.
        if (scaleFactor < 0.5f || scaleFactor > 2.0f) {
            scaleFactor = 1.0f;
            settings.setPhotoTANScaleFactor(scaleFactor, context);
        }
    }

    /**
     * Ändert den Zoomfaktor um 0.1 innerhalb von 0.5 bis 2.0 und speichert ihn.
     *
     * @param enlarge true zum Vergrößern, false zum Verkleinern
     * @return false, wenn die Grenze erreicht wurde
     */
    private boolean adjustScale(boolean enlarge) {
        // enabled reports whether another step in the same direction is still possible.
        boolean enabled = false;

        if (enlarge) {
            scaleFactor += 0.1f;
            // A start value inside the range that is not on the 0.1 grid is still capped: 1.95 +
            // 0.1 = 2.05 becomes 2.0, and the method returns false.
            if (scaleFactor >= 2.0f) {
                scaleFactor = 2.0f;
            } else {
                enabled = true;
            }
        } else {
            scaleFactor -= 0.1f;
            if (scaleFactor <= 0.5f) {
                scaleFactor = 0.5f;
            } else {
                enabled = true;
            }
        }

        // At factor 1.5 the image is 900 × 900. It is always scaled from the original photoBitmap,
        // not from the previous scaled copy, so steps do not compound resampling. The square size
        // ignores the source aspect ratio.
        int size = (int) (600.0f * scaleFactor);
        Bitmap scaledBmp = Bitmap.createScaledBitmap(this.photoBitmap, size, size, true);
        viewHolder.imgPhototan.setImageBitmap(scaledBmp);

        // The factor is saved on every step, including steps that hit a limit.
        SessionManager.getInstance().bankState().getApplicationSettings(this.context).setPhotoTANScaleFactor(scaleFactor, this.context);

        return enabled;
    }


    /**
     * zeigt die PhotoTAN
     *
     * @param imageData String
     */
    public void showPhoto(String imageData) {
        // imageData must be Base64 text that decodes to a format BitmapFactory can read.
        byte[] imageBytes = Base64.decode(imageData, Base64.DEFAULT);
        photoBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        int size = (int) (600.0f * scaleFactor);
        Bitmap scaledBmp = Bitmap.createScaledBitmap(photoBitmap, size, size, true);

        viewHolder.imgPhototan.setImageBitmap(scaledBmp);

        viewHolder.zoomPhoto.setZoomSpeed(100);

        viewHolder.zoomPhoto.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!adjustScale(true)) {
                    viewHolder.zoomPhoto.setIsZoomInEnabled(false);
                }
                viewHolder.zoomPhoto.setIsZoomOutEnabled(true);
            }
        });

        viewHolder.zoomPhoto.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!adjustScale(false)) {
                    viewHolder.zoomPhoto.setIsZoomOutEnabled(false);
                }
                viewHolder.zoomPhoto.setIsZoomInEnabled(true);
            }
        });

        // Sets the starting button states from the restored factor. At most one button is
        // disabled, and only at a limit.
        if (scaleFactor <= 0.5f) {
            viewHolder.zoomPhoto.setIsZoomOutEnabled(false);
        } else if (scaleFactor >= 2.0f) {
            viewHolder.zoomPhoto.setIsZoomInEnabled(false);
        }
    }

    /**
     * Containerklasse für die View
     */
    static class ViewHolder {
        public ZoomControls zoomPhoto;

        public ImageView imgPhototan;

        /**
         * Konstruktor
         *
         * @param activity Activity
         */
        public ViewHolder(Activity activity) {
            ButterKnife.bind(this, activity);
        }
    }
}
